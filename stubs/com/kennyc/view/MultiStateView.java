// Stand-in for com.kennyc:multistateview MultiStateView (not served by any registry here): a FrameLayout showing its content, error, empty or loading view.
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of four views. The state views come from the layout attributes msv_loadingView,
 * msv_emptyView and msv_errorView (layout references) and msv_viewState (the first state); the
 * content is the child declared in the layout.
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View contentView;
    private View errorView;
    private View emptyView;
    private View loadingView;
    private int viewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("msv_loadingView".equals(name)) {
                loadingView = inflateState(inflater, attrs.getAttributeResourceValue(i, 0));
            } else if ("msv_emptyView".equals(name)) {
                emptyView = inflateState(inflater, attrs.getAttributeResourceValue(i, 0));
            } else if ("msv_errorView".equals(name)) {
                errorView = inflateState(inflater, attrs.getAttributeResourceValue(i, 0));
            } else if ("msv_viewState".equals(name)) {
                viewState = attrs.getAttributeIntValue(i, VIEW_STATE_CONTENT);
            }
        }
    }

    private View inflateState(LayoutInflater inflater, int layoutId) {
        if (layoutId == 0) {
            return null;
        }
        View view = inflater.inflate(layoutId, this, false);
        super.addView(view, -1, view.getLayoutParams());
        return view;
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (contentView == null && child != errorView && child != emptyView && child != loadingView) {
            contentView = child;
        }
        super.addView(child, index, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setViewState(viewState);
    }

    public void setViewState(int state) {
        viewState = state;
        show(contentView, state == VIEW_STATE_CONTENT);
        show(errorView, state == VIEW_STATE_ERROR);
        show(emptyView, state == VIEW_STATE_EMPTY);
        show(loadingView, state == VIEW_STATE_LOADING);
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
