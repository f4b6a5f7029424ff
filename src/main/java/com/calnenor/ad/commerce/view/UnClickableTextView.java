/*
 * Text view that reports every touch as handled by returning true from dispatchTouchEvent without
 * calling super. Its own touch handling and click listeners never run, and parents receive each
 * touch as consumed.
 */
package com.calnenor.ad.commerce.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UnClickableTextView extends AppCompatTextView {

    public UnClickableTextView(Context context) {
        this(context, null);
    }

    public UnClickableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // hack点击事件
        return true;
    }
}
