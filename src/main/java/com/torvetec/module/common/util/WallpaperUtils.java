package com.torvetec.module.common.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sets pictures as the system wallpaper or the lock screen through WallpaperManager.
 */
public class WallpaperUtils {

    /**
     * The picture becomes the lock screen; the result arrives on the main thread.
     */
    public static Single<Boolean> setLockScreen(Context context, Uri uri) {
        return setWallpaper(context, uri, WallpaperManager.FLAG_LOCK);
    }

    /**
     * The picture becomes the home screen wallpaper; the result arrives on the main thread.
     */
    public static Single<Boolean> applyWallpaper(Context context, Uri uri) {
        return setWallpaper(context, uri, WallpaperManager.FLAG_SYSTEM);
    }

    private static Single<Boolean> setWallpaper(Context context, Uri uri, int which) {
        Context appContext = context.getApplicationContext();
        return Single.fromCallable(() -> {
            try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
                return WallpaperManager.getInstance(appContext).setStream(in, null, true, which) != 0;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
