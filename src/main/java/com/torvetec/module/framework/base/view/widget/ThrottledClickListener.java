/*
 * Click listener that forwards a click to onThrottledClick only when more than the given interval
 * has passed since the last forwarded click.
 */
package com.torvetec.module.framework.base.view.widget;

import android.view.View;

/**
 * <p>
 * 点击事件监听（防抖动），控件暴力点击时
 * </p>
 */

public abstract class ThrottledClickListener implements View.OnClickListener {

    private long lastClickTime = 0;
    private int intervalMillis;

    public ThrottledClickListener(int intervalMillis) {
        super();
        this.intervalMillis = intervalMillis;
    }

    /**
     * 定义间隔计算是否进行事件触发
     */
    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // Example with 500 ms: clicks at 1000, 1300 and 1600 fire, are skipped, and fire; a
        // skipped click leaves lastClickTime unchanged.
        if (Math.abs(time - lastClickTime) > intervalMillis) {
            lastClickTime = time;
            onThrottledClick(v);
        }
    }

    /**
     * 防抖动点击事件
     */
    public abstract void onThrottledClick(View v);

}
