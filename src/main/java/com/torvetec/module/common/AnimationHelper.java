package com.torvetec.module.common;

import android.content.Context;

import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;

/**
 * Remembers which one-time animations (guide hints) were already shown; prefs file
 * "animation_helper".
 */
public class AnimationHelper extends SharedPrefsBase {

    private static volatile AnimationHelper instance;

    public static AnimationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AnimationHelper.class) {
                if (instance == null) {
                    instance = new AnimationHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private AnimationHelper(Context context) {
        super(context, "animation_helper", Context.MODE_PRIVATE);
    }

    public boolean isAnimationShown(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public void setAnimationShown(String key, boolean shown) {
        putBoolean(key, shown);
    }
}
