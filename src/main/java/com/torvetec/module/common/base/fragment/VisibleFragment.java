/*
 * Merges the separate Android signals (view creation, resume and pause, the user-visible hint,
 * hidden changes) into one visible or invisible state per fragment, and calls onFirstVisible,
 * onVisible and onInvisible only on real transitions. Every path goes through dispatchVisibility.
 * It keeps visibleToUser, refuses to show a fragment whose VisibleFragment parent is not visible,
 * and pushes each change down to shown child VisibleFragments.
 */
package com.torvetec.module.common.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvetec.module.framework.base.presenter.BasePresenter;

import java.util.List;

/**
 * 加入了可见性的callback框架
 */
public abstract class VisibleFragment<P extends BasePresenter> extends RetryBaseView<P> {

  /**
   * Gates setUserVisibleHint until onCreateView has run, so early hints are settled there instead.
   */
  private boolean viewCreated = false; // 是否创建完毕view
  /**
   * Set back to true by resetState, so onFirstVisible fires once per created view.
   */
  private boolean firstShow = true; // 是否是第一次显示
  private boolean visibleToUser = false; // 是否可见

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    viewCreated = true;

    // 此时，如果可见的话，走第一次同步
    if (!isHidden() && getUserVisibleHint()) {
      dispatchVisibility(true);
    }

    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    resetState();
  }

  @Override
  public void onResume() {
    super.onResume();
    // 非首次显示时，恢复后重新分发可见
    if (!firstShow && !isHidden() && !visibleToUser && getUserVisibleHint()) {
      dispatchVisibility(true);
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    if (visibleToUser && getUserVisibleHint()) {
      dispatchVisibility(false);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    // 当view没有创建完毕的时候，把处理权移交给onCreateView()
    if (viewCreated) {
      // Only a change against the tracked state dispatches; repeating the same hint does nothing.
      if (visibleToUser && !isVisibleToUser) {
        dispatchVisibility(false);
      } else if (!visibleToUser && isVisibleToUser) {
        dispatchVisibility(true);
      }
    }

  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden) {
      dispatchVisibility(false);
    } else {
      dispatchVisibility(true);
    }
  }

  /**
   * 分发可见性
   *
   * @param visible 是否可见
   */
  private void dispatchVisibility(boolean visible) {

    // A child cannot turn visible while its VisibleFragment parent is not; when the parent later
    // turns visible, dispatchChildVisibility re-sends visibility to the child.
    if (visible && isParentHidden()) {
      return;
    }

    if (visible == visibleToUser) {
      return;
    }

    visibleToUser = visible;
    if (visible) {
      // firstShow is cleared first, so the order is onFirstVisible, then onVisible, then the
      // children.
      if (firstShow) {
        firstShow = false;
        onFirstVisible();
      }
      onVisible();
      dispatchChildVisibility(true);
    } else {
      onInvisible();
      dispatchChildVisibility(false);
    }
  }

  private void resetState() {
    viewCreated = false;
    firstShow = true;
  }

  private boolean isParentHidden() {
    Fragment fragment = getParentFragment();
    if (fragment instanceof VisibleFragment) {
      return !((VisibleFragment) fragment).visibleToUser;
    }
    return false;
  }

  private void dispatchChildVisibility(boolean visible) {
    final FragmentManager childFragmentManager = getChildFragmentManager();
    final List<Fragment> fragments = childFragmentManager.getFragments();
    for (Fragment child : fragments) {

      if (!(child instanceof VisibleFragment)) {
        continue;
      }

      // Children that are hidden or have a false hint keep their own state and do not follow the
      // parent.
      if (child.isHidden() || !child.getUserVisibleHint()) {
        continue;
      }

      ((VisibleFragment) child).dispatchVisibility(visible);
    }
  }

  /**
   * 第一次显示的时候回调
   */
  protected void onFirstVisible() {
  }

  protected void onVisible() {
  }

  protected void onInvisible() {
  }

}
