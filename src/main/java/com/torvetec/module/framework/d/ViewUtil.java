package com.torvetec.module.framework.d;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    /**
     * Returns the first child of android.R.id.content, which is the layout set with
     * setContentView. It returns null if the activity is null or nothing has been set yet.
     */
    public static final View getContentView(Activity activity) {
        if (activity != null) {
            ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
            return parent.getChildAt(0);
        }

        return null;
    }

    /**
     * The container itself is checked first, then each child depth-first in child order, and the
     * first match is returned. The cast is unchecked, but isInstance guarantees the type.
     */
    public static final <T> T findChildView(View container, Class<T> clazz) {
        if (container == null || clazz == null) {
            return null;
        }

        if (clazz.isInstance(container)) {
            return (T) container;
        }

        /// Depth-first search through children.
        if (container instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) container;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                T inner = findChildView(child, clazz);
                if (inner != null) {
                    return inner;
                }
            }
        }

        return null;
    }

}
