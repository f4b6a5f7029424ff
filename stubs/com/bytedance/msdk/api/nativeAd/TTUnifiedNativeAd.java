// Stand-in for GroMore (com.bytedance.msdk.api) nativeAd.TTUnifiedNativeAd: loads answer no fill.
package com.bytedance.msdk.api.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.NoFill;

public class TTUnifiedNativeAd {
    public TTUnifiedNativeAd(Context context, String adUnitId) {
    }

    public void loadAd(AdSlot slot, TTNativeAdLoadCallback callback) {
        NoFill.post(() -> callback.onAdLoadedFial(NoFill.error()));
    }
}
