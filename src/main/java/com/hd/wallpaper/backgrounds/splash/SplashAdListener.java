/*
 * Callbacks a splash screen view receives as its ad is shown, clicked, closed or fails.
 */
package com.hd.wallpaper.backgrounds.splash;

import com.torvetec.module.framework.base.view.BaseView;

public interface SplashAdListener extends BaseView {

    void onAdClicked();

    void onAdClosed();

    void onAdShown();

    void onAdFailed();
}
