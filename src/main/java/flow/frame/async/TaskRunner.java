package flow.frame.async;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程任务调度
 */
public class TaskRunner {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable task, long delay) {
        MAIN.postDelayed(task, delay);
    }
}
