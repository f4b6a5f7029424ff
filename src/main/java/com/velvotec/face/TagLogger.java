/*
 * Wraps android.util.Log with a fixed tag and an on/off flag, and drops null or empty messages,
 * such as an exception whose getMessage() returns null.
 */
package com.velvotec.face;

import android.text.TextUtils;
import android.util.Log;

public class TagLogger {
    private String tag;
    Boolean enabled;

    TagLogger(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    void logVerbose(String log) {
        if (this.enabled && !TextUtils.isEmpty(log)) {
            Log.v(this.tag, log);
        }

    }

    void logError(String log) {
        if (this.enabled && !TextUtils.isEmpty(log)) {
            Log.e(this.tag, log);
        }

    }
}
