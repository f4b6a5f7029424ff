// Stand-in for the maker's com.cs.statistic.StatisticsManager (statistics SDK): writes each upload to the log.
package com.cs.statistic;

import android.content.Context;
import android.util.Log;

public class StatisticsManager {
    private static final String TAG = "Statistic";
    private static StatisticsManager sInstance;

    public static synchronized StatisticsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticsManager();
        }
        return sInstance;
    }

    public void upLoadBasicInfoStaticData(String productId, String cid, boolean isNew, boolean isUpgrade,
                                          String key, boolean isNewUser, String extra) {
        Log.i(TAG, "19 basic info: product=" + productId + " cid=" + cid + " new=" + isNew + " upgrade=" + isUpgrade
                + " key=" + key + " newUser=" + isNewUser + " extra=" + extra);
    }
}
