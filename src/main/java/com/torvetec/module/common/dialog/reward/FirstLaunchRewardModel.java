/*
 * Decides whether the first-launch reward dialog may appear, using the same once-per-process check
 * and persisted one-shot flag as FirstExitRewardModel. After the VIP and fetched-config gates
 * pass, it clears the flag and then defers to the exit model: when the exit model's config has its
 * switch at 1, the launch dialog is skipped. Otherwise its own config must be switched on, have an
 * unlockCnt of 1 or 2, and pass the percent roll. RewardDialog later reads unlockCnt through
 * getConfig, which returns the config cached here.
 */
package com.torvetec.module.common.dialog.reward;

import android.content.Context;
import android.util.Log;

import com.torvetec.module.common.CommonApplication;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.vip.IVipService;

import java.util.Random;

public class FirstLaunchRewardModel extends RewardModel {

    private static final String KEY_FIRST_LAUNCH = "KEY_FIRST_LAUNCH";

    private static FirstLaunchRewardModel instance;
    private boolean checked = false;
    private RewardConfig config;

    private FirstLaunchRewardModel(Context context) {
        super(context, "first_launch_reward_model890");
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
        // From here on, this process never repeats the check, whatever the outcome below.
        checked = true;
        boolean hasLaunched = getBoolean(KEY_FIRST_LAUNCH, true);
        if (hasLaunched) {
            putBoolean(KEY_FIRST_LAUNCH, false);
            // The exit model's getConfig runs a fresh match unless that model has already cached
            // one, so this works whether or not the exit check happened first.
            final RewardModel exitModel = RewardModelType.FIRST_EXIT.getModel();
            RewardConfig exitConfig = exitModel.getConfig();
            if (exitConfig.configSwitch == 1) {
                Log.d("FirstLaunchRewardModel", "shouldShowDialog: exit config match");
                return false;
            }

            if (config == null) {
                config = getConfig();
            }
            if (config.configSwitch == 0) {
                Log.d("FirstLaunchRewardModel", "shouldShowDialog: switch return false");
                return false;
            }

            // Only these two values are accepted because RewardDialog maps unlockCnt 2 to unlock
            // type 3 and any other value to 4.
            if (config.unlockCnt != 1 && config.unlockCnt != 2) {
                Log.d("FirstLaunchRewardModel", "shouldShowDialog: unlockCnt != 1 && unlockCnt != 2");
                return false;
            }

            // Same odds as the exit model, written the other way round: with percent 30, any draw
            // from 0 to 70 returns false, leaving 71 to 99 to pass.
            if (new Random().nextInt(100) <= (100 - config.percent)) {
                Log.d("FirstLaunchRewardModel", "shouldShowDialog: proportion return false");
                return false;
            }
            return true;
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
        boolean firstLaunch = getBoolean(KEY_FIRST_LAUNCH, true);
        return baseEnabled && firstLaunch;
    }

    @Override
    public String getKey() {
        return "unlock_first_launch";
    }

    public static FirstLaunchRewardModel getInstance() {
        if (instance == null) {
            synchronized (FirstLaunchRewardModel.class) {
                if (instance == null) {
                    instance = new FirstLaunchRewardModel(CommonApplication.getApplication());
                }
            }
        }
        return instance;
    }
}
