package com.calnenor.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * 广告请求使用的用户 id（Android id）
 */
public class UserIdProvider {

    private static volatile UserIdProvider instance;
    private final Context context;

    private UserIdProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UserIdProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (UserIdProvider.class) {
                if (instance == null) {
                    instance = new UserIdProvider(context);
                }
            }
        }
        return instance;
    }

    @SuppressLint("HardwareIds")
    public String getUserId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
