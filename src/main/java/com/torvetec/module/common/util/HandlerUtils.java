package com.torvetec.module.common.util;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler shortcuts.
 */
public class HandlerUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        MAIN.removeCallbacks(task);
    }

    /**
     * Runs the task once, when the page (activity or fragment) is first started.
     */
    public static void runOnPagerStart(LifecycleOwner page, Runnable task) {
        page.getLifecycle().addObserver(new StartObserver(page, task));
    }

    private static class StartObserver implements LifecycleObserver {
        private final LifecycleOwner page;
        private final Runnable task;

        StartObserver(LifecycleOwner page, Runnable task) {
            this.page = page;
            this.task = task;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            page.getLifecycle().removeObserver(this);
            task.run();
        }
    }
}
