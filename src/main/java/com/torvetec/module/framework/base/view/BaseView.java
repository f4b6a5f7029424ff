package com.torvetec.module.framework.base.view;

import com.torvetec.module.framework.base.view.widget.multistate.ViewStateSwitcher;

/**
 * View contract shared by activities and fragments: state switching and toasts.
 */
public interface BaseView {

    void showLoadingView();

    void showContentView();

    void showEmptyView();

    void showErrorView(int errCode, String errMsg);

    void setMultiStateLayout(ViewStateSwitcher viewStateSwitcher);

    void showToast(String msg);
}
