package com.torvetec.module.framework.base.view;

import android.os.Bundle;
import android.view.View;

import com.torvetec.module.framework.base.view.activity.BaseActivity;
import com.torvetec.module.framework.base.view.fragment.BaseFragment;
import com.torvetec.module.framework.base.view.widget.multistate.ViewStateSwitcher;
import com.torvetec.module.framework.d.ViewUtil;

/**
 * Runs a screen's hooks in order.
 */
public final class ViewBinder {

    private ViewBinder() {
    }

    /**
     * Activity: content view, extras, presenter, views, listeners, then the state switcher.
     */
    @SuppressWarnings("unchecked")
    public static void bind(BaseActivity activity, Bundle savedInstanceState) {
        int layoutId = activity.getLayoutId();
        if (layoutId > 0) {
            activity.setContentView(layoutId);
        }
        // Presenters may be built from the extras, so they are read first.
        activity.initData(activity.getIntent() != null ? activity.getIntent().getExtras() : null);
        activity.setPresenter(activity.createPresenter());
        activity.initViews();
        activity.initListeners();
        View content = ViewUtil.getContentView(activity);
        if (content != null) {
            ViewStateSwitcher switcher = ViewUtil.findChildView(content, ViewStateSwitcher.class);
            if (switcher != null) {
                activity.setMultiStateLayout(switcher);
            }
        }
        if (savedInstanceState != null) {
            activity.onRestoreState(savedInstanceState);
        }
    }

    /**
     * Fragment: arguments, views, listeners and saved state; the presenter comes later, in
     * onViewCreated, so these hooks must not use it. root may be null.
     */
    public static void bind(BaseFragment fragment, View root, Bundle savedInstanceState) {
        fragment.initData(fragment.getArguments());
        fragment.initViews();
        fragment.initListeners();
        if (root != null) {
            ViewStateSwitcher switcher = ViewUtil.findChildView(root, ViewStateSwitcher.class);
            if (switcher != null) {
                fragment.setMultiStateLayout(switcher);
            }
        }
        if (savedInstanceState != null) {
            fragment.onRestoreState(savedInstanceState);
        }
    }
}
