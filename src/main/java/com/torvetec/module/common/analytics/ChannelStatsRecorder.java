package com.torvetec.module.common.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Records the buy channel of the user for analytics; there is no analytics service here, so it is
 * written to the log.
 */
public class ChannelStatsRecorder {

    public static void record(Context context, String buyChannel, int userType) {
        Log.i("ChannelStats", "buyChannel=" + buyChannel + " userType=" + userType);
    }
}
