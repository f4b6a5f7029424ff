// Stand-in for GroMore (com.bytedance.msdk.api) splash.TTSplashAd: loads answer no fill; nothing is shown.
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.NoFill;

public class TTSplashAd {
    public TTSplashAd(Activity activity, String adUnitId) {
    }

    public void loadAd(AdSlot slot, TTSplashAdLoadCallback callback, int timeoutMs) {
        NoFill.post(() -> callback.onSplashAdLoadFail(NoFill.error()));
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
    }

    public void showAd(ViewGroup container) {
    }
}
