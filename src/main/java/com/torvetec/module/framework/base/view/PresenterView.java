package com.torvetec.module.framework.base.view;

import android.os.Bundle;

import com.torvetec.module.framework.base.presenter.BasePresenter;

/**
 * Screen hooks that ViewBinder calls in order: layout, presenter, data, views, listeners.
 */
public interface PresenterView<P extends BasePresenter> {

    P createPresenter();

    int getLayoutId();

    /**
     * Reads the intent extras (activity) or arguments (fragment).
     */
    default void initData(Bundle extras) {
    }

    default void initViews() {
    }

    default void initListeners() {
    }

    /**
     * Called with the saved state when the screen is re-created.
     */
    default void onRestoreState(Bundle savedInstanceState) {
    }
}
