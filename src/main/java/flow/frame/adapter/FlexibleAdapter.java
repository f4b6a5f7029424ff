package flow.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-type adapter: each item is shown by the first added ItemBinder that matches it.
 */
public class FlexibleAdapter extends CoreAdapter<Object> {

    private final List<ItemBinder> binders = new ArrayList<>();

    public FlexibleAdapter addBinder(ItemBinder binder) {
        binder.setAdapter(this);
        binders.add(binder);
        return this;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, binders.size());
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        for (int i = 0; i < binders.size(); i++) {
            if (binders.get(i).matches(item)) {
                return i;
            }
        }
        throw new IllegalStateException("No ItemBinder matches " + item);
    }

    @Override
    protected SimpleViewHolder createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent, int viewType) {
        return binders.get(viewType).createViewHolder(context, inflater, parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindViewData(SimpleViewHolder holder, int position, Object data, int viewType) {
        binders.get(viewType).bindViewHolder(holder, position, data);
    }
}
