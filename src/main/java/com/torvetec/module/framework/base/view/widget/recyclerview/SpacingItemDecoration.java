package com.torvetec.module.framework.base.view.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item decoration adding spacing for grid and linear layouts.
 */

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The same value is used on both axes, because the only constructor sets both fields from one
     * spacing.
     */
    private int verticalSpacing = 0;
    private int horizontalSpacing = 0;

    public SpacingItemDecoration(int spacing) {
        verticalSpacing = spacing;
        horizontalSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Views that have no adapter position, such as views being removed, get the default
        // offsets and no spacing.
        if (layoutManager == null || parent.getChildAdapterPosition(view) < 0) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }

        if (layoutManager instanceof GridLayoutManager) {
            int direction = ((GridLayoutManager) layoutManager).getOrientation();
            if (direction == GridLayoutManager.VERTICAL) {
                getGridVerticalOffsets(outRect, view, parent, state);
            } else {
                getGridHorizontalOffsets(outRect, view, parent, state);
            }

        } else if (layoutManager instanceof LinearLayoutManager) {
            int direction = ((LinearLayoutManager) layoutManager).getOrientation();
            if (direction == LinearLayoutManager.VERTICAL) {
                getLinearVerticalOffsets(outRect, view, parent, state);
            } else {
                getLinearHorizontalOffsets(outRect, view, parent, state);
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    /**
     * Only items in the first row get top spacing. Every item gets bottom spacing, so the gap
     * between rows is one spacing.
     */
    private void getGridVerticalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);
        final int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        if (itemPosition < spanCount) {
            outRect.top = verticalSpacing;
        }
        outRect.bottom = verticalSpacing;

        // Each column's left and right insets add up to spacing * (spanCount + 1) / spanCount, so
        // the outer edges keep a full spacing and the inner gaps stay equal. Example: with spacing
        // 12 and 3 spans, column 0 gets left 12 and right 4, column 1 gets 8 and 8, and column 2
        // gets 4 and 12.
        final int column = itemPosition % spanCount;
        // Integer division rounds down, so the per-column split can be off by a pixel when spacing
        // is not a multiple of spanCount.
        outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
        outRect.right = (column + 1) * horizontalSpacing / spanCount;
    }

    /**
     * Horizontal grids get the default offsets, so no spacing is added.
     */
    private void getGridHorizontalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    private void getLinearVerticalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getLayoutManager().getPosition(view);
        // Only the first item gets top spacing, so adjacent items are separated by a single bottom
        // spacing.
        if (position == 0) {
            outRect.top = verticalSpacing;
        }
        outRect.bottom = verticalSpacing;
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
    }

    private void getLinearHorizontalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getLayoutManager().getPosition(view);
        // Only the first item gets left spacing, and every item gets right spacing, so the gaps
        // between items are one spacing wide.
        if (position == 0) {
            outRect.left = horizontalSpacing;
        } else {
            outRect.left = 0;
        }
        outRect.top = verticalSpacing;
        outRect.bottom = verticalSpacing;
        outRect.right = horizontalSpacing;
    }

}
