package com.hd.wallpaper.backgrounds.splash.ad;

import com.torvetec.module.framework.base.presenter.BasePresenter;

/**
 * Called when the splash flow is done.
 */
public interface SplashFinishListener extends BasePresenter {
    void onSplashFinish();
}
