/*
 * Reports the milliseconds between start and stop as the main load time; calling stop before any
 * start reports the raw clock value, because startTime is still 0.
 */
package com.hd.wallpaper.backgrounds.util;

import com.torvetec.module.common.stats.EventReporter;

public class PerfTimer {

    private static long startTime;

    public PerfTimer() {

    }

    public static void start() {
        startTime = System.currentTimeMillis();
    }

    public static void stop() {
        EventReporter.reportMainLoadTime(System.currentTimeMillis() - startTime);
    }
}
