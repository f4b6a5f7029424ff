/*
 * Declares a presenter that can be refreshed and can release what it holds.
 */
package com.hd.wallpaper.backgrounds.home.presenter.home;

import com.torvetec.module.framework.base.presenter.BasePresenter;

@Deprecated
public interface HomeAdContract extends BasePresenter {

    void refresh();

    void release();


}
