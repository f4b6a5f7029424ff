/*
 * Keeps an ArrayList of items behind a list-style BaseAdapter and leaves view creation and binding
 * to subclasses. getView reuses a row only when the holder in its tag has the requested view type.
 * Otherwise it asks createViewHolder for a new one, and then it always calls bindViewData. Each
 * mutating method changes the list and then calls notifyDataSetChanged, except where nothing was
 * added or removed.
 */
package flow.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flow.frame.util.CollectionUtils;
import flow.frame.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * <p/>
 * 内核数据适配器
 */
public abstract class CoreAdapter<Item> extends BaseAdapter {

    public static final String TAG = CoreAdapter.class.getSimpleName();
    private final ArrayList<Item> data = new ArrayList<>();

    /**
     * Filled from the first parent seen in getView and never updated afterwards, so these stay
     * null until the first row is requested.
     */
    private Context context;
    private LayoutInflater inflater;
    private ViewGroup viewGroup;

    protected abstract SimpleViewHolder createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent, int viewType);

    protected abstract void bindViewData(SimpleViewHolder holder, int position, Item data, int viewType);

    public CoreAdapter() {
    }

    public CoreAdapter(Collection<Item> data) {
        if (data != null) this.data.addAll(data);
    }

    public CoreAdapter(Item... data) {
        if (data != null) Collections.addAll(this.data, data);
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Item getItem(int position) {
        return data.get(position);
    }

    public Item getItemSafe(int position) {
        return CollectionUtils.get(data, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (context == null) {
            context = parent.getContext();
            inflater = LayoutInflater.from(parent.getContext());
            viewGroup = parent;
        }

        SimpleViewHolder viewHolder;
        final int viewType = getItemViewType(position);
        final Item itemData = getItem(position);
        // A convertView with no tag yields a null holder and takes the creation path below.
        viewHolder = (SimpleViewHolder) ((convertView != null) ? convertView.getTag() : null);

        // Reusing a row of another type would bind data into the wrong layout; for example, asking
        // for type 1 with a holder of type 0 discards that holder and builds a new row.
        if (viewHolder != null && viewHolder.getViewType() != viewType) {
            LogUtils.log(TAG, "getView: require convertView with viewType ", viewType, " but received ", viewHolder.getViewType());
            viewHolder = null;
        }
        if (viewHolder == null) {
            viewHolder = createViewHolder(context, inflater, parent, viewType);
            // Set here so that the type check above can match this row when it comes back as a
            // convertView.
            viewHolder.setViewType(viewType);
            convertView = viewHolder.getItemView();
            convertView.setTag(viewHolder);
        }

        // Refreshed on every bind because a recycled holder still carries the position it last
        // showed.
        viewHolder.setPosition(position);
        bindViewData(viewHolder, position, itemData, viewType);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        super.hasStableIds();
        return true;
    }

    public void display(Item... data) {
        this.data.clear();
        if (data != null) Collections.addAll(this.data, data);

        notifyDataSetChanged();
    }

    public void display(Collection<? extends Item> data) {
        // Passing the adapter's own list (from getSrcData) must skip the clear, or the list would
        // be emptied before being copied back into itself.
        if (this.data != data) {
            this.data.clear();
            if (data != null) this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void add(Item... data) {
        // Notifies only when addAll reports a change, so an empty array triggers no refresh.
        if (data != null) if (Collections.addAll(this.data, data))
            notifyDataSetChanged();
    }

    public void insert(int position, Item data) {
        // Throws IndexOutOfBoundsException for a position below zero or above the size; a position
        // equal to the size appends.
        this.data.add(position, data);
        notifyDataSetChanged();
    }

    public void add(Collection<? extends Item> data) {
        // Adding the list to itself works on a clone, so two items become four.
        if (this.data == data) {
            data = (Collection<? extends Item>) this.data.clone();
        }
        if (data != null) if (this.data.addAll(data)) {
            notifyDataSetChanged();
        }
    }

    public void remove(Item data) {
        int index = indexOf(data);
        if (index >= 0) {
            removeAt(index);
        }
    }

    public void removeAt(int... position) {
        if (CollectionUtils.length(position) > 0) {
            Arrays.sort(position);
            // Sorted ascending, then removed from the highest index down so earlier removals do
            // not shift later ones; for example, {3,1} becomes {1,3}, and index 3 goes before
            // index 1. The caller's array is sorted in place, and an int element selects
            // List.remove by index.
            for (int i = position.length - 1; i >= 0; i--) {
                this.data.remove(position[i]);
            }
            notifyDataSetChanged();
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * The live list: changes made through it are not followed by notifyDataSetChanged.
     */
    protected List<Item> getSrcData() {
        return data;
    }

    /**
     * A copy, so callers can change it without affecting the adapter.
     */
    public List<Item> getData() {
        return new ArrayList<>(data);
    }

    public Iterator<Item> iterator() {
        return data.iterator();
    }

    public int indexOf(Item data) {
        return this.data.indexOf(data);
    }

    public boolean contains(Item data) {
        return this.data.contains(data);
    }
}
