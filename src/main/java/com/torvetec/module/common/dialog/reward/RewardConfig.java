/*
 * Holds one reward rule parsed from a JSON config string: an on/off switch, a buyer flag, an
 * unlock count, a show percentage, a country list, an app version range, buy channels and a test
 * id. parseConfigs turns the "Content" array of a top-level object into one RewardConfig per
 * element, and RewardModel.getConfig scores these rules against the device and user. Each field
 * falls back to a default when its key is missing, null or not convertible. The no-argument
 * constructor gives the same defaults, with the switch at 0, so a dialog gated on it stays off.
 */
package com.torvetec.module.common.dialog.reward;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RewardConfig {
    public final int configSwitch;
    public final int isBuy;
    public final int unlockCnt;
    public final int percent;
    public final List<String> country;
    public final int minVersion;
    public final int maxVersion;
    public final List<Integer> buyChannel;
    public final int testId;

    /**
     * Used by RewardModel.getConfig when no parsed rule matches; country "all" and buy channel 99
     * act as wildcards in that matching.
     */
    RewardConfig() {
        configSwitch = 0;
        isBuy = 0;
        unlockCnt = 1;
        percent = 100;
        country = Collections.singletonList("all");
        minVersion = 0;
        maxVersion = 999;
        buyChannel = Collections.singletonList(99);
        testId = 0;
    }

    private RewardConfig(JsonObject object) {
        configSwitch = getIntOrDefault(object, "switch", 0);
        isBuy = getIntOrDefault(object, "is_buy", 0);
        minVersion = getIntOrDefault(object, "version_min", 0);
        maxVersion = getIntOrDefault(object, "version_max", 999);
        unlockCnt = getIntOrDefault(object, "unlock_cnt", 1);
        percent = getIntOrDefault(object, "percent", 100);
        testId = getIntOrDefault(object, "testid", 0);
        country = parseCountries(getStringOrDefault(object, "country", "all"));
        JsonElement buyChannelElement = object.get("buy_channel");
        // buy_channel may be a single JSON number or a string listing several numbers; any other
        // shape, including a missing key, becomes the wildcard list [99].
        JsonPrimitive buyChannelJson = buyChannelElement != null && buyChannelElement.isJsonPrimitive()
                ? buyChannelElement.getAsJsonPrimitive() : null;
        if (buyChannelJson != null && buyChannelJson.isNumber()) {
            buyChannel = Collections.singletonList(buyChannelJson.getAsInt());
        } else if (buyChannelJson != null && buyChannelJson.isString()) {
            buyChannel = parseBuyChannels(buyChannelJson.getAsString());
        } else {
            buyChannel = Collections.singletonList(99);
        }
    }

    /**
     * Splits on runs of whitespace and commas, so "1, 2,x" yields [1, 2], with the bad token
     * logged and dropped; an empty string yields an empty list, which then matches no buy channel
     * at all.
     */
    private List<Integer> parseBuyChannels(String json) {
        String[] split = json.split("[\\s,]+");
        ArrayList<Integer> value = new ArrayList<>();
        for (String s : split) {
            try {
                value.add(Integer.valueOf(s));
            } catch (Exception e) {
                Log.e("RewardConfig", "getNum: ", e);
            }
        }
        return value;
    }

    /**
     * Splits the same way and sorts, so "us, gb" becomes [gb, us]; entries are compared as
     * written, while RewardModel lowercases the device code before matching.
     */
    private List<String> parseCountries(String countriesString) {
        String[] countries = countriesString.split("[\\s,]+");
        Arrays.sort(countries);
        return new ArrayList<>(Arrays.asList(countries));
    }

    /**
     * Gson converts numeric strings as well as numbers; any conversion failure is logged and
     * yields the default instead of aborting the whole rule.
     */
    private int getIntOrDefault(JsonObject object, String key, int defaultValue) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return defaultValue;
        }
        try {
            return element.getAsInt();
        } catch (Exception e) {
            Log.e("RewardConfig", "gsonGetAsInt: ", e);
            return defaultValue;
        }
    }

    private String getStringOrDefault(JsonObject object, String key, String defaultValue) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return defaultValue;
        }
        try {
            return element.getAsString();
        } catch (Exception e) {
            Log.e("RewardConfig", "gsonGetAsInt: ", e);
            return defaultValue;
        }
    }

    /**
     * Returns an empty list for a null or empty string; otherwise expects a JSON object whose
     * "Content" array holds only objects, and the list keeps their order, which RewardModel uses
     * as indexes.
     */
    static List<RewardConfig> parseConfigs(String configString) {
        List<RewardConfig> list = new ArrayList<>();
        if (TextUtils.isEmpty(configString)) {
            return list;
        }
        JsonObject object = (JsonObject) new JsonParser().parse(configString);
        JsonArray array = object.getAsJsonArray("Content");
        for (int i = 0; i < array.size(); i++) {
            JsonObject o = array.get(i).getAsJsonObject();
            list.add(new RewardConfig(o));
        }
        return list;
    }

    @Override
    public String toString() {
        return "RewardConfig{" +
                "configSwitch=" + configSwitch +
                ", isBuy=" + isBuy +
                ", unlockCnt=" + unlockCnt +
                ", percent=" + percent +
                ", country=" + country +
                ", minVersion=" + minVersion +
                ", maxVersion=" + maxVersion +
                ", buyChannel=" + buyChannel +
                ", testId=" + testId +
                '}';
    }

}
