package com.hd.wallpaper.backgrounds.home.widget.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder that binds one item of type T.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data);
}
