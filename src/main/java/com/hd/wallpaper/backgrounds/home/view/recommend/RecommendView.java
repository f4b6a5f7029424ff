package com.hd.wallpaper.backgrounds.home.view.recommend;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import java.util.List;

/**
 * The recommend page: the root module's children as tabs, one module page each.
 */
public interface RecommendView {

    void setupTabs(ModuleDataBean root, int highlight);

    void setPages(List<ModuleDataBean> pages);

    void showEmptyView();

    void showErrorView(int errCode, String errMsg);
}
