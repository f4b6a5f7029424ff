// Stand-in for GroMore (com.bytedance.msdk.api) reward.TTRewardAd: loads answer no fill; nothing is shown or rewarded.
package com.bytedance.msdk.api.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.NoFill;

public class TTRewardAd {
    public TTRewardAd(Context context, String adUnitId) {
    }

    public void loadRewardAd(AdSlot slot, TTRewardedAdLoadCallback callback) {
        NoFill.post(() -> callback.onRewardVideoLoadFail(NoFill.error()));
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
    }

    public void destroy() {
    }
}
