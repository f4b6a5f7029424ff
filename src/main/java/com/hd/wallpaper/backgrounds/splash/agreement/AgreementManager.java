/*
 * Lazily created singleton that stores whether the user has agreed, as a boolean in the private
 * "Agreement" preferences file.
 */
package com.hd.wallpaper.backgrounds.splash.agreement;

import android.content.Context;
import android.content.SharedPreferences;

public class AgreementManager {

    private SharedPreferences mPreferences;
    private static AgreementManager sInstance;

    public static AgreementManager getInstance(Context context) {
        // Only the first caller's context opens the preferences; contexts passed later are
        // ignored.
        if (sInstance == null) {
            sInstance = new AgreementManager(context);
        }
        return sInstance;
    }

    private AgreementManager(Context context) {
        mPreferences = context.getSharedPreferences("Agreement", Context.MODE_PRIVATE);
    }

    public boolean isGranted() {
        return mPreferences.getBoolean("Granted", false);
    }

    // 设置已经同意
    public void setGranted() {
        mPreferences.edit().putBoolean("Granted", true).apply();
    }
}
