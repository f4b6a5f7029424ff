package flow.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Declares how one kind of item is recognised, given a new view holder and bound at a position;
 * the owning adapter is handed in through setAdapter.
 */
public abstract class ItemBinder<Item> {

    public abstract boolean matches(Object item);

    public abstract SimpleViewHolder createViewHolder(Context ctx, LayoutInflater inflater, ViewGroup parent);

    public abstract void bindViewHolder(SimpleViewHolder holder, int position, Item item);

    private FlexibleAdapter adapter;

    protected void setAdapter(FlexibleAdapter adapter) {
        this.adapter = adapter;
    }
}
