package com.hd.wallpaper.backgrounds.livewallpaper.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hd.wallpaper.backgrounds.livewallpaper.LiveWallpaperSettings;
import com.torvetec.module.framework.base.BaseApplication;

/**
 * The live wallpaper guide brings the user back to the app's live wallpaper: it is enabled once a
 * picture has been chosen for it, and shown once per chosen picture.
 */
public class GuideManager {

    private static final String PREFS_NAME = "live_wallpaper_guide";
    private static final String KEY_SHOWN_FOR = "shown_for";

    private static GuideManager instance;

    public static synchronized GuideManager getInstance() {
        if (instance == null) {
            instance = new GuideManager();
        }
        return instance;
    }

    private GuideManager() {
    }

    private static SharedPreferences preferences() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isGuideEnabled() {
        String path = LiveWallpaperSettings.getInstance().getWallpaperPath();
        return !TextUtils.isEmpty(path) && !path.equals(preferences().getString(KEY_SHOWN_FOR, null));
    }

    public void markGuideShown() {
        preferences().edit().putString(KEY_SHOWN_FOR, LiveWallpaperSettings.getInstance().getWallpaperPath()).apply();
    }
}
