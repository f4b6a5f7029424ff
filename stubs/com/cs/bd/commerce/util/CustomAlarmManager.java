// Stand-in for the maker's com.cs.bd.commerce.util.CustomAlarmManager: one named CustomAlarm (Handler timers) per key.
package com.cs.bd.commerce.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CustomAlarmManager {
    private static CustomAlarmManager sInstance;
    private final Map<String, CustomAlarm> alarms = new HashMap<>();

    public static synchronized CustomAlarmManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CustomAlarmManager();
        }
        return sInstance;
    }

    public synchronized CustomAlarm getAlarm(String key) {
        CustomAlarm alarm = alarms.get(key);
        if (alarm == null) {
            alarm = new CustomAlarm(key);
            alarms.put(key, alarm);
        }
        return alarm;
    }
}
