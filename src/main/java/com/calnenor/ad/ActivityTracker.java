package com.calnenor.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.calnenor.ad.commerce.CommerceEnv;

import java.lang.ref.WeakReference;

/**
 * 记录当前处于前台的 Activity；首次获取实例时向 Application 注册
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static volatile ActivityTracker instance;
    private WeakReference<Activity> top;

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                    Context context = CommerceEnv.instance != null ? CommerceEnv.instance.getAppContext() : null;
                    if (context != null && context.getApplicationContext() instanceof Application) {
                        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 当前前台 Activity，没有时返回 null
     */
    public Activity getTopActivity() {
        Activity activity = top != null ? top.get() : null;
        return activity != null && !activity.isFinishing() ? activity : null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (top != null && top.get() == activity) {
            top = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
