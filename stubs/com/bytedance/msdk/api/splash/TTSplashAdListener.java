// Stand-in for GroMore (com.bytedance.msdk.api) splash.TTSplashAdListener.
package com.bytedance.msdk.api.splash;

public interface TTSplashAdListener {
    void onAdClicked();

    void onAdShow();

    void onAdSkip();

    void onAdDismiss();
}
