package com.hd.wallpaper.backgrounds.wallpaper.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.hd.wallpaper.backgrounds.home.model.recommend.RecommendConfig;

/**
 * <br> ClassName:   WallpaperJumpModel
 * <br> Description: 壁纸页自动跳转; the first list is opened automatically only once.
 */
public class WallpaperJumpModel {

    @SuppressLint("StaticFieldLeak")
    private static WallpaperJumpModel instance;

    private final RecommendConfig config;

    public static synchronized WallpaperJumpModel getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperJumpModel(context.getApplicationContext());
        }
        return instance;
    }

    private WallpaperJumpModel(Context context) {
        config = new RecommendConfig(context);
    }

    /**
     * True only the first time it is asked.
     */
    public boolean consumeAutoJump() {
        return config.nextAutoJumpCount() == 0;
    }
}
