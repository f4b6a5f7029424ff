/*
 * Logging helper that prefixes each message with the thread name and the caller's file, method and
 * line. The caller is read from a stack trace captured with a new Throwable. recordCaller writes
 * the static caller fields and formatMessage reads them, so each public method calls them in that
 * order. Every method returns without logging when enabled is false.
 */
package com.calnenor.ad.utils;

import android.util.Log;

public class AdLog {

    /**
     * Used by error and debug; the WithTag variants take the tag from their argument instead.
     */
    static String TAG = "CommonCalneNor";
    static String callerFile;
    static String callerMethod;
    static int callerLine;
    static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    private static String formatMessage(String msg) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Thread.currentThread().getName()).append("[").append(callerFile)
                .append(":").append(callerMethod).append(":").append(callerLine).append("]").append(msg);

        return stringBuilder.toString();
    }

    /**
     * Index 0 is the AdLog method that created the Throwable, so index 1 is its caller. Adding
     * another helper layer in between would shift this by one.
     */
    private static void recordCaller(final StackTraceElement[] caller) {
        callerFile = caller[1].getFileName();
        callerMethod = caller[1].getMethodName();
        callerLine = caller[1].getLineNumber();
    }

    public static void error(String msg) {
        if (!isEnabled()) {
            return;
        }
        // The Throwable has to be created directly inside the public method for index 1 to name
        // the real caller.
        Throwable throwable = new Throwable();
        recordCaller(throwable.getStackTrace());
        Log.e(TAG, formatMessage(msg));
    }

    public static void errorWithTag(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }
        Throwable throwable = new Throwable();
        recordCaller(throwable.getStackTrace());
        Log.e(tag, formatMessage(msg));
    }

    public static void infoWithTag(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }

        Throwable throwable = new Throwable();
        recordCaller(throwable.getStackTrace());
        Log.i(tag, formatMessage(msg));
    }

    public static void debug(String msg) {
        if (!isEnabled()) {
            return;
        }

        Throwable throwable = new Throwable();
        recordCaller(throwable.getStackTrace());
        Log.d(TAG, formatMessage(msg));
    }

    public static void debugWithTag(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }

        Throwable throwable = new Throwable();
        recordCaller(throwable.getStackTrace());
        Log.d(tag, formatMessage(msg));
    }
}
