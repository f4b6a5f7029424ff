/*
 * Holds the experiment id, filter id and parsed configs of one A/B response. The static parse
 * method fills it from the infos object using an AbConfigParser.
 */
package com.calnenor.ad.commerce.ab.base;

import com.cs.bd.commerce.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ab 测试返回结果
 */
public class AbResult<T extends AbConfigBean> {
    private int abtestId;           //实验id
    private int filterId;           //筛选id
    private final List<T> configs = new ArrayList<>(); //配置参数

    public int getAbtestId() {
        return abtestId;
    }

    public void setAbtestId(int abtestId) {
        this.abtestId = abtestId;
    }

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public List<T> getConfigs() {
        return configs;
    }

    /**
     * There are three outcomes. An object without abtest_id gives an empty result with both ids 0.
     * Any exception, including a missing cfgs array or a parser that throws, gives null. Otherwise
     * each cfgs entry is parsed in order with its index and the total count, and null beans are
     * skipped. Example: three entries where the parser returns null for index 1 leave two configs.
     */
    public static AbResult parse(JSONObject json, AbConfigParser parser) {
        AbResult result = new AbResult();
        try {
            if (!json.has("abtest_id")) {
                LogUtils.w("AbTestCenterServiceHelper", "返回json 为空，跳过 ： 原json ：" + json);
                return result;
            }
            result.setAbtestId(json.optInt("abtest_id"));
            result.setFilterId(json.optInt("filter_id"));
            JSONArray cfgArray = json.getJSONArray("cfgs");
            if (cfgArray != null) {
                final int count = cfgArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject cfgObj = cfgArray.getJSONObject(i);
                    AbConfigBean cfg = parser.parseJson(cfgObj, i, count);
                    if (cfg == null) {
                        continue;
                    }
                    result.getConfigs().add(cfg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
