// Stand-in for GDT (com.qq.e) ads.rewardvideo.RewardVideoAD: loadAD answers no fill through onError, later, on the main
// thread; nothing is ever shown or rewarded.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.NoFill;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        NoFill.post(() -> listener.onError(NoFill.error()));
    }

    public void showAD(Activity activity) {
    }

    public long getExpireTimestamp() {
        return 0L;
    }

    public boolean hasShown() {
        return false;
    }
}
