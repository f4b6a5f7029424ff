package com.hd.wallpaper.backgrounds.wallpaperdetial.manager;

import android.content.Context;

/**
 * Preload hook of the detail page; the page needs nothing loaded ahead besides its reward ad.
 */
public class DetailManager {

    private static DetailManager instance;

    private DetailManager() {
    }

    public static synchronized DetailManager getInstance(Context context) {
        if (instance == null) {
            instance = new DetailManager();
        }
        return instance;
    }

    public void prepare() {
    }
}
