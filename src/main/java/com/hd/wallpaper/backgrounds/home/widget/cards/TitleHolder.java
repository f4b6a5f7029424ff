/*
 * Plain section-title card: the factory inflates the title layout, and setTitle either shows the
 * given text or hides the view when the text is null or empty.
 */
package com.hd.wallpaper.backgrounds.home.widget.cards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qb.quwanptu.camera.R;

/**
 * 小标题Holder
 */

public class TitleHolder extends CardHolder<String> {

    private TextView titleView;

    public TitleHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
    }

    public void setTitle(String title) {
        // GONE rather than blank text, so an untitled row takes no layout space.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public static class TitleFactory extends CardFactory {
        @Override
        public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent) {
            return createHolder(context, parent);
        }

        public TitleHolder createHolder(Context context, ViewGroup parent) {
            // Inflated without a parent, so the root's XML layout params are not applied; unlike
            // the list cards, no listener or decoration is attached.
            return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.item_title, null));
        }
    }
}
