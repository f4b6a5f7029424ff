/*
 * Decides whether the pay-unlock reward dialog may appear. Unlike the first-launch and first-exit
 * models, it keeps no one-shot flag. Once a config has been stored and the user is not VIP, every
 * call rolls again against the config's percent, using the config matched on the first such call.
 */
package com.torvetec.module.common.dialog.reward;

import android.content.Context;
import android.util.Log;

import com.torvetec.module.common.CommonApplication;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.vip.IVipService;

import java.util.Random;

public class UnlockPayRewardModel extends RewardModel {

    private static UnlockPayRewardModel instance;
    private RewardConfig config;

    private UnlockPayRewardModel(Context context) {
        super(context, "unlock_pay_reward_model234");
    }

    @Override
    public boolean shouldShowDialog() {
        if (!hasFetchedConfig()) {
            return false;
        }
        IVipService vipService = RouterHelper.getService(IVipService.class);
        if (vipService != null && vipService.isVip()) {
            return false;
        }
        if (config == null) {
            // Cached for the life of this singleton, so a config stored later through setValue is
            // not seen by shouldShowDialog or getConfig.
            config = getConfig();
        }
        if (config.configSwitch == 0) {
            Log.d("UnlockPayRewardModel", "shouldShowDialog: switch return false");
            return false;
        }
        // With percent 50 the threshold is 50, so draws 51 to 99 pass; with percent 0 no draw
        // passes.
        if (new Random().nextInt(100) > (100 - config.percent)) {
            return true;
        }
        Log.d("UnlockPayRewardModel", "shouldShowDialog: proportion return false");
        return false;
    }

    @Override
    public RewardConfig getConfig() {
        return config == null ? super.getConfig() : config;
    }

    @Override
    public String getKey() {
        return "unlock_pay_function";
    }

    public static UnlockPayRewardModel getInstance() {
        if (instance == null) {
            synchronized (FirstLaunchRewardModel.class) {
                if (instance == null) {
                    instance = new UnlockPayRewardModel(CommonApplication.getApplication());
                }
            }
        }
        return instance;
    }

}
