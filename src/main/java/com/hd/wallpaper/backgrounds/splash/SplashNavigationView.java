/*
 * View contract for a splash screen that is told when to move past the splash.
 */
package com.hd.wallpaper.backgrounds.splash;

import com.torvetec.module.framework.base.view.BaseView;

public interface SplashNavigationView extends BaseView {

    void navigateNext();
}
