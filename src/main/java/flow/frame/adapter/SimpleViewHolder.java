/*
 * Concrete BaseViewHolder that adds no state, so adapters can instantiate it.
 */
package flow.frame.adapter;

import android.view.View;

/**
 * 主要给adapter使用的数据绑定体，扩展自BaseViewHolder类
 */
public class SimpleViewHolder extends BaseViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
