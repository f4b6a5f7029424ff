/*
 * Presenter contract for the home tab screen: load the tab data and report the page count.
 */
package com.hd.wallpaper.backgrounds.home.presenter;

import com.torvetec.module.framework.base.presenter.BasePresenter;

public interface RecommendPresenter extends BasePresenter {
    void loadRecommend();
    int getPageCount();
}
