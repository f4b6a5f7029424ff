package com.torvetec.module.framework.base;

import android.app.Application;

/**
 * Application base that keeps the running instance for code without a context at hand.
 */
public class BaseApplication extends Application {

    private static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static Application getApplication() {
        return application;
    }
}
