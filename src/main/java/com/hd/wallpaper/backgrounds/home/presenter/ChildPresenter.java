/*
 * Contract for the presenter of one paged child-module list: load and refresh data, track the page
 * index, detach the view, and attach an ad.
 */
package com.hd.wallpaper.backgrounds.home.presenter;

import com.calnenor.ad.bean.BaseAdBean;

public interface ChildPresenter {

    /**
     * 设置当前页码
     */
    void setPageIndex(int pageIndex);

    int getPageIndex();

    /**
     * 请求数据
     */
    void loadData();

    /**
     * 刷新，请求最新数据
     */
    void refresh();

    void destroy();

    /**
     * 一页请求多少数据
     */
    int getPageSize();

    /**
     * 一共多少页
     */
    int getPageCount();

    /**
     * 释放引用
     */
    void detachView();

    /**
     * 关联广告
     */
    void showAd(BaseAdBean adBean);
}
