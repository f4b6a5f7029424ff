/*
 * Decides where the app goes once the splash finishes: either to the wallpaper transition screen
 * or to the home route. It then tells the view to move on.
 */
package com.hd.wallpaper.backgrounds.splash.ad;

import android.content.Context;

import com.calnenor.ad.commerce.ab.AbManager;
import com.hd.wallpaper.backgrounds.livewallpaper.LiveWallpaperManager;
import com.hd.wallpaper.backgrounds.livewallpaper.LiveWallpaperSettings;
import com.hd.wallpaper.backgrounds.livewallpaper.guide.GuideManager;
import com.hd.wallpaper.backgrounds.livewallpaper.transition.WallpaperTransitionActivity;
import com.hd.wallpaper.backgrounds.splash.SplashNavigationView;
import com.torvetec.module.framework.base.presenter.AbstractPresenter;
import com.torvetec.module.common.router.RouterHelper;

public class SplashPresenter extends AbstractPresenter<SplashNavigationView> implements SplashFinishListener {

    public SplashPresenter(SplashNavigationView view) {
        super(view);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onSplashFinish() {
        Context context = getContext();
        boolean wallpaperEnabled = AbManager.createDefaultConfig().isWallpaperEnabled();
        boolean diffrent = !LiveWallpaperManager.getInstance().isCurrentWallpaper(context);
        // The transition screen opens only when all three hold: the AbManager default config
        // enables wallpaper, the app's live wallpaper is not the current one, and the guide is
        // enabled. Any false value falls back to the home route.
        if (wallpaperEnabled && diffrent && GuideManager.getInstance().isGuideEnabled()) {
            // 数据中开启了引导页，并且是正常的
            LiveWallpaperSettings.getInstance().setEnabled(false);
            WallpaperTransitionActivity.start(context);
        } else {
            RouterHelper.navigate("/main", "/newHomeActivity");
        }
        // Runs on both branches, after the next screen has been started.
        view.navigateNext();
    }
}
