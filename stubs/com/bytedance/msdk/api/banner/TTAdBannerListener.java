// Stand-in for GroMore (com.bytedance.msdk.api) banner.TTAdBannerListener.
package com.bytedance.msdk.api.banner;

public interface TTAdBannerListener {
    void onAdClicked();

    void onAdShow();

    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();
}
