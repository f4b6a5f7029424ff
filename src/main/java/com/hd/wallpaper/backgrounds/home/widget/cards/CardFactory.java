package com.hd.wallpaper.backgrounds.home.widget.cards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Creates the holder of one card layout, handing it the list's click listener.
 */
public abstract class CardFactory {

    protected CardHolder.OnCardClickListener listener;

    /**
     * Decoration shared by the inner lists of the cards; none by default.
     */
    protected RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
    };

    public abstract RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent);

    public void setListener(CardHolder.OnCardClickListener listener) {
        this.listener = listener;
    }
}
