package com.torvetec.module.framework.d.a;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    /**
     * Logging is off until setEnabled(true) is called. When it is off, no Throwable is created and
     * no message is built.
     */
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            // A new Throwable is created so its stack trace gives the caller's position. Index 1
            // is the method that called debug, info or error.
            StackTraceElement[] elements = (new Throwable()).getStackTrace();
            // A null or empty tag falls back to "TorveTec".
            Log.d(TextUtils.isEmpty(tag) ? "TorveTec" : tag, buildLogMessage(elements, msg));
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            StackTraceElement[] elements = (new Throwable()).getStackTrace();
            Log.i(TextUtils.isEmpty(tag) ? "TorveTec" : tag, buildLogMessage(elements, msg));
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            StackTraceElement[] elements = (new Throwable()).getStackTrace();
            Log.e(TextUtils.isEmpty(tag) ? "TorveTec" : tag, buildLogMessage(elements, msg));
        }
    }

    /**
     * Must be called directly from debug, info or error; otherwise elements[1] no longer points at
     * the original caller. Output looks like "main[Foo.java:bar():42]>>>>>> msg <<<<<<".
     */
    private static String buildLogMessage(StackTraceElement[] elements, String msg) {
        StringBuilder builder = new StringBuilder();
        builder.append(Thread.currentThread().getName()).append("[").append(elements[1].getFileName())
                .append(':').append(elements[1].getMethodName()).append("():").append(elements[1].getLineNumber())
                .append("]").append(">>>>>> ").append(msg).append(" <<<<<<");
        return builder.toString();
    }

}
