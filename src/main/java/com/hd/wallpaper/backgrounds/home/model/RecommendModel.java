package com.hd.wallpaper.backgrounds.home.model;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import io.reactivex.Observable;

/**
 * The recommend root module, whose children are the home's tabs.
 */
public interface RecommendModel {

    Observable<ModuleDataBean> requestData();

    void release();

    int getPageCount();
}
