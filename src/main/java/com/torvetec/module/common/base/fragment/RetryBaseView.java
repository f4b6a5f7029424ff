/*
 * Wires a retry click when the framework shows its error view, and drops empty toast messages.
 */
package com.torvetec.module.common.base.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvetec.module.common.ModuleResources;
import com.torvetec.module.common.util.toast.ToastUtils;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.base.view.fragment.BaseFragment;

/**
 * 带错误布局 视图基类
 */
public abstract class RetryBaseView<P extends BasePresenter> extends BaseFragment<P> {

  /**
   * Looked up lazily and kept once found, so the click listener is set only once.
   */
  private TextView retryView;

  @Override
  public void showErrorView(int errorType, String errorMsg) {
    super.showErrorView(errorType, errorMsg);
    // Null means not found yet; if the layout has no tv_retry view, the lookup runs again on each
    // error.
    if (rootView != null && retryView == null) {
      retryView = (TextView) rootView.findViewById(ModuleResources.id.tv_retry);
      if (retryView != null) {
        retryView.setOnClickListener(this::onRetryClick);
      }
    }

  }

  private void onRetryClick(View v) {
    onRetry();
  }

  @Override
  public void showToast(String msg) {
    if (TextUtils.isEmpty(msg)) {
      return;
    }
    // Null and empty messages never reach ToastUtils; shown messages use a duration of 2000.
    ToastUtils.show(msg, 2000);
  }

  /**
   * Does nothing by default; subclasses override it to react to the retry click.
   */
  public void onRetry(){}
}
