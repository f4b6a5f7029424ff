/*
 * Callbacks FigurePresenter uses to push category and item lists, or an error message with the
 * last cached list (null when none), plus the lifecycle owner and activity it needs.
 */
package com.torvetec.module.figureedit.ui.main;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;

import com.torvetec.module.figureedit.bean.FigureCategory;
import com.torvetec.module.figureedit.bean.FigureItem;
import com.torvetec.module.framework.base.view.BaseView;

import java.util.List;

public interface FigureView extends BaseView {
    void showFigures(List<FigureCategory> list);

    void showFiguresError(List<FigureCategory> list, String msg);

    void showContent(List<FigureItem> list);

    void showContentError(List<FigureItem> list, String msg);

    LifecycleOwner getLifecycleOwner();

    Activity getActivity();
}
