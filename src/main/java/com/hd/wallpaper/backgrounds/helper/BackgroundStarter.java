package com.hd.wallpaper.backgrounds.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnenor.ad.commerce.ab.AbManager;
import com.calnenor.ad.utils.AdLog;
import com.cs.bd.commerce.util.CustomAlarmManager;
import com.hd.wallpaper.backgrounds.splash.SplashActivity;

import java.util.Calendar;

/**
 * Background pull-up: while the AB switch is on, brings the splash up every interval inside the
 * daily time window, at most the daily limit of times.
 */
public class BackgroundStarter {

    private static final String TAG = "BackgroundStarter";
    private static final int ALARM_ID = 3200;
    private static final String KEY_DAY = "day";
    private static final String KEY_COUNT = "count";

    public static void start(Context context) {
        final Context appContext = context.getApplicationContext();
        AbManager abManager = AbManager.createDefaultConfig();
        long interval = abManager.getPullupIntervalMillis();
        if (!abManager.isUnlockPullEnabled() || interval <= 0) {
            AdLog.infoWithTag(TAG, "拉起未开启");
            return;
        }
        CustomAlarmManager.getInstance(appContext).getAlarm("BackgroundStarter")
                .alarmRepeat(ALARM_ID, interval, interval, true, alarmId -> tryPullUp(appContext));
    }

    private static void tryPullUp(Context context) {
        AbManager abManager = AbManager.createDefaultConfig();
        if (!abManager.isUnlockPullEnabled()) {
            return;
        }
        Calendar now = Calendar.getInstance();
        long dayMillis = (now.get(Calendar.HOUR_OF_DAY) * 60L + now.get(Calendar.MINUTE)) * 60 * 1000;
        if (dayMillis < abManager.getPullupStartMillis() || dayMillis > abManager.getPullupEndMillis()) {
            return;
        }
        // The count starts again each day
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        int count = prefs.getInt(KEY_DAY, 0) == today ? prefs.getInt(KEY_COUNT, 0) : 0;
        if (count >= abManager.getDailyPullupLimit()) {
            return;
        }
        prefs.edit().putInt(KEY_DAY, today).putInt(KEY_COUNT, count + 1).apply();
        AdLog.infoWithTag(TAG, "后台拉起: " + (count + 1));
        SplashActivity.startSplash(context, true);
    }
}
