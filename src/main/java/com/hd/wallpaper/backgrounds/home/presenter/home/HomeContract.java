/*
 * Declares presenter actions for choosing a home function by position and for opening settings.
 */
package com.hd.wallpaper.backgrounds.home.presenter.home;

import com.torvetec.module.framework.base.presenter.BasePresenter;

public interface HomeContract extends BasePresenter {

    void onFunctionSelected(int position);

    void openSettings();

}
