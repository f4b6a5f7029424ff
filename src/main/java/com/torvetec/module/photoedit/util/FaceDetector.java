/*
 * Sets up the face SDK lazily and uses it for face counts and face points. init must run first,
 * and the constructor starts SDK setup right away. Setup runs on a single background thread when
 * started from the main thread, and on the calling thread otherwise. Each detection call goes
 * through waitForInit, which starts setup again if none is running and then waits up to two
 * seconds on initLock for setInitResult to publish the outcome. Failures come back as -1 or null.
 */
package com.torvetec.module.photoedit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;

import com.calnenor.ad.utils.AdLog;
import com.velvotec.FaceSdk;
import com.velvotec.bean.FacePoints;
import com.velvotec.face.OptimizationRecognize;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class FaceDetector {

    /**
     * Volatile so that the double-checked creation in init gives other threads a fully built
     * instance.
     */
    private static volatile FaceDetector instance;

    private final Object initLock = new Object();
    private final Context appContext;
    private volatile Executor executor;
    // 标识SDK是否已经初始化成功。
    private volatile boolean initialized;
    // AtomicBoolean的cas可以保证如果其他线程已经更新成功了，则当前这个线程就不会再次尝试了。
    private AtomicBoolean initializing;
    /**
     * Turns true on the first setup attempt only; later attempts first ask the SDK whether it is
     * already ready before running setup again.
     */
    private AtomicBoolean initStarted;

    /**
     * Only the first call's context is used; later calls do nothing.
     */
    public static void init(Context appContext) {
        if (instance == null) {
            synchronized (FaceDetector.class) {
                if (instance == null) {
                    instance = new FaceDetector(appContext);
                }
            }
        }
    }

    /**
     * Throws IllegalStateException until init has run; FilterImageUtil.detectFaceCount goes
     * through here, so it needs init first.
     */
    public static FaceDetector getInstance() {
        synchronized (FaceDetector.class) {
            if (instance == null) {
                throw new IllegalStateException("FaceAppUtil have not init!");
            }
        }
        return instance;
    }

    private FaceDetector(Context context) {
        initializing = new AtomicBoolean(false);
        initStarted = new AtomicBoolean(false);
        // Keeps the application context rather than the passed one; the fields must be set before
        // tryInitFaceApp, because setup may run inline on this thread.
        this.appContext = context.getApplicationContext();
        tryInitFaceApp();
    }

    /**
     * Returns the SDK's count once setup has succeeded, or -1 when setup failed, timed out, or the
     * SDK threw.
     */
    public int detectFaceCount(Bitmap bitmap) {
        try {
            if (waitForInit()) {
                AdLog.infoWithTag("FaceAppUtil", "detectFaces : start");
                int faceCount = FaceSdk.countFaces(bitmap);
                AdLog.infoWithTag("FaceAppUtil", "detectFaces : face count = " + faceCount);
                return faceCount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdLog.infoWithTag("FaceAppUtil", "detectFaces : init failed");
        return -1;
    }

    /**
     * Uses only the first face and returns two points, built from the flat coordinate pairs at
     * indices 0–1 and 64–65. Returns null when setup fails, no face is found, the entry or its
     * array is null, or anything throws, including an array that is too short.
     */
    public PointF[] detectFacePoints(Bitmap bmDetect) {
        try {
            if (!waitForInit()) {
                return null;
            }

            // 获取检测点
            FacePoints[] faces = FaceSdk.detectFaces(bmDetect);

            if (faces == null || faces.length == 0) {
                return null;
            }
            FacePoints facePoints = faces[0];
            if (facePoints != null) {
                float[] pts = facePoints.getPoints();
                if (pts != null) {
                    PointF[] pointFs = new PointF[2];
                    pointFs[0] = new PointF(pts[0], pts[1]);
                    pointFs[1] = new PointF(pts[64], pts[65]);
                    return pointFs;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    private void tryInitFaceApp() {
        // The compare-and-set lets only one caller start setup at a time; the others return and
        // rely on waitForInit to wait for the result.
        if (!initializing.compareAndSet(false, true)) {
            AdLog.infoWithTag("FaceAppUtil", "tryInitFaceApp : init process running");
            return;
        }

        // On the first attempt setup starts directly. On later attempts the SDK may already be up
        // from an earlier run, and then success is recorded without calling init again.
        if (!initStarted.compareAndSet(false, true)) {

            if (FaceSdk.isReady()) {
                AdLog.infoWithTag("FaceAppUtil", "tryInitFaceApp : init isLoadSuccess!");
                setInitResult(true);
            } else {
                initSdkAsync();
            }
            return;
        }
        initSdkAsync();
    }

    private void initSdkAsync() {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                doInitSdk();
            }
        });
    }

    /**
     * Success and error arrive through the SDK callback. A throwable here also records failure, so
     * waiters wake up. The model call runs right after init, without waiting for that callback.
     */
    private void doInitSdk() {
        OptimizationRecognize.ResultCallback resultCallback = new OptimizationRecognize.ResultCallback() {

            @Override
            public void onInitSuccess(int id) {
                AdLog.infoWithTag("FaceAppUtil", "init success - " + id);
                setInitResult(true);
            }

            @Override
            public void onInitError(int id) {
                AdLog.infoWithTag("FaceAppUtil", "init failed - " + id);
                setInitResult(false);
            }
        };

        AdLog.infoWithTag("FaceAppUtil", "tryInitFaceApp : start init");
        try {
            FaceSdk.init(appContext, resultCallback);
            FaceSdk.initModels(202); // 初始化检测模型
        } catch (Throwable e) {
            AdLog.errorWithTag("FaceAppUtil", "init error - " + e.getMessage());
            setInitResult(false);
        }
    }

    /**
     * Skips locking once setup has succeeded. Otherwise it waits only while initializing is set,
     * and it checks that flag under initLock, so a result published just before the wait is not
     * missed. After a timeout or an interrupt it returns whatever initialized holds at that point.
     */
    private boolean waitForInit() {
        if (initialized) {
            return true;
        }
        if (!initializing.get()) {
            tryInitFaceApp();
        }
        synchronized (initLock) {
            // 判断有没有在初始化中？如果有，就需要等待。
            if (initializing.get()) {
                // Two seconds, so any caller, the main thread included, blocks about this long at
                // most per call.
                long timeout = 2 * 1000L;
                try {
                    AdLog.errorWithTag("FaceAppUtil", "wait for SDK init, timeout : " + (timeout / 1000) + "s");
                    initLock.wait(timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return initialized;
        }
    }

    /**
     * Off the main thread the task runs inline, so a background caller does SDK setup itself; only
     * main-thread callers hand it to the executor.
     */
    private void runOnWorker(Runnable r) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            r.run();
        } else {
            getExecutor().execute(r);
        }
    }

    /**
     * Writes the result and clears initializing under initLock, then wakes every waiter so each
     * one reads the new value.
     */
    private void setInitResult(boolean success) {
        synchronized (initLock) {
            initialized = success;
            initializing.set(false);
            initLock.notifyAll();
        }
    }

    /**
     * Created on first need with double-checked locking on this instance; one single-thread
     * executor serves every setup run.
     */
    private Executor getExecutor() {
        if (executor == null) {
            synchronized (this) {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return executor;
    }
}
