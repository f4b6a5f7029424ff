/*
 * Produces a fresh row view each time SimpleAdapter needs a new holder.
 */
package flow.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View构造者
 */
public interface ViewCreator {
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent);
}
