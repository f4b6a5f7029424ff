/*
 * Base fragment that inflates its layout once, keeps the root view for later view creations, binds
 * it, and creates and starts a presenter once a view exists. The presenter lives until the
 * fragment itself is destroyed, not just its view, so a recreated view reuses it. Loading, empty,
 * error and content views are delegated to an optional ViewStateSwitcher; when none is set they
 * only log.
 */
package com.torvetec.module.framework.base.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.base.view.ViewBinder;
import com.torvetec.module.framework.base.view.widget.multistate.ViewStateSwitcher;
import com.torvetec.module.framework.d.a.LogUtil;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements FragmentView<P> {

    protected Context context;
    protected P presenter;
    protected View rootView;

    private ViewStateSwitcher multiStateLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates only on the first call and only for a positive layout id. Otherwise the cached
        // view, or null, is returned, and null leaves the fragment without a view.
        if (this.rootView == null && getLayoutId() > 0) {
            this.rootView = inflater.inflate(getLayoutId(), container, false);
        }

        // Binding runs on every call, including when the cached root view is reused.
        ViewBinder.bind(this, rootView, savedInstanceState);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // createPresenter is called only while no presenter exists, so onCreate runs once per
        // presenter instance even if the view is created again.
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                presenter.onCreate();
            }
        }
    }


    // 设置多状态切换布局
    @Override
    public void setMultiStateLayout(ViewStateSwitcher viewStateSwitcher) {
        this.multiStateLayout = viewStateSwitcher;
    }


    public void showLoadingView() {
        // Each show method is a logged no-op until setMultiStateLayout has been called.
        if (multiStateLayout == null) {
            LogUtil.debug("BaseView", "mMultiStateLayout = null.");
            return;
        }
        multiStateLayout.switchState(4);
    }

    @Override
    public void showEmptyView() {
        if (multiStateLayout == null) {
            LogUtil.debug("BaseView", "mMultiStateLayout = null.");
            return;
        }
        multiStateLayout.switchState(2);
    }

    @Override
    public void showErrorView(int errCode, String errMsg) {
        LogUtil.debug("BaseView", "errorCode = " + errCode + "; reason = " + errMsg);
        if (multiStateLayout == null) {
            LogUtil.debug("BaseView", "mMultiStateLayout is null.");
            return;
        }
        multiStateLayout.switchState(3);
    }

    public void showContentView() {
        if (multiStateLayout == null) {
            LogUtil.debug("BaseView", "mMultiStateLayout = null.");
            return;
        }
        multiStateLayout.switchState(1);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed with the fragment, not in a view callback, and nulled so a
        // later view creation would build a new one.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }
}
