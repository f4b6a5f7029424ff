package com.torvetec.module.photopick.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular scan sweep over the photo; progress 0..1 is the sweep's angle (animated as "progress").
 */
public class CircleScanImageView extends View {

    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public CircleScanImageView(Context context) {
        this(context, null);
    }

    public CircleScanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sweepPaint.setColor(0x6633B5E5);
        sweepPaint.setStyle(Paint.Style.FILL);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // a 60 degree wedge that turns once per run
        canvas.drawArc(bounds, progress * 360f - 90f, 60f, true, sweepPaint);
    }
}
