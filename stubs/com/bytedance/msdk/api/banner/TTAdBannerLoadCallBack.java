// Stand-in for GroMore (com.bytedance.msdk.api) banner.TTAdBannerLoadCallBack.
package com.bytedance.msdk.api.banner;

import com.bytedance.msdk.api.AdError;

public interface TTAdBannerLoadCallBack {
    void onAdFailedToLoad(AdError error);

    void onAdLoaded();
}
