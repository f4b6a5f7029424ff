package com.torvetec.module.framework.statistics.event;

import android.content.Context;

import com.torvetec.module.framework.statistics.StatisticsEvent;

/**
 * Builder of operation statistics: customer fields, page, product and result, on the event's
 * builder.
 */
public class OkStatistics extends StatisticsEvent.Builder {

    public OkStatistics(Context context, String code) {
        super(context, code);
    }

    public OkStatistics setCustomer1(String value) {
        return (OkStatistics) put("customer1", value);
    }

    public OkStatistics setCustomer2(String value) {
        return (OkStatistics) put("customer2", value);
    }

    public OkStatistics setCustomer3(String value) {
        return (OkStatistics) put("customer3", value);
    }

    public OkStatistics setCustomer4(String value) {
        return (OkStatistics) put("customer4", value);
    }

    public OkStatistics setCurrentPage(String value) {
        return (OkStatistics) put("current_page", value);
    }

    public OkStatistics setProductId(String value) {
        return (OkStatistics) put("product_id", value);
    }

    public OkStatistics setResult(int result) {
        return (OkStatistics) put("result", String.valueOf(result));
    }
}
