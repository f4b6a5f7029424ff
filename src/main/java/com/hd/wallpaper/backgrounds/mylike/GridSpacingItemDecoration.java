package com.hd.wallpaper.backgrounds.mylike;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces grid items equally: full spacing on the outer edges, half on each side between columns,
 * and spacing below the last row only.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public GridSpacingItemDecoration(int i) {
        this.spacing = i;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        rect.top = this.spacing;
        // Uses the adapter position, so it needs a GridLayoutManager and an attached adapter.
        int viewAdapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        int itemCount = recyclerView.getAdapter().getItemCount();
        int i = viewAdapterPosition % spanCount;
        if (i == 0) {
            rect.left = this.spacing;
            // The first column gets full left and half right; next to the neighbour's half-left
            // this makes one full gap. For example spacing 20 gives 20 and 10.
            rect.right = rect.left / 2;
        } else if (i == spanCount - 1) {
            rect.right = this.spacing;
            rect.left = rect.right / 2;
        } else {
            rect.left = this.spacing / 2;
            rect.right = this.spacing / 2;
        }
        // True only for items in the last row. For example 7 items in 3 columns puts items 6 to 8
        // in row 2.
        if (viewAdapterPosition / spanCount == (itemCount - 1) / spanCount) {
            rect.bottom = this.spacing;
        }
    }
}
