/*
 * Keeps one A/B config of type T per manager. The constructor restores the config from a private
 * preference file named by alarmKey, or builds a default by parsing an empty JSON object, then
 * schedules a repeating alarm every CACHE_DURATION. Each alarm, or a cache that has already
 * expired at startup, calls requestConfig, which sends the request through AbTestHelper with
 * parseConfigWithCount as the parser. onRequestResult then replaces config, calls onConfigChanged
 * and writes the JSON string and success timestamp back. Subclasses supply parseConfig and
 * parseConfigWithCount2, and may override onRequestFailed, onConfigChanged and toJsonString.
 */
package com.calnenor.ad.commerce.ab.base;

import android.content.Context;
import android.text.TextUtils;

import com.calnenor.ad.commerce.CommerceEnv;
import com.cs.bd.commerce.util.CustomAlarmManager;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.util.CollectionUtils;
import flow.frame.util.JsonUtils;
import flow.frame.util.PreferenceStore;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ab 配置管理基类
 */

public abstract class AbConfigManager<T extends AbConfigBean> {
    /**
     * Becomes "CommonAbHelper_<abCode>" in the constructor, so each manager logs under its own
     * tag.
     */
    public String TAG = "CommonAbHelper";

    /**
     * Eight hours, used both as the age at which the cache counts as stale and as the alarm repeat
     * period.
     */
    private static final long CACHE_DURATION = TimeUnit.HOURS.toMillis(8L);

    protected final Context context = CommerceEnv.instance.getAppContext();
    private final String alarmKey;
    private final int alarmId;

    protected final int type;
    protected final boolean enabled;
    protected final PreferenceStore cacheStore;

    /**
     * Volatile so that a replacement made in a request callback is visible to readers on any
     * thread.
     */
    protected volatile T config;
    private boolean alarmRegistered;

    /**
     * alarmKey names both the preference file and the alarm, and abCode is the sid sent with each
     * request. parseConfig runs here, inside the superclass constructor, before a subclass
     * constructor body has set its own fields.
     */
    protected AbConfigManager(
            String alarmKey,
            int abCode,
            boolean enabled,
            int alarmId) {

        this.alarmKey = alarmKey;
        cacheStore = new PreferenceStore(context, alarmKey, Context.MODE_PRIVATE);

        this.type = abCode;
        this.enabled = enabled;
        this.alarmId = alarmId;

        TAG = TAG + "_" + abCode;

        // A missing or unparsable cached string yields null and falls through to the default
        // below. A JSONException from parseConfig is swallowed and has the same effect.
        JSONObject cache = JsonUtils.parseObject(cacheStore.getString("config_bean",null));

        if (cache != null) {
            try {
                config = parseConfig(cache);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        if (config == null) {
            config = createDefaultConfig();
        }

        // Must come after config is set, because an expired cache makes it call requestConfig
        // right away.
        initConfigAlarm();
    }

    public abstract T parseConfig(JSONObject object) throws JSONException;

    public abstract T parseConfigWithCount2(JSONObject json,int position , int count) throws JSONException;

    public void onRequestFailed() {
        // No-op
    }

    public void requestConfig() {

        LogUtils.d(TAG, "launch: 发起请求");

        AbTestHelper.requestAbTest(context,
                type,
                enabled,
                (result, resultCode) -> {
                    onRequestResult(result, resultCode);
                },
                (object, position, count) -> parseConfigWithCount(object, position, count)
        );
    }

    /**
     * AbTestHelper passes 200 when the call succeeded and 400 when it failed. A 200 with a null
     * result means the body could not be parsed, so the current config is kept and nothing is
     * written. A result with an empty config list resets to the default and still caches it.
     */
    private void onRequestResult(AbResult result, int resultCode) {
        if (resultCode == 200) {

            LogUtils.d(TAG, "launch: 请求成功");
            if (result == null) {
                LogUtils.e(TAG, "launch: ab 解析失败，使用缓存数据");
            } else {
                // Only the first parsed config is used; any further entries are ignored.
                T cfg = (T) CollectionUtils.getFirst(result.getConfigs());
                if (cfg == null) {
                    LogUtils.d(TAG, "launch: ab 请求成功, cfg = null, 重置所有 ab 配置");
                    config = createDefaultConfig();
                } else {
                    LogUtils.d(TAG, "launch: ab 请求成功, cfg = " + cfg);
                    config = cfg;
                }

                onConfigChanged(true, config);
                // The constructor restores this string through parseConfig, so the two must stay
                // compatible. By default the string is config.toString().
                String stored = toJsonString(config);
                cacheStore.putString("config_bean", stored);
                cacheStore.putLong("last_success_timestamp", System.currentTimeMillis());
            }
        } else {
            LogUtils.d(TAG, "launch: 获取到 ab 返回但是 resultCode 失败");
            onRequestFailed();
        }

    }

    /**
     * Adapter handed to AbTestHelper as the AbConfigParser. When fewer than two configs are
     * present, it returns the result of parseConfig. Otherwise it hands the object to
     * parseConfigWithCount2. JSON errors are logged and give null, which AbResult drops.
     */
    private AbConfigBean parseConfigWithCount(JSONObject object, int position, int count){
        LogUtils.d(TAG, "launch: 触发parse:" + object);
        T cfg = null;
        if(object != null){
            try {
                if(count < 2){
                    cfg = (T)parseConfig(object);
                }else{
                    parseConfigWithCount2(object,position,count);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cfg;
    }

    /**
     * Called when the config changes, before it is cached.
     *
     * @param requested true if the value is configured by requesting ABTest, otherwise false.
     * @param newValue the new config
     */
    public void onConfigChanged(boolean requested, T newValue) {
    }

    public String toJsonString(T config){
        return config != null ? config.toString() : "";
    }

    /**
     * Every subclass's parseConfig must accept an empty object, or construction and empty
     * responses end in an IllegalStateException.
     */
    private T createDefaultConfig() {
        try {
            return parseConfig(new JSONObject());
        } catch (JSONException ex) {
            throw new IllegalStateException("无法从空的 json 中创建配置实例");
        }
    }

    /**
     * Example: a last success 3 h ago gives an interval of 3 h, so no request is made now and the
     * first alarm fires in 5 h. With no stored timestamp, lastTime is -1 and the interval exceeds
     * 8 h. A request then starts immediately and the first alarm waits the full 8 h.
     */
    private void initConfigAlarm() {

        LogUtils.d(TAG, "initConfigAlarm: ");

        long lastTime = cacheStore.getLong("last_success_timestamp", -1L);
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - lastTime;

        long delay = CACHE_DURATION;

        if (intervalTime <= CACHE_DURATION) {
            delay = CACHE_DURATION - intervalTime;
        } else {
            // 缓存过期
            requestConfig();
        }

        LogUtils.i(TAG, "请求时机：上次：" + lastTime + ",当前：" + currentTime + "，间隔：" + intervalTime);
        if (!alarmRegistered) {
            LogUtils.i(TAG, "闹钟初始化操作");
            CustomAlarmManager.getInstance(context)
                    .getAlarm(alarmKey)
                    .alarmRepeat(alarmId,
                            delay,
                            CACHE_DURATION,
                            true,
                            code -> onAlarm(code));

            alarmRegistered = true;
        }
    }

    /**
     * The alarm callback receives a code, and only this manager's alarmId triggers a request.
     */
    private void onAlarm(int code) {
        if (code == alarmId ) {
            LogUtils.i(TAG, "闹钟时间到，重新发起AB请求");
            requestConfig();
        }
    }

    /**
     * True only when a non-empty config string is cached and the last successful request is less
     * than 8 h old.
     */
    public boolean isConfigValid() {
        String json = cacheStore.getString("config_bean", null);
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        long lastTime = cacheStore.getLong("last_success_timestamp", -1L);
        return System.currentTimeMillis() - lastTime < CACHE_DURATION;
    }

}
