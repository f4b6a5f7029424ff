/*
 * Serves as the base for each reward dialog model; each subclass keeps its own private
 * SharedPreferences file holding the last config string and the time it was stored. setValue, from
 * ConfigItem, stores the raw JSON, and hasFetchedConfig tells whether a config has ever arrived.
 * getConfig parses the stored string and picks the rule that best fits the current user, country,
 * app version and buy channel. Subclasses build shouldShowDialog on top of these and cache the
 * result of getConfig.
 */
package com.torvetec.module.common.dialog.reward;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.cs.bd.commerce.util.AppUtils;
import com.torvetec.module.common.CommonApplication;
import com.torvetec.module.common.base.model.UserModel;
import com.torvetec.module.common.base.model.config.ConfigItem;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.vip.IVipService;
import com.torvetec.module.common.util.DeviceInfo;
import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;

import java.util.List;
import java.util.Locale;

public abstract class RewardModel extends SharedPrefsBase implements ConfigItem {

    private static final String KEY_CONFIG = "KEY_CONFIG";
    private static final String KEY_LAST_GET_CONFIG_TIME = "KEY_LAST_GET_CONFIG_TIME";

    protected RewardModel(Context context, String spName) {
        super(context, spName, Context.MODE_PRIVATE);
    }

    public abstract boolean shouldShowDialog();

    @Override
    public void setValue(String configString) {
        // An empty string leaves the stored config and timestamp untouched, so a blank update does
        // not count as a fetch.
        if (TextUtils.isEmpty(configString)) {
            return;
        }
        putString(KEY_CONFIG, configString);
        putLong(KEY_LAST_GET_CONFIG_TIME, System.currentTimeMillis());
    }

    protected boolean hasFetchedConfig() {
        // Zero is the default for a missing key, so any stored timestamp means setValue has
        // succeeded at least once.
        return getLong(KEY_LAST_GET_CONFIG_TIME, 0L) != 0L;
    }

    /**
     * Picks the best matching config: country match scores over "all", then version range, then buy channel.
     */
    public RewardConfig getConfig() {
        List<RewardConfig> configs = RewardConfig.parseConfigs(getString(KEY_CONFIG, ""));
        Log.d("RewardModel", "getConfig: " + getKey() + " configs" + configs);
        boolean isVip = UserModel.getInstance().isBuyUser();
        String countryCode = DeviceInfo.getCountryCode(CommonApplication.getApplication()).toLowerCase(Locale.US);
        int version = AppUtils.getAppVersionCode(CommonApplication.getApplication());
        int buyChannel = UserModel.getInstance().getBuyChannel();
        Log.d("RewardModel", "getConfig: is" + (isVip ? 1 : 0) + " country: " + countryCode + " buyChannel: " + buyChannel);
        SparseIntArray sc = new SparseIntArray();
        for (int i = 0; i < configs.size(); i++) {
            RewardConfig config = configs.get(i);
            int score = 0;
            // A rule is dropped unless its is_buy equals the user's buyer state, 1 for a buyer and
            // 0 otherwise.
            if (config.isBuy != (isVip ? 1 : 0)) {
                Log.d("RewardModel", "getConfig: is_buy not match config is_buy: " + config.isBuy + " is_buy: " + (isVip ? 1 : 0));
                continue;
            }

            // The weights make an exact country (12) always outrank "all" (8), because the later
            // checks add at most 3. The version must fall in the inclusive range and adds 2; an
            // exact buy channel adds 1 and the wildcard 99 adds 0.
            if (config.country.contains(countryCode)) {
                score += 12;
            } else if (config.country.contains("all")) {
                score += 8;
            } else {
                Log.d("RewardModel", "getConfig: country not match config country: " + config.country + " country: " + countryCode);
                continue;
            }

            if (version >= config.minVersion && version <= config.maxVersion) {
                score += 2;
            } else {
                Log.d("RewardModel", "getConfig: version not match config version: "
                        + config.minVersion + "-" + config.maxVersion + " version: " + version);
                continue;
            }

            if (config.buyChannel.contains(buyChannel)) {
                score += 1;
            } else if (config.buyChannel.contains(99)) {
                score += 0;
            } else {
                Log.d("RewardModel", "getConfig: buy_channel not match config buy_channel: " + config.buyChannel + " buy_channel: " + buyChannel);
                continue;
            }

            sc.put(i, score);
        }
        if (sc.size() == 0) {
            // When no rule survives, the defaults apply, including switch 0.
            return new RewardConfig();
        }
        // Every surviving rule scores between 10 and 15, so the first one always beats the
        // starting max of 0, and the strict greater-than keeps the earliest rule on a tie.
        // Example: rule 0 with country all and channel 99 scores 10, while rule 1 with country us
        // and the user's channel scores 15, so a US user gets rule 1.
        int max = 0;
        int best = 0;
        for (int i = 0; i < sc.size(); i++) {
            int lik = sc.keyAt(i);
            int v = sc.get(lik);
            if (v > max) {
                best = lik;
                max = v;
            }
        }
        Log.d("RewardModel", "config Match: " + configs.get(best));
        return configs.get(best);
    }

    @Override
    public boolean isEnabled() {
        IVipService vipService = RouterHelper.getService(IVipService.class);
        // True only when more than 24 hours have passed since the last stored config (never having
        // stored one also counts) and the user is not VIP; a missing VIP service counts as not
        // VIP.
        return getLong(KEY_LAST_GET_CONFIG_TIME, 0L) + 24 * 60 * 60 * 1000 < System.currentTimeMillis()
                && ((vipService == null ? false : vipService.isVip()) == false);
    }

}
