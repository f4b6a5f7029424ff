// Stand-in for GroMore (com.bytedance.msdk.api) interstitial.TTInterstitialAdLoadCallback.
package com.bytedance.msdk.api.interstitial;

import com.bytedance.msdk.api.AdError;

public interface TTInterstitialAdLoadCallback {
    void onInterstitialLoad();

    void onInterstitialLoadFail(AdError error);
}
