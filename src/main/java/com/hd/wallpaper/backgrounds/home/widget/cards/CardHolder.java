package com.hd.wallpaper.backgrounds.home.widget.cards;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the home cards: binds one item and reports clicks to its listener.
 */
public abstract class CardHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Click on a card (position in the module list) or on one of its items (index inside the card).
     */
    public interface OnCardClickListener {
        void onItemClick(int pos, int index);

        default void onItemClick(int pos) {
            onItemClick(pos, -1);
        }
    }

    protected OnCardClickListener listener;

    public CardHolder(View itemView) {
        super(itemView);
    }

    public void setListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Cards override either bind or bindData; bind hands on to bindData.
     */
    public void bind(T data, int position) {
        bindData(data, position);
    }

    public void bindData(T data, int position) {
    }
}
