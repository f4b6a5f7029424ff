package com.torvetec.module.framework.dummy;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.cs.bd.commerce.util.LogUtils;

import java.lang.reflect.Method;

/**
 * 修改管理Application
 */
public class DummyApplication extends Application {

    public static final String TAG = "DummyApplication";

    public DummyApplication() {
        super();
    }

    @Override
    public Context getApplicationContext() {
        return this;
    }

    @Override
    public PackageManager getPackageManager() {
        // A new wrapper is built on every call, so there is no caching.
        return new DummyPackageManager(getBaseContext().getPackageManager(), getBaseContext().getPackageName(), getBaseContext());
    }

    /**
     * Calls the hidden Application.attach(Context) to set the base context. Failures are only
     * logged, and the base context then stays unset, so getBaseContext() returns null afterwards.
     */
    public void invokeAttach(Context base) {
        try {
            LogUtils.d(TAG, "DummyApplication-> context :" + base);
            Method method = Application.class.getDeclaredMethod("attach", Context.class);
            method.setAccessible(true);
            Object invokeMethod = method.invoke(this, base);
            LogUtils.d(TAG, "DummyApplication-> invokeMethod :" + invokeMethod);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "DummyApplication-> invokeMethod :" + e);
        }
    }

}
