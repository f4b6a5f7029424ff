package com.torvetec.module.framework.base.view.fragment;

import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.base.view.BaseView;
import com.torvetec.module.framework.base.view.PresenterView;

/**
 * Fragment view抽象接口
 */

public interface FragmentView<P extends BasePresenter> extends BaseView, PresenterView<P> {
}
