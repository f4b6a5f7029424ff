package com.torvetec.module.framework.statistics;

import android.util.Log;

/**
 * Sends statistics events. There is no statistics server here, so each event is written to the
 * log under the tag "Statistics".
 */
public class StatisticsManager {

    private static final String TAG = "Statistics";

    public static void upload(StatisticsEvent event) {
        Log.i(TAG, "event " + event);
    }

    /**
     * Ad keyword events (type, keyword, campaign, ad ids).
     */
    public static void adKeyword(StatisticsEvent event) {
        Log.i(TAG, "ad_keyword " + event);
    }

    /**
     * Operation statistics built by OkStatistics.
     */
    public static void upLoadStaticData(StatisticsEvent event) {
        Log.i(TAG, "static " + event);
    }
}
