/*
 * Process-wide wrapper over the "sp_ab_model" preference file, which holds A/B bookkeeping such as
 * AbTestHelper's per-sid upload timestamps. Every accessor only delegates to SharedPrefsBase.
 */
package com.calnenor.ad.commerce.ab.base;

import android.content.Context;

import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;

/**
 * ab 测试的 sharedPreferences 的实例封装
 */

public class AbPrefs extends SharedPrefsBase {

    public static volatile AbPrefs instance = null;

    /**
     * Double-checked locking on the volatile field builds a single instance. The context from the
     * first call is the one kept, and later contexts are ignored.
     */
    public static AbPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (AbPrefs.class) {
                if (instance == null) {
                    instance = new AbPrefs(context);
                }
            }
        }
        return instance;
    }

    private AbPrefs(Context context) {
        super(context, "sp_ab_model", Context.MODE_PRIVATE);
    }

    /**
     * Overriding the protected long accessors in this package lets AbTestHelper call them, because
     * Java grants protected access within the declaring class's package.
     */
    @Override
    protected void putLong(String key, long value) {
        super.putLong(key, value);
    }

    @Override
    protected long getLong(String key, long defValue) {
        return super.getLong(key, defValue);
    }


    @Override
    public void putBoolean(String key, boolean value) {
        super.putBoolean(key, value);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return super.getBoolean(key, defValue);
    }

    @Override
    public void putInt(String key, int value) {
        super.putInt(key, value);
    }

    @Override
    public int getInt(String key, int defValue) {
        return super.getInt(key, defValue);
    }

    @Override
    public void putString(String key, String value) {
        super.putString(key, value);
    }

    @Override
    public String getString(String key, String defValue) {
        return super.getString(key, defValue);
    }
}
