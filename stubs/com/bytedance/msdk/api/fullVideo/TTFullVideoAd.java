// Stand-in for GroMore (com.bytedance.msdk.api) fullVideo.TTFullVideoAd: loads answer no fill; nothing is shown.
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.NoFill;

public class TTFullVideoAd {
    private final String adUnitId;

    public TTFullVideoAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadFullAd(AdSlot slot, TTFullVideoAdLoadCallback callback) {
        NoFill.post(() -> callback.onFullVideoLoadFail(NoFill.error()));
    }

    public void showFullAd(Activity activity, TTFullVideoAdListener listener) {
    }

    public void destroy() {
    }
}
