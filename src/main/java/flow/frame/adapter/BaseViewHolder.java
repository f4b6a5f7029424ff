/*
 * Wraps one row view with the view type and position the adapter assigns; CoreAdapter stores it as
 * the view's tag and checks its view type before reusing it.
 */
package flow.frame.adapter;

import android.view.View;

/**
 * 默认的数据绑定体
 */
abstract class BaseViewHolder {
    private final View itemView;
    private int viewType;
    private int position;

    public final <T extends View> T getItemView() {
        return (T) itemView;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public BaseViewHolder setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public int getViewType() {
        return viewType;
    }

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
