/*
 * Process-wide singleton that runs portrait processing off the main thread and reports each result
 * through its own LiveData. Model loading starts in the constructor, and the loading flag keeps it
 * to one load at a time. The outcome is published in modelReady under lock, where notifyAll wakes
 * any caller blocked in ensureReady. dispatch runs work inline when already off the main thread,
 * and otherwise on a lazily created two-thread pool.
 */
package com.cs.bd.effect.portrait.processor;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.cs.bd.effect.portrait.FaceApp;
import com.cs.bd.effect.portrait.process.result.BitmapPairResult;
import com.cs.bd.effect.portrait.process.task.FaceProcessTask;
import com.cs.bd.effect.portrait.process.task.PortraitTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PortraitProcessor implements PortraitService {

    @Override
    public LiveData<BitmapPairResult> process(final Bitmap bitmap) {
        // Each call gets a new LiveData, and postValue is used because the runnable may run on a
        // worker thread. A model that is not ready yields code 1 with the original bitmap and no
        // processed one.
        final MutableLiveData<BitmapPairResult> result = new MutableLiveData<>();
        dispatch(new Runnable() {
            @Override
            public void run() {
                if (!ensureReady()) {
                    result.postValue(new BitmapPairResult(1, bitmap, null));
                    return;
                }

                FaceProcessTask task = new FaceProcessTask();
                task.setCallback(new PortraitTask.Callback<BitmapPairResult>() {
                    @Override
                    public void onSuccess(BitmapPairResult r) {
                        result.postValue(r);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        result.postValue(new BitmapPairResult(code, bitmap, null));
                    }
                });
                task.execute(bitmap);

            }
        });
        return result;
    }


    private static volatile PortraitProcessor instance;

    /**
     * Double-checked locking on the volatile instance means the first caller's context is the one
     * kept, and later contexts are ignored.
     */
    public static PortraitService getInstance(Context context) {
        if (instance == null) {
            synchronized (PortraitProcessor.class) {
                if (instance == null) {
                    instance = new PortraitProcessor(context);
                }
            }
        }
        return instance;
    }

    private final Context appContext;
    private volatile Executor executor;
    private volatile boolean modelReady;
    private AtomicBoolean loading = new AtomicBoolean(false);
    private Object[] lock = new Object[]{};

    private PortraitProcessor(Context context) {
        // Only the application context is kept, so the singleton holds no reference to the calling
        // Activity.
        appContext = context.getApplicationContext();
        initModel();
    }

    /**
     * Blocks until loading ends. Off the main thread, initModel runs the load inline through
     * dispatch, so loading is already false on entering the lock. Otherwise the method waits for
     * notifyAll from the loading thread, and if interrupted it returns whatever modelReady holds
     * at that moment.
     */
    private boolean ensureReady() {
        if (modelReady) {
            return true;
        }
        if (!loading.get()) {
            initModel();
        }
        synchronized (lock) {
            /*
             * Check if initialization has been finished or not.
             */
            if (!loading.get()) {
                return modelReady;
            }
            try {
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return modelReady;
        }
    }

    private void initModel() {
        // compareAndSet lets a single caller start a load; the others return at once and rely on
        // ensureReady to wait.
        if (!loading.compareAndSet(false, true)) {
            return;
        }

        // If FaceApp already has a classifier, readiness is published at once without dispatching
        // a load.
        if (FaceApp.isReady()) {
            synchronized (lock) {
                modelReady = true;
                loading.set(false);
                lock.notifyAll();
            }
            return;
        }

        // 初始化model可能是个耗时操作
        dispatch(new Runnable() {
            @Override
            public void run() {
                try {
                    FaceApp.initialize(appContext, new FaceApp.Callback() {
                        @Override
                        public void onSuccess() {
                            synchronized (lock) {
                                modelReady = true;
                                loading.set(false);
                                lock.notifyAll();
                            }
                        }

                        @Override
                        public void onError(int code) {
                            synchronized (lock) {
                                modelReady = false;
                                loading.set(false);
                                lock.notifyAll();
                            }
                        }
                    });

                } catch (Throwable e) {
                    synchronized (lock) {
                        modelReady = false;
                        loading.set(false);
                        lock.notifyAll();
                    }
                }
            }
        });
    }

    private void dispatch(Runnable task) {
        // Work posted from the main thread goes to the pool; from any other thread it runs
        // synchronously on that thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            task.run();
            return;
        }
        getExecutor().execute(task);
    }

    private Executor getExecutor() {
        if (executor == null) {
            synchronized (this) {
                if (executor == null) {
                    executor = Executors.newFixedThreadPool(2, new PortraitThreadFactory());
                }
            }
        }
        return executor;
    }

    static class PortraitThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        /**
         * poolNumber is static, so each factory instance gets its own number in the thread name
         * prefix, for example FaceProcessor-pool-1-thread-1.
         */
        PortraitThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "FaceProcessor-pool-" +
                    poolNumber.getAndIncrement() +
                    "-thread-";
        }

        public Thread newThread(Runnable r) {
            // A stack size of zero leaves the choice to the VM, and threads are forced to
            // non-daemon at normal priority whatever the creating thread uses.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

}
