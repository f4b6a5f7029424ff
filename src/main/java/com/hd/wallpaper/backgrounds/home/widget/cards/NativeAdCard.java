/*
 * Holds a native ad slot, but bind ignores its arguments, so the card shows only what its inflated
 * layout contains. The factory inflates with no parent, which drops the root's XML layout params,
 * and passes its listener to the card.
 */
package com.hd.wallpaper.backgrounds.home.widget.cards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.qb.quwanptu.camera.R;

public class NativeAdCard extends CardHolder<ModuleDataBean>{

    public NativeAdCard(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ModuleDataBean entity, int position) {

    }

    public static class NativeAdCardFactory extends CardFactory{

        @Override
        public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent) {
            return create(context, parent);
        }

        public NativeAdCard create(Context context, ViewGroup parent){
            NativeAdCard h = new NativeAdCard(LayoutInflater.from(context).inflate(R.layout.item_online_stream_fb_native, null));
            h.setListener(listener);
            return h;
        }

    }
}
