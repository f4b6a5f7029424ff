/*
 * Builds home-screen cards whose body is a horizontal list, each filled from a ModuleDataBean. The
 * constructor finds the title and list views, gives the list a horizontal linear layout manager
 * and an adapter that the subclass supplies through createAdapter. bindData later fills that
 * adapter from the bean. Factories may replace the layout manager or add decorations after
 * construction. Clicks in the inner list reach the card listener through dispatchItemClick,
 * carrying both the card position and the inner item index.
 */
package com.hd.wallpaper.backgrounds.home.widget.cards;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hd.wallpaper.backgrounds.home.widget.cards.adapter.ModuleAdapter;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.framework.base.view.widget.recyclerview.FixBugLinearLayoutManager;
import com.qb.quwanptu.camera.R;

/**
 * Base Module Holder: 横向列表
 */

public abstract class BaseModuleHolder<InnerAdapter extends ModuleAdapter> extends CardHolder<ModuleDataBean> {

    /**
     * Created once in the constructor by createAdapter, and reused across every later bind; it
     * stays null when the holder was built with a null view.
     */
    protected InnerAdapter adapter;
    protected TextView titleView;
    protected RecyclerView recyclerView;

    public BaseModuleHolder(View itemView) {
        super(itemView);

        // A null itemView leaves titleView, recyclerView and adapter all null; setLayoutManager
        // and addItemDecoration check recyclerView for that case.
        if (itemView != null) {
            titleView = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.rv_wallpaper);

            FixBugLinearLayoutManager layoutManager = new FixBugLinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            // createAdapter runs inside this superclass constructor, before any subclass field
            // initializers or constructor body, so implementations cannot rely on state their own
            // constructor sets.
            adapter = createAdapter();
            recyclerView.setAdapter(adapter);
            // Change animations get zero duration, so a rebound inner item swaps its content at
            // once instead of cross-fading.
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.setItemViewCacheSize(6);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(decoration);
        }
    }

    protected abstract InnerAdapter createAdapter();

    @Override
    public void bindData(ModuleDataBean data, int position) {
        if (data != null) {
            // The module title is hidden on every bind, whatever the data holds.
            titleView.setVisibility(View.GONE);
            // setData
            if (adapter != null) {
                // fill the data
                if (data.getModuleLayout() == 7) {
                    adapter.setData(data.getContents());
                } else {
                    adapter.setData(data.getChildmodules());
                }
                // 因为Holder是复用的，所以需要每次重新set，才能保证position的正确性
                adapter.setOnItemClickListener(((view, pos) -> dispatchItemClick(position, view, pos)));
            }
        }
    }

    /**
     * pos is the card position captured when bindData ran, and index is the item inside the inner
     * list; the clicked view is not forwarded, and nothing happens when no listener is set.
     */
    private void dispatchItemClick(int pos, View view, int index) {
        if (listener != null) {
            listener.onItemClick(pos, index);
        }
    }
}
