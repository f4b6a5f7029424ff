package com.torvetec.module.framework.statistics.event;

import android.content.Context;

import com.torvetec.module.framework.statistics.StatisticsEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builder of operation statistics: customer fields, page, product and result.
 */
public class OkStatistics {

    private final Context context;
    private final String code;
    private final Map<String, String> values = new LinkedHashMap<>();

    public OkStatistics(Context context, String code) {
        this.context = context;
        this.code = code;
    }

    private OkStatistics put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public OkStatistics setCustomer1(String value) {
        return put("customer1", value);
    }

    public OkStatistics setCustomer2(String value) {
        return put("customer2", value);
    }

    public OkStatistics setCustomer3(String value) {
        return put("customer3", value);
    }

    public OkStatistics setCustomer4(String value) {
        return put("customer4", value);
    }

    public OkStatistics setCurrentPage(String value) {
        return put("current_page", value);
    }

    public OkStatistics setProductId(String value) {
        return put("product_id", value);
    }

    public OkStatistics setResult(int result) {
        return put("result", String.valueOf(result));
    }

    public StatisticsEvent build() {
        return new StatisticsEvent(context, code, values);
    }
}
