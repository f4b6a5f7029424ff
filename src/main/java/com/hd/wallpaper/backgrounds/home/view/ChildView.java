package com.hd.wallpaper.backgrounds.home.view;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import java.util.List;

/**
 * One module page of the recommend tabs.
 */
public interface ChildView {

    void showData(List<ModuleDataBean> modules);

    void noMoreData();

    void showEmptyView();

    void showErrorView(int errCode, String errMsg);
}
