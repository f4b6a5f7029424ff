package com.torvetec.module.common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Full-page list: one item per page, snapping; reports the page settled on.
 */
public class VideoLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnPageChangeListener listener;
    private int currentPage = -1;

    public interface OnPageChangeListener {
        void onItemSelected(int position);

        void onPageChanged(int page, boolean next);
    }

    public VideoLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (currentPage < 0 && getChildCount() > 0) {
            settle();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            settle();
        }
    }

    private void settle() {
        View snapView = snapHelper.findSnapView(this);
        if (snapView == null && getChildCount() > 0) {
            snapView = getChildAt(0);
        }
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        boolean next = position > currentPage;
        currentPage = position;
        if (listener != null) {
            listener.onPageChanged(position, next);
            listener.onItemSelected(position);
        }
    }
}
