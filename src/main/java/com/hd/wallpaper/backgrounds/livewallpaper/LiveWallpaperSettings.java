package com.hd.wallpaper.backgrounds.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvetec.module.framework.base.BaseApplication;

/**
 * Settings the live wallpaper engine reads: whether it shows the chosen picture, and its path.
 * When disabled the engine shows the system's own wallpaper.
 */
public class LiveWallpaperSettings {

    static final String PREFS_NAME = "live_wallpaper";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_PATH = "path";

    private static LiveWallpaperSettings instance;

    public static synchronized LiveWallpaperSettings getInstance() {
        if (instance == null) {
            instance = new LiveWallpaperSettings();
        }
        return instance;
    }

    private LiveWallpaperSettings() {
    }

    private static SharedPreferences preferences() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        return preferences().getBoolean(KEY_ENABLED, false);
    }

    public void setEnabled(boolean enabled) {
        preferences().edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public String getWallpaperPath() {
        return preferences().getString(KEY_PATH, null);
    }

    public void setWallpaperPath(String path) {
        preferences().edit().putString(KEY_PATH, path).apply();
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences().registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences().unregisterOnSharedPreferenceChangeListener(listener);
    }
}
