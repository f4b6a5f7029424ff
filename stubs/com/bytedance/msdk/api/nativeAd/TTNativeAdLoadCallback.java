// Stand-in for GroMore (com.bytedance.msdk.api) nativeAd.TTNativeAdLoadCallback (the SDK spells onAdLoadedFial so).
package com.bytedance.msdk.api.nativeAd;

import com.bytedance.msdk.api.AdError;

import java.util.List;

public interface TTNativeAdLoadCallback {
    void onAdLoaded(List<TTNativeAd> ads);

    void onAdLoadedFial(AdError error);
}
