package com.torvetec.module.framework.base.presenter;

/**
 * Presenter contract driven by BaseActivity/BaseFragment: onCreate once the view is bound,
 * onDestroy when the view goes away.
 */
public interface BasePresenter {

    void onCreate();

    void onDestroy();
}
