/*
 * Starts background preloading: it asks the recommend-page cache and the filter preloader for
 * their first data, then uses the given context to start PreloadAdService.
 */
package com.hd.wallpaper.backgrounds.home.presenter.home;

import android.content.Context;
import android.content.Intent;

import com.cs.bd.commerce.util.LogUtils;
import com.hd.wallpaper.backgrounds.home.preload.PreloadCache;
import com.torvetec.module.photoedit.filter.ad.PreloadAdService;
import com.torvetec.module.photoedit.preload.FilterPreloader;

class HomeInitializer {

    public static void preload(Context ctx){

        LogUtils.i("HomeInitializer","预加载推选页数据");
        PreloadCache.getInstance().preloadMain();

        LogUtils.i("HomeInitializer", "预加载滤镜页数据");
        FilterPreloader.getInstance().preloadFirstPage();
        // The context must be able to start services; an activity or the application context both
        // work here.
        ctx.startService(new Intent(ctx, PreloadAdService.class));

    }

}
