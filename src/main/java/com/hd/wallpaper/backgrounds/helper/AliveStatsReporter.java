/*
 * Reports how long the app has been alive since its first install, at four stages: 5, 10, 20 and
 * 30 minutes. On first init it measures the elapsed time. For each stage it does one of three
 * things: it skips a stage already recorded, reports one whose time has passed, or sets a one-time
 * alarm for the time still left. Each report sends a level event and then marks the stage in
 * shared preferences, so later inits skip it.
 */
package com.hd.wallpaper.backgrounds.helper;

import android.content.Context;

import com.calnenor.ad.utils.AdLog;
import com.cs.bd.commerce.util.CustomAlarm;
import com.cs.bd.commerce.util.CustomAlarmManager;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;

import java.util.Calendar;

public class AliveStatsReporter {

    private static volatile AliveStatsReporter laboratory;

    private Context appContext;
    private UploadRecordStore recordStore;
    private long installTime;

    /**
     * These two arrays run in parallel and must keep the same length and order, with each delay
     * equal to its minutes times 60000 ms.
     */
    private static final int[] uploadStagesMinutes = {5, 10, 20, 30};
    private static final long[] stageDelays = {5 * 60 * 1000L, 10 * 60 * 1000L, 20 * 60 * 1000L, 30 * 60 * 1000L};

    /**
     * Double-checked locking on a volatile field creates one instance; calls after the first
     * ignore their context.
     */
    public static void init (Context context) {
        if (laboratory == null) {
            synchronized (AliveStatsReporter.class) {
                if (laboratory == null) {
                    laboratory = new AliveStatsReporter(context);
                }
            }
        }
    }

    private AliveStatsReporter (Context context) {
        appContext = context.getApplicationContext();
        recordStore = new UploadRecordStore(appContext);
        try {
            installTime = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0)
                    .firstInstallTime;
        } catch (Exception e) {
            installTime = System.currentTimeMillis();
        }
        scheduleUploads();
    }

    private void scheduleUploads() {
        long aliveTime = aliveTime();
        AdLog.infoWithTag("ApplicationAlive", "执行上传生存统计: " +
                "已生存时间: " + formatElapsed(aliveTime));

        int length = uploadStagesMinutes.length;
        for (int i = 0; i < length; i ++) {
            final int pointMinutes = uploadStagesMinutes[i];
            final long delayMillis = stageDelays[i];
            if (recordStore.isUploaded(pointMinutes)) {
                AdLog.infoWithTag("ApplicationAlive", "统计已上传: " +
                        "阶段(分钟): " + pointMinutes);
            } else if (aliveTime >= delayMillis) {
                uploadStage(pointMinutes, false);
            } else {
                // 存活时间未到，设置一次性闹钟延迟执行
                long remain = delayMillis - aliveTime;
                scheduleStage(pointMinutes, remain);
            }
        }
    }

    private long aliveTime() {
        return System.currentTimeMillis() - installTime;
    }

    private void uploadStage(int stage, boolean alarmCalled) {
        if (alarmCalled) {
            AdLog.infoWithTag("ApplicationAlive", "上传生存统计: " +
                    "阶段(分钟): " + stage + " (由闹钟程序触发, 当前存活时间: " + formatElapsed(aliveTime()) + ")");
        } else {
            AdLog.infoWithTag("ApplicationAlive", "上传生存统计: " +
                    "阶段(分钟): " + stage );
        }

        // The reported level is min(stage / 10 + 1, 4) using integer division: 5 gives 1, 10 gives
        // 2, 20 gives 3 and 30 gives 4.
        EventReporter.reportEvent("user_activetime", Math.min(stage / 10 + 1, 4));

        // The stage is recorded only after the report call returns.
        recordStore.markUploaded(stage);
    }

    private void scheduleStage (final int stage, long delay) {
        AdLog.infoWithTag("ApplicationAlive", "延迟上传生存统计: " +
                "阶段(分钟): " + stage + "" + formatElapsed(delay));

        // The name and id come from the stage, for example stage 20 uses "Alive20" and id 3120, so
        // each stage has its own alarm.
        String alarmName = "Alive" + stage;
        int alarmId = 3100 + stage;
        CustomAlarm alarm = CustomAlarmManager.getInstance(appContext).getAlarm(alarmName);
        // An alarm that is still pending is not set again when init runs again before it fires.
        if (! alarm.isAlarmActive(alarmId)) {
            alarm.alarmOneTime(alarmId, delay, true, firedAlarmId -> onAlarm(stage, firedAlarmId));
        }
    }

    private void onAlarm(int stage, int alarmId) {
        // Passes true so the log also shows the alive time at the moment the alarm fires.
        uploadStage(stage, true);
    }

    /**
     * Reads only the minute and second fields of a Calendar set to the duration, so whole hours
     * wrap away, and values are not padded: 65 minutes 3 seconds gives "5:3".
     */
    private static String formatElapsed(long elapsed) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(elapsed);
        return calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
    }

    /**
     * 阶段上传记录存储
     */
    public static class UploadRecordStore extends SharedPrefsBase {
        /**
         * Each stage is stored as a boolean in the "AliveUploadRecord" preferences, keyed by its
         * minute count as a string.
         */
        private UploadRecordStore(Context context) {
            super(context, "AliveUploadRecord", Context.MODE_PRIVATE);
        }

        boolean isUploaded(int pointMinutes) {
            return getBoolean(String.valueOf(pointMinutes), false);
        }

        void markUploaded(int pointMinutes) {
            putBoolean(String.valueOf(pointMinutes), true);
        }
    }

}
