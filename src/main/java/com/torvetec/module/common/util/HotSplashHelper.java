package com.torvetec.module.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Tells its listener when the app comes back to the foreground after some time in the
 * background (hot start), with the activity being started.
 */
public class HotSplashHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * Minimum time in the background before a return counts as a hot start.
     */
    private static final long MIN_BACKGROUND_MILLIS = 30 * 1000L;

    public interface Listener {
        void onHotStart(Activity activity);
    }

    private static volatile HotSplashHelper instance;

    private Listener listener;
    private int startedCount;
    private long backgroundTime;

    public static HotSplashHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (HotSplashHelper.class) {
                if (instance == null) {
                    instance = new HotSplashHelper((Application) context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private HotSplashHelper(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && backgroundTime > 0
                && System.currentTimeMillis() - backgroundTime >= MIN_BACKGROUND_MILLIS
                && listener != null) {
            listener.onHotStart(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount <= 0) {
            startedCount = 0;
            backgroundTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
