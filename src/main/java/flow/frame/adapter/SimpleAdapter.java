/*
 * Completes CoreAdapter by creating every row through a single ViewCreator. Constructors taking a
 * layout id or a view class wrap it in a DefaultViewCreator, and those taking data pass it on to
 * CoreAdapter's matching constructor. Subclasses still implement bindViewData and may prepare each
 * new holder in onViewHolderCreated.
 */
package flow.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

/**
 * 通用的数据适配器
 */
public abstract class SimpleAdapter<Item> extends CoreAdapter<Item> {

    private final ViewCreator viewCreator;

    public SimpleAdapter(int layoutId) {
        this(new DefaultViewCreator(layoutId));
    }

    public SimpleAdapter(int layoutId, Item... data) {
        this(new DefaultViewCreator(layoutId), data);
    }

    public SimpleAdapter(int layoutId, Collection<Item> data) {
        this(new DefaultViewCreator(layoutId), data);
    }

    public SimpleAdapter(Class<? extends View> viewClass) {
        this(new DefaultViewCreator(viewClass));
    }

    public SimpleAdapter(Class<? extends View> viewClass, Item... data) {
        this(new DefaultViewCreator(viewClass), data);
    }

    public SimpleAdapter(Class<? extends View> viewClass, Collection<Item> data) {
        this(new DefaultViewCreator(viewClass), data);
    }

    public SimpleAdapter(ViewCreator viewCreator) {
        this.viewCreator = viewCreator;
    }

    public SimpleAdapter(ViewCreator viewCreator, Item... data) {
        super(data);
        this.viewCreator = viewCreator;
    }

    public SimpleAdapter(ViewCreator viewCreator, Collection<Item> data) {
        super(data);
        this.viewCreator = viewCreator;
    }

    @Override
    protected final SimpleViewHolder createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType is not passed to the creator, so every type gets the same kind of view; the
        // type reaches only onViewHolderCreated.
        final View itemView = viewCreator.createView(context, inflater, parent);
        final SimpleViewHolder holder = new SimpleViewHolder(itemView);
        // Runs before CoreAdapter sets the holder's view type and the view's tag, so getViewType
        // on a new holder still returns 0 here; use the viewType argument instead.
        onViewHolderCreated(holder, viewType);
        return holder;
    }

    /**
     * 此方法仅holder创建时调用一次
     * 可在此方法中做一些参数构造工作
     */
    protected void onViewHolderCreated(SimpleViewHolder holder, int viewType) {
    }
}
