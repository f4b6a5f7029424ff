// Stand-in for GroMore (com.bytedance.msdk.api) fullVideo.TTFullVideoAd: loads answer no fill; nothing is shown.
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.NoFill;

public class TTFullVideoAd {
    public TTFullVideoAd(Activity activity, String adUnitId) {
    }

    public void loadFullAd(AdSlot slot, TTFullVideoAdLoadCallback callback) {
        NoFill.post(() -> callback.onFullVideoLoadFail(NoFill.error()));
    }

    public void showFullAd(Activity activity, TTFullVideoAdListener listener) {
    }

    public void destroy() {
    }
}
