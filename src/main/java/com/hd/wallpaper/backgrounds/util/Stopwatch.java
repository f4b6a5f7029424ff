/*
 * Reports usage spans in milliseconds from a mark set at class load or by setStartTime. lap
 * reports the time since the mark and then moves the mark. stop reports the last span and then an
 * exit event.
 */
package com.hd.wallpaper.backgrounds.util;

import com.torvetec.module.common.stats.EventReporter;

public class Stopwatch {

    private static long startTime;

    static {
        startTime = System.currentTimeMillis();
    }

    public static void setStartTime(long time) {
        startTime = time;
    }

    public static void lap(long time) {
        EventReporter.reportUseDuration(time - startTime);
        startTime = time;
    }

    public static void stop() {
        EventReporter.reportUseDuration(System.currentTimeMillis() - startTime);
        EventReporter.reportMainExit();
    }
}
