// Stand-in for GroMore (com.bytedance.msdk.api): posts a "no fill" answer later, on the main thread.
package com.bytedance.msdk.api;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    private NoFill() {
    }

    public static AdError error() {
        return AdError.noFill();
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
