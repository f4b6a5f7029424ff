package com.torvetec.module.framework.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torvetec.module.framework.base.BaseApplication;

/**
 * Presenter base holding its view; subclasses override onCreate/onDestroy as needed.
 */
public abstract class AbstractPresenter<V> implements BasePresenter {

    protected V view;

    public AbstractPresenter(V view) {
        this.view = view;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Context of the view: the activity itself, the fragment's context or the view's context;
     * the application when the view is none of these.
     */
    public Context getContext() {
        if (view instanceof Activity) {
            return (Context) view;
        }
        if (view instanceof Fragment) {
            return ((Fragment) view).getContext();
        }
        if (view instanceof View) {
            return ((View) view).getContext();
        }
        if (view instanceof Context) {
            return (Context) view;
        }
        return BaseApplication.getApplication();
    }
}
