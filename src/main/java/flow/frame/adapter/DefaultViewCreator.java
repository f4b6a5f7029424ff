/*
 * Builds a row view either by inflating a layout resource or by reflectively calling a view
 * class's constructor that takes a Context; a layout id wins when both could apply.
 */
package flow.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flow.frame.util.LogUtils;

/**
 * layout 或 view 的默认构造工具
 */
public class DefaultViewCreator implements ViewCreator {
    private final Integer layoutId;
    private final Class<? extends View> viewClass;

    public DefaultViewCreator(int layoutId) {
        this.layoutId = layoutId;
        this.viewClass = null;
    }

    public DefaultViewCreator(Class<? extends View> viewClass) {
        this.layoutId = null;
        this.viewClass = viewClass;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        if (context == null && inflater == null) {
            throw new IllegalStateException("context与inflater不允许同时为null");
        }

        if (layoutId != null) {
            if (inflater == null) inflater = LayoutInflater.from(context);
            // attachToRoot is false, so the parent only supplies layout parameters and the view is
            // returned unattached.
            return inflater.inflate(layoutId, parent, false);
        }
        if (viewClass == null) {
            throw new IllegalStateException("layoutId和viewClass均不可用");
        }

        if (context == null) context = inflater.getContext();
        try {
            // getConstructor finds only a public constructor with a single Context parameter; any
            // reflection failure is logged and rethrown as IllegalStateException.
            return viewClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            LogUtils.error(e);
            throw new IllegalStateException(e);
        }
    }
}
