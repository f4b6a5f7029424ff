/*
 * Declares the activity view contract, combining base view and presenter-view behaviour with an
 * initViews hook that implementations must provide.
 */
package com.torvetec.module.framework.base.view.activity;

import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.base.view.BaseView;
import com.torvetec.module.framework.base.view.PresenterView;

/**
 * activity view抽象接口
 */

public interface ActivityView<P extends BasePresenter> extends BaseView, PresenterView<P> {
    void initViews();
}
