/*
 * Presenter for the More screen. onCreate shows whether VersionCache reports a newer version and
 * applies the AB config's wallpaper switch to the view. loadAd registers an observer on that
 * config, and each change calls loadAd again to read the switch anew.
 */
package com.hd.wallpaper.backgrounds.home.presenter;

import com.calnenor.ad.commerce.ab.AbManager;
import com.hd.wallpaper.backgrounds.home.view.more.MoreView;
import com.hd.wallpaper.backgrounds.version.VersionCache;
import com.torvetec.module.framework.base.presenter.AbstractPresenter;

public class MorePresenter extends AbstractPresenter<MoreView> {

    private boolean adObserving = false;

    public MorePresenter(MoreView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        loadVersion();
        loadAd();
    }

    @Override
    public void onDestroy() {

    }

    public void loadVersion() {
        VersionCache versionCache = new VersionCache(view.getContext());
        view.showNewVersion(versionCache.hasNewVersion());
    }

    public void loadAd() {
        view.setWallpaperEnabled(AbManager.createDefaultConfig().isWallpaperEnabled());
        // onAdChanged calls loadAd again, so without this flag every change would add one more
        // observer and multiply the calls.
        if (!adObserving) {
            adObserving = true;
            AbManager.createDefaultConfig().observe(view, MorePresenter.this::onAdChanged);
        }
    }

    private void onAdChanged(Integer integer) {
        loadAd();
    }
}
