package com.torvetec.module.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Rings spreading from the centre (incoming-call ripple). Radii are fractions of half the view's
 * smaller side; each ripple grows from the start radius to its end radius, fading out, and
 * startOffset (0..1) staggers it in the cycle.
 */
public class WaterRippleView extends View {

    private final List<float[]> ripples = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float startRadius;
    private float phase;
    private ValueAnimator animator;

    public WaterRippleView(Context context) {
        this(context, null);
    }

    public WaterRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setRippleStartRadius(float radius) {
        this.startRadius = radius;
    }

    public void addRipple(float startOffset, float endRadius, int color) {
        ripples.add(new float[]{startOffset, endRadius});
        colors.add(color);
    }

    public void startWaterRippleAnimate() {
        stopWaterRippleAnimate();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopWaterRippleAnimate() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public boolean isAnimating() {
        return animator != null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopWaterRippleAnimate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float unit = Math.min(cx, cy);
        for (int i = 0; i < ripples.size(); i++) {
            float[] ripple = ripples.get(i);
            float t = (phase + ripple[0]) % 1f;
            float radius = (startRadius + (ripple[1] - startRadius) * t) * unit;
            int color = colors.get(i);
            int alpha = (int) (((color >>> 24) & 0xFF) * (1f - t));
            paint.setColor((color & 0x00FFFFFF) | (alpha << 24));
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
