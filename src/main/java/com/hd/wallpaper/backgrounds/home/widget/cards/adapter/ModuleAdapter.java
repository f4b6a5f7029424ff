package com.hd.wallpaper.backgrounds.home.widget.cards.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Inner list adapter of a card: items (contents or child modules, as dataList when they are
 * modules) and the click on one of them.
 */
public abstract class ModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List items = new ArrayList();
    protected List<ModuleDataBean> dataList = items;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setData(List data) {
        items = data != null ? data : new ArrayList();
        dataList = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
