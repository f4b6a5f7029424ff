package com.torvetec.module.common.stats.report;

import android.content.Context;

import com.torvetec.module.framework.statistics.StatisticsEvent;
import com.torvetec.module.framework.statistics.StatisticsManager;

/**
 * Reports of user attributes.
 */
public class StatsReporter {

    public static void reportBuyChannel(Context context, String buyChannel, String campaign) {
        StatisticsManager.upload(new StatisticsEvent.Builder(context, "buy_channel")
                .setFirstValue(buyChannel)
                .setCampaign(campaign)
                .build());
    }
}
