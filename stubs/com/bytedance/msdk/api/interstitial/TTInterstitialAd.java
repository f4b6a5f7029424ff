// Stand-in for GroMore (com.bytedance.msdk.api) interstitial.TTInterstitialAd: loads answer no fill; never ready.
package com.bytedance.msdk.api.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.NoFill;

public class TTInterstitialAd {
    private final String adUnitId;

    public TTInterstitialAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdSlot slot, TTInterstitialAdLoadCallback callback) {
        NoFill.post(() -> callback.onInterstitialLoadFail(NoFill.error()));
    }

    public void setTTAdInterstitialListener(TTInterstitialAdListener listener) {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd(Activity activity) {
    }

    public int getAdNetworkPlatformId() {
        return 0;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public void destroy() {
    }
}
