package com.torvetec.module.common.util.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.torvetec.module.framework.base.BaseApplication;

/**
 * Shows a toast from any thread over the application context.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * duration in ms; 2000 and below is a short toast, longer a long one.
     */
    public static void show(String msg, int duration) {
        final int length = duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Runnable task = () -> Toast.makeText(BaseApplication.getApplication(), msg, length).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
