/*
 * Holds one lazily created AbConfigManager for the A/B feature switches and the unlock pull-up
 * timing. updateInfo records the purchase info string and calls requestConfig only when that
 * string changed. parseConfig turns fetched JSON into an AbConfig, and onConfigChanged receives
 * the outcome. On success, onUpdate bumps a LiveData counter that observe and observeForever
 * subscribers watch, and uploads a statistics event. The is…Enabled and getPullup… accessors read
 * the inherited config field cast to AbConfig, so they need a parsed config to be in place before
 * they are called.
 */
package com.calnenor.ad.commerce.ab;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.text.TextUtils;

import com.calnenor.ad.commerce.CommerceEnv;
import com.calnenor.ad.commerce.ab.base.AbConfigBean;
import com.calnenor.ad.commerce.ab.base.AbConfigManager;
import com.calnenor.ad.commerce.ab.base.AbPrefs;
import com.calnenor.ad.utils.AdLog;
import com.torvetec.module.framework.statistics.StatisticsManager;
import com.torvetec.module.framework.statistics.StatisticsEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [AB 控制管理模块] <br/>
 */
public class AbManager extends AbConfigManager {

    /**
     * Volatile so the double-checked lock in createDefaultConfig hands other threads a fully built
     * instance.
     */
    private static volatile AbManager instance;

    /**
     * Last purchase info given to updateInfo; null until the first call, then compared with each
     * new value to skip repeat requests.
     */
    private String buyInfo;

    /**
     * Counts successful config updates; declared as MutableLiveData but built as MediatorLiveData,
     * and it holds no value until the first success.
     */
    private MutableLiveData<Integer> updateCount = new MediatorLiveData<>();

    private AbManager() {
        super("AbManager", 901, true, 1002);
    }

    /**
     * Builds the singleton on first call; this, directly or through getInstance, must run before
     * the static update has any effect.
     */
    public static AbManager createDefaultConfig() {
        if (instance == null) {
            synchronized (AbManager.class) {
                if (instance == null) {
                    instance = new AbManager();
                }
            }
        }
        return instance;
    }

    public static AbManager getInstance() {
        return createDefaultConfig();
    }

    /**
     * Never creates the manager: with no instance yet the call only logs an error and the purchase
     * info is dropped, not queued for later.
     */
    public static void update(String buyInfo) {
        if (instance != null) {
            createDefaultConfig().updateInfo(buyInfo);
        } else {
            AdLog.errorWithTag("AbManager", "AbManager未初始化, 不进行更新尝试");
        }
    }

    @Override
    public AbConfigBean parseConfig(JSONObject rawData) throws JSONException {
        return createConfig(rawData);
    }

    @Override
    public AbConfigBean parseConfigWithCount2(JSONObject rawData, int adCount, int reqType) throws JSONException {
        return parseConfigWithCount(rawData, adCount, reqType);
    }

    public AbConfig parseConfigWithCount(JSONObject rawData, int adCount, int reqType) throws JSONException {
        return null;
    }

    @Override
    public void onConfigChanged(boolean success, AbConfigBean config) {
        // The cast relies on config being null or an AbConfig, which is what both parse methods
        // here return.
        onUpdate(success, (AbConfig) config);
    }

    public void onUpdate(boolean success, AbConfig config) {
        if (success) {
            // postValue delivers on the main thread later, so getValue sees the last delivered
            // count. Example: with no value yet the first success posts 0; once that is delivered,
            // the next success posts 1.
            Integer integer = updateCount.getValue();
            int count = integer == null ? 0 : integer + 1;
            updateCount.postValue(count);

            //事件收集
            Context context = CommerceEnv.instance.getAppContext();
            // The event is uploaded only when an app context exists; a failed update changes
            // neither the counter nor the statistics.
            if (context != null) {
                StatisticsManager.upload(new StatisticsEvent.Builder(context, "ab_req_suc").build());
            }
        }
    }

    public void reset() {
    }

    public AbConfig createConfig(JSONObject json) {
        return new AbConfig(json);
    }

    public boolean isInnerAdEnabled() {
        // A value of 0 means on; any other number read from the JSON means off. The other two
        // switch accessors below follow the same rule.
        return ((AbConfig) config).openInnerAd == 0;
    }

    public boolean isWallpaperEnabled() {
        return ((AbConfig) config).showWallpaper == 0;
    }

    public boolean isUnlockPullEnabled() {
        return ((AbConfig) config).unlockPullSwitch == 0;
    }

    public long getPullupStartMillis() {
        // Stored in minutes; 30 becomes 30 * 60 * 1000 = 1,800,000 ms. End and interval use the
        // same conversion.
        return (long) ((AbConfig) config).pullupStartTime * 60 * 1000;
    }

    public long getPullupEndMillis() {
        return (long) ((AbConfig) config).pullupEndTime * 60 * 1000;
    }

    public long getPullupIntervalMillis() {
        return (long) ((AbConfig) config).pullupIntervalTime * 60 * 1000;
    }

    public long getDailyPullupLimit() {
        // Read as an int limit and widened to long; no unit conversion applies here.
        return ((AbConfig) config).dailyPullupMaxTimes;
    }

    public void observe(LifecycleOwner owner, Observer<Integer> observer) {
        updateCount.observe(owner, observer);
    }

    public void observeForever(Observer<Integer> observer) {
        updateCount.observeForever(observer);
    }

    public void updateInfo(String buyInfo) {
        AdLog.infoWithTag("AbManager", "尝试更新AB信息");
        // 如果相同 不请求
        if (this.buyInfo != null && TextUtils.equals(this.buyInfo, buyInfo)) {
            AdLog.infoWithTag("AbManager", "买量信息未变化, 不进行更新AB信息");
            return;
        }

        // 如果为空或为变更
        if (this.buyInfo == null) {
            AdLog.infoWithTag("AbManager", "前次请求买量信息为空, 执行更新AB信息");
        } else if (!TextUtils.equals(this.buyInfo, buyInfo)) {
            AdLog.infoWithTag("AbManager", "买量信息信息变更, 执行更新AB信息");
        }

        // 更新信息
        this.buyInfo = buyInfo;
        AdLog.infoWithTag("AbManager", "开始获取AB信息, 买量信息 : " + this.buyInfo);

        requestConfig();
    }

    /**
     * Parsed snapshot of one A/B response. Field defaults apply when the JSON is null or empty,
     * and each field falls back on its own when its key is missing or unreadable.
     */
    public static class AbConfig extends AbConfigBean {

        final JSONObject json;

        int openInnerAd = 0; // 启用内部广告
        int autoEnterNextPage = 0; // 闪屏自动关闭
        int showWallpaper = 0; // 启用壁纸模块
        /**
         * Defaults to 1, which the accessor reads as off, unlike the switches above whose default
         * 0 reads as on.
         */
        int unlockPullSwitch = 1; // 拉起应用
        /**
         * The 50 survives only when the JSON is empty; loadFields replaces it with 0 if the key is
         * missing from a non-empty response.
         */
        int apiDistributionProportion = 50; // api请求分配比例

        long pullupStartTime = 0; // 拉起起始分钟
        long pullupEndTime = 0; // 拉起结束分钟
        long pullupIntervalTime = 0; // 拉起间隔分钟
        int dailyPullupMaxTimes = 0; // 每日拉取次数上限

        /*
		unlock_pull_app : 拉起应用
		daily_pullup_maximumtimes : 每日拉取次数上限
		api_distribution_proportion : api请求分配比例
		 */

        AbConfig(JSONObject json) {
            this.json = json;

            // Fields load only for a non-empty object; logAll runs either way so defaults get
            // logged too.
            if (isEmpty()) {
                AdLog.errorWithTag("AbManager", "解析AB数据 : empty json");
            } else {
                AdLog.infoWithTag("AbManager", "解析AB数据 : " + json.toString());
                loadFields();
            }
            logAll();
        }

        private void loadFields() {
            openInnerAd = getIntField("open_inner_ad", 0);
            autoEnterNextPage = getIntField("auto_enter_next_page", 0);
            showWallpaper = getIntField("show_wallpaper", 0);
            apiDistributionProportion = getIntField("api_distribution_proportion", 0);
            // Written to shared prefs on every non-empty parse, so the stored percentage tracks
            // the latest response, including a fallback 0.
            AbPrefs.getInstance(CommerceEnv.instance.getAppContext()).putInt("sp_percent_for_tx",apiDistributionProportion);
            try {
                // Only the first element of the unlock_pull_app array is used; if the array is
                // missing or empty, the exception skips all five assignments below and they keep
                // their defaults.
                JSONObject unlock_pull_app = json.getJSONArray("unlock_pull_app").getJSONObject(0);
                unlockPullSwitch = getIntValue(unlock_pull_app, "switch", 1);
                pullupStartTime = getLongValue(unlock_pull_app,"pullup_starttime", 0);
                pullupEndTime = getLongValue(unlock_pull_app,"pullup_endtime", 0);
                pullupIntervalTime = getLongValue(unlock_pull_app,"pullup_intervaltime", 0);
                dailyPullupMaxTimes = getIntValue(unlock_pull_app,"daily_pullup_maximumtimes", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private int getIntField(String name, int defValue) {
            return getIntValue(json, name, defValue);
        }

        private int getIntValue(JSONObject json, String name, int defValue) {
            int result = defValue;
            try {
                // getInt throws when the key is missing or the value cannot be read as a number,
                // leaving defValue; numeric strings are coerced by org.json.
                result = json.getInt(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        private long getLongValue(JSONObject json, String name, long defValue) {
            long result = defValue;
            try {
                result = json.getLong(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        private boolean isEmpty() {
            // length counts keys, so an object with no keys is treated the same as null.
            return json == null || json.length() <= 0;
        }

        private void logAll() {
            AdLog.infoWithTag("AbManager", "===================== 当前数据 =====================");
            AdLog.infoWithTag("AbManager", isEmpty() ? "默认数据(AB返回NUll)" : "解析数据(AB返回数据)");

            AdLog.infoWithTag("AbManager", "===================== 开关控制 =====================");
            AdLog.infoWithTag("AbManager", "启用内部广告 : " + (openInnerAd == 0));
            AdLog.infoWithTag("AbManager", "闪屏自动关闭 : " + (autoEnterNextPage == 0));
            AdLog.infoWithTag("AbManager", "启用壁纸模块 : " + (showWallpaper == 0));
            AdLog.infoWithTag("AbManager", "解锁拉起应用 : " + (unlockPullSwitch == 0));

            AdLog.infoWithTag("AbManager", "===================== 数据控制 =====================");
            AdLog.infoWithTag("AbManager", "解锁拉起应用 开始时间 : " + pullupStartTime);
            AdLog.infoWithTag("AbManager", "解锁拉起应用 结束时间 : " + pullupEndTime);
            AdLog.infoWithTag("AbManager", "解锁拉起应用 间隔时间 : " + pullupIntervalTime);
            AdLog.infoWithTag("AbManager", "解锁拉起应用 每日上限 : " + dailyPullupMaxTimes);
        }

        @Override
        public String toString() {
            // Returns the raw response rather than the parsed fields, so defaults applied during
            // parsing do not show here.
            return json != null ? json.toString() : "null";
        }

    }

}
