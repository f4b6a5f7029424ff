/*
 * Decides whether the exit reward dialog may appear, allowing at most one check per process and
 * one persisted attempt. shouldShowDialog first requires a non-VIP user and a stored config. It
 * then clears the persisted first-exit flag before it applies the config's switch and percent
 * roll, so a failed roll still uses up the chance. The config matched during that check is cached,
 * and from then on getConfig returns it; FirstLaunchRewardModel and RewardDialog both read it.
 */
package com.torvetec.module.common.dialog.reward;

import android.content.Context;
import android.util.Log;

import com.torvetec.module.common.CommonApplication;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.vip.IVipService;

import java.util.Random;

public class FirstExitRewardModel extends RewardModel {

    private static final String KEY_FIRST_EXIT = "KEY_FIRST_EXIT";

    private static FirstExitRewardModel instance;
    /**
     * Set only after the VIP and fetched-config gates pass, so an early false from those gates
     * lets a later call in the same process try again.
     */
    private boolean checked = false;
    private RewardConfig config;

    private FirstExitRewardModel(Context context) {
        super(context, "first_exit_reward_model20349");
    }

    @Override
    public boolean shouldShowDialog() {
        if (checked) {
            return false;
        }
        IVipService vipService = RouterHelper.getService(IVipService.class);
        if (vipService != null && vipService.isVip()) {
            return false;
        }
        if (!hasFetchedConfig()) {
            return false;
        }
        checked = true;
        if (getBoolean(KEY_FIRST_EXIT, true)) {
            // Cleared before the switch and roll so the attempt counts even when they return
            // false; isEnabled also turns false once this flag is cleared.
            putBoolean(KEY_FIRST_EXIT, false);
            if (config == null) {
                config = getConfig();
            }
            if (config.configSwitch == 0) {
                Log.d("FirstExitRewardModel", "shouldShowDialog: switch return false");
                return false;
            }
            // nextInt(100) yields 0 to 99; with percent 30 the threshold is 70, so draws 71 to 99
            // pass, 29 chances in 100.
            if (new Random().nextInt(100) > (100 - config.percent)) {
                return true;
            }
            Log.d("FirstExitRewardModel", "shouldShowDialog: proportion return false");
            return false;
        }
        return false;
    }

    @Override
    public RewardConfig getConfig() {
        return config == null ? super.getConfig() : config;
    }

    @Override
    public boolean isEnabled() {
        boolean baseEnabled = super.isEnabled();
        boolean firstExit = getBoolean(KEY_FIRST_EXIT, true);
        return baseEnabled && firstExit;
    }

    @Override
    public String getKey() {
        return "unlock_first_exit";
    }

    public static FirstExitRewardModel getInstance() {
        if (instance == null) {
            synchronized (FirstLaunchRewardModel.class) {
                if (instance == null) {
                    instance = new FirstExitRewardModel(CommonApplication.getApplication());
                }
            }
        }
        return instance;
    }

}
