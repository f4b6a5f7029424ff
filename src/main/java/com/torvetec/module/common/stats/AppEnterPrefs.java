/*
 * Stores one flag, whether the next-day return event has been reported, in a private preferences
 * file named after this class, so EventReporter sends that event at most once while the flag
 * persists.
 */
package com.torvetec.module.common.stats;

import android.content.Context;

import com.torvetec.module.common.CommonApplication;
import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;

/**
 * App进入相关业务数据上报SharedPreference
 */
public class AppEnterPrefs extends SharedPrefsBase {
    private static AppEnterPrefs instance;

    /**
     * Creates the single instance on first call, checking again under the class lock so that
     * concurrent first callers build only one, bound to the application context.
     */
    public static AppEnterPrefs getInstance() {
        if (instance == null) {
            synchronized (AppEnterPrefs.class) {
                if (instance == null) {
                    instance = new AppEnterPrefs(CommonApplication.getApplication());
                }
            }
        }
        return instance;
    }

    private AppEnterPrefs(Context context) {
        super(context, AppEnterPrefs.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * 用户是否已经上报过次日留存数据
     */
    private static final String KEY_HAS_UPLOAD_SECOND_DAY_ENTER_APP = "key_has_upload_second_day_enter_app";
    /**
     * Reads false until markSecondDayUploaded has run.
     */
    public boolean isSecondDayUploaded() {
        return getBoolean(KEY_HAS_UPLOAD_SECOND_DAY_ENTER_APP, false);
    }
    public void markSecondDayUploaded() {
        putBoolean(KEY_HAS_UPLOAD_SECOND_DAY_ENTER_APP, true);
    }
}
