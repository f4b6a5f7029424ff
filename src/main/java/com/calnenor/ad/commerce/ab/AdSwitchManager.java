/*
 * Keeps one lazily created AbConfigManager whose job is to turn a fetched response into the stored
 * video ad switch. initConfigAlarm clears the last success timestamp and then calls requestConfig;
 * parseConfig builds a SwitchConfig, whose constructor writes the boolean to AbPrefs as a side
 * effect. onConfigChanged passes the outcome straight on to the base class.
 */
package com.calnenor.ad.commerce.ab;

import com.calnenor.ad.commerce.CommerceEnv;
import com.calnenor.ad.commerce.ab.base.AbConfigBean;
import com.calnenor.ad.commerce.ab.base.AbConfigManager;
import com.calnenor.ad.commerce.ab.base.AbPrefs;
import com.calnenor.ad.utils.AdLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告开关
 */
public class AdSwitchManager extends AbConfigManager {

    private static AdSwitchManager instance;
    private static String adSwitchKey = "ad_switch";

    public static AdSwitchManager createDefaultConfig() {
        if (instance == null) {
            synchronized (AdSwitchManager.class) {
                if (instance == null) {
                    instance = new AdSwitchManager();
                }
            }
        }
        return instance;
    }

    protected AdSwitchManager() {
        super("AdSwitchManager", 994, true, 1002);
    }

    @Override
    public void onConfigChanged(boolean success, AbConfigBean config) {
        onUpdate(success, (SwitchConfig) config);
    }

    public void onUpdate(boolean success, SwitchConfig config) {
        super.onConfigChanged(success, config);
    }

    // 清除上次成功时间后重新请求
    public void initConfigAlarm() {
        AdLog.infoWithTag("AdSwitchManager", "尝试更新AB信息");
        // Written before requestConfig so that call sees -1 instead of the previous success time.
        cacheStore.putLong("last_success_timestamp", -1L);
        requestConfig();
    }

    public SwitchConfig createConfig(JSONObject json) throws JSONException {
        return new SwitchConfig(json);
    }

    @Override
    public AbConfigBean parseConfig(JSONObject rawData) throws JSONException {
        return createConfig(rawData);
    }

    public SwitchConfig parseConfigWithCount(JSONObject rawData, int adCount, int reqType) throws JSONException {
        return null;
    }

    @Override
    public AbConfigBean parseConfigWithCount2(JSONObject rawData, int adCount, int reqType) throws JSONException {
        return parseConfigWithCount(rawData, adCount, reqType);
    }

    /**
     * Inner class, so each instance holds a reference to the manager that created it.
     */
    public class SwitchConfig extends AbConfigBean {
        boolean enabled = false;

        public SwitchConfig(JSONObject config) {
            AdLog.debugWithTag("AdSwitchManager", config.toString());
            // An empty object returns here and leaves the stored switch as it was.
            if (isEmpty(config)) return;
            AbPrefs prefs = AbPrefs.getInstance(CommerceEnv.instance.getAppContext());
            // True only when the value's string form is exactly "1"; a missing key gives an empty
            // string and stores false.
            if ("1".equals(config.optString(adSwitchKey))) {
                prefs.putBoolean("video_ad_switch", true);
            } else {
                prefs.putBoolean("video_ad_switch", false);
            }
            AdLog.infoWithTag("AdSwitchManager", "更新AB信息完毕");
        }

        private boolean isEmpty(JSONObject json) {
            return json == null || json.length() <= 0;
        }

    }

}
