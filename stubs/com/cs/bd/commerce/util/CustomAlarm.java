// Stand-in for the maker's com.cs.bd.commerce.util.CustomAlarm: one-time and repeating alarms on a main-thread Handler.
package com.cs.bd.commerce.util;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

public class CustomAlarm {

    public interface OnAlarmListener {
        void onAlarm(int alarmId);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<Runnable> active = new SparseArray<>();

    CustomAlarm(String name) {
    }

    public synchronized boolean isAlarmActive(int alarmId) {
        return active.get(alarmId) != null;
    }

    public synchronized void alarmOneTime(final int alarmId, long delay, boolean wakeup, final OnAlarmListener listener) {
        cancelAlarm(alarmId);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (CustomAlarm.this) {
                    active.remove(alarmId);
                }
                listener.onAlarm(alarmId);
            }
        };
        active.put(alarmId, task);
        handler.postDelayed(task, Math.max(0, delay));
    }

    public synchronized void alarmRepeat(final int alarmId, long firstDelay, final long interval, boolean wakeup,
                                         final OnAlarmListener listener) {
        cancelAlarm(alarmId);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (CustomAlarm.this) {
                    if (active.get(alarmId) != this) {
                        return;
                    }
                    handler.postDelayed(this, interval);
                }
                listener.onAlarm(alarmId);
            }
        };
        active.put(alarmId, task);
        handler.postDelayed(task, Math.max(0, firstDelay));
    }

    public synchronized void cancelAlarm(int alarmId) {
        Runnable task = active.get(alarmId);
        if (task != null) {
            handler.removeCallbacks(task);
            active.remove(alarmId);
        }
    }
}
