package com.torvetec.module.framework.c;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.cs.bd.commerce.util.thread.AbstractThreadExecutor;
import com.cs.bd.commerce.util.thread.ThreadPoolManager;
import com.torvetec.module.framework.d.CpuInfo;

import java.util.concurrent.TimeUnit;

/**
 * Process-wide holder for a bounded thread pool, a single background looper thread and a
 * main-thread handler.
 */
public class ThreadHelper {

    private static ThreadHelper instance = null;

    private int threadCount = 1;

    private CommonThreadExecutor executor;

    private HandlerThread workerThread;
    private Handler workerHandler;

    private Handler mainHandler;

    private ThreadHelper() {
        // The core pool size is the CPU count minus one, clamped to the range 1 to 6. Example: 8
        // CPUs give 6, 4 CPUs give 3, and 1 CPU gives 1.
        threadCount = CpuInfo.getCpuCount() - 1;
        threadCount = Math.max(threadCount, 1);
        threadCount = Math.min(threadCount, 6);

        executor = new CommonThreadExecutor();

        // The looper thread is started once, in the constructor, and is never quit. Tasks posted
        // to it run one at a time, in order.
        workerThread = new HandlerThread("common-single-async-thread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static ThreadHelper getInstance() {
        // Double-checked locking. The field is not volatile, so other threads are not guaranteed
        // to see a fully constructed instance.
        if (instance == null) {
            synchronized (ThreadHelper.class) {
                if (instance == null) {
                    instance = new ThreadHelper();
                }
            }
        }
        return instance;
    }

    public void postToPool(Runnable task, String threadName) {
        // The "common-" prefix is added to every thread name passed in.
        executor.execute(task, "common-" + threadName);
    }

    /**
     * task will execute in the looper thread named "common-single-async-thread".
     */
    public void postToWorker(Runnable task) {
        workerHandler.post(task);
    }

    public void postToWorkerDelayed(Runnable task, long delayMillis) {
        workerHandler.postDelayed(task, delayMillis);
    }

    /**
     * Compares against the main looper's thread, so this is correct from any thread.
     */
    public static final boolean isMainThread() {
        return (Thread.currentThread() == Looper.getMainLooper().getThread());
    }

    public void postToMain(Runnable task) {
        mainHandler.post(task);
    }

    private class CommonThreadExecutor extends AbstractThreadExecutor {
        @Override
        protected ThreadPoolManager initThreadPoolManager() {
            ThreadPoolManager manager = ThreadPoolManager.buildInstance("common_thread_pool",
                    threadCount, 6, 60L, TimeUnit.SECONDS, false, getTaskExecuteListener());
            // Core threads also exit after 60 idle seconds, so an idle pool holds no threads.
            manager.allowCoreThreadTimeOut(true);
            return manager;
        }
    }

}
