// Stand-in for GDT (com.qq.e): posts a "no fill" answer later, on the main thread.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    private NoFill() {
    }

    public static AdError error() {
        return new AdError(AdError.NO_FILL, "no fill");
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
