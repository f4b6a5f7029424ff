package com.torvetec.module.framework.base.view.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets itself as the click and long-click listener of each bound item view, and looks up the
 * position of the clicked view in a map.
 */
public abstract class ItemClickAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements View.OnClickListener, View.OnLongClickListener {

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    private OnItemClickListener listener;
    /**
     * Maps each item view to the position it was last bound at. Because ViewHolders are recycled,
     * the map holds at most one entry per created item view, and each entry is overwritten on
     * rebind.
     */
    private Map<View, Integer> itemPositions = new HashMap<>();

    public ItemClickAdapter() {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindItem(holder, position);

        // The position is stored at bind time. It becomes stale if items are inserted or removed
        // without a rebind, and the listener then receives the old position.
        itemPositions.put(holder.itemView, position);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
    }

    public abstract void onBindItem(VH holder, int position);

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }

        Integer position = getItemPosition(view);
        // A view that was never bound through this adapter has no entry, so the click is ignored.
        if (position != null) {
            listener.onItemClick(view, position);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (listener == null) {
            return false;
        }

        Integer position = getItemPosition(view);
        if (position != null) {
            return listener.onItemLongClick(view, position);
        }

        // Returning false leaves the long press unconsumed when there is no listener or no known
        // position.
        return false;
    }

    protected Integer getItemPosition(View view) {
        return itemPositions.get(view);
    }
}
