package com.hd.wallpaper.backgrounds.livewallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torvetec.module.framework.d.a.LogUtil;

/**
 * Hands pictures to the app's live wallpaper (LiveWallpaperService). When that wallpaper is not
 * the current one, the system's live wallpaper chooser is opened on it.
 */
public class LiveWallpaperManager {

    private static final String TAG = "LiveWallpaperManager";

    private static LiveWallpaperManager instance;

    public static synchronized LiveWallpaperManager getInstance() {
        if (instance == null) {
            instance = new LiveWallpaperManager();
        }
        return instance;
    }

    private LiveWallpaperManager() {
    }

    /**
     * Shows the file on the live wallpaper.
     */
    public void setWallpaper(Context context, Uri file) {
        LiveWallpaperSettings settings = LiveWallpaperSettings.getInstance();
        settings.setWallpaperPath(file.getPath());
        settings.setEnabled(true);
        if (!isCurrentWallpaper(context)) {
            openChooser(context);
        }
    }

    /**
     * True when the app's live wallpaper is the current wallpaper.
     */
    public boolean isCurrentWallpaper(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && context.getPackageName().equals(info.getPackageName())
                && LiveWallpaperService.class.getName().equals(info.getServiceName());
    }

    /**
     * Opens the system chooser on the app's live wallpaper.
     */
    public void openChooser(Context context) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context.getPackageName(), LiveWallpaperService.class.getName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.error(TAG, "no live wallpaper chooser: " + e);
        }
    }
}
