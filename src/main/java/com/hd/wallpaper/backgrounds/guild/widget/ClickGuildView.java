package com.hd.wallpaper.backgrounds.guild.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 点击引导蒙板: a dim mask over the whole screen with a rounded hole over the target, a tip text
 * and a tapping hand. A tap inside the hole reports true, anywhere else false.
 */
public class ClickGuildView extends FrameLayout {

    private static final int MASK_COLOR = 0xB3000000;

    public interface OnClickMaskListener {
        void onClickMask(boolean clicked);
    }

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF holeRect = new RectF();
    private final TextView tipsView;
    private float cornerRadius;
    private Point animatePoint;
    private int targetX;
    private int targetY;
    private boolean hasHole;
    private OnClickMaskListener listener;

    public ClickGuildView(Context context) {
        super(context);
        setWillNotDraw(false);
        maskPaint.setColor(MASK_COLOR);
        tipsView = new TextView(context);
        tipsView.setTextColor(Color.WHITE);
        tipsView.setTextSize(16);
        tipsView.setGravity(Gravity.CENTER);
        addView(tipsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnClickMaskListener(OnClickMaskListener listener) {
        this.listener = listener;
    }

    public void setMaskTips(String tips) {
        tipsView.setText(tips);
    }

    /**
     * The hole covers the target at (x, y) sized w x h, grown by margin; the tips go below it, or
     * above it when it is in the lower half.
     */
    public void setMaskView(int x, int y, int w, int h, Rect margin, Point animatePoint, int cornerPx) {
        Rect grow = margin != null ? margin : new Rect();
        holeRect.set(x - grow.left, y - grow.top, x + w + grow.right, y + h + grow.bottom);
        cornerRadius = cornerPx;
        this.animatePoint = animatePoint;
        targetX = x;
        targetY = y;
        hasHole = true;
        LayoutParams params = (LayoutParams) tipsView.getLayoutParams();
        if (holeRect.centerY() > getHeight() / 2f) {
            params.topMargin = (int) holeRect.top - tipsView.getLineHeight() * 2;
        } else {
            params.topMargin = (int) holeRect.bottom + tipsView.getLineHeight();
        }
        tipsView.setLayoutParams(params);
        invalidate();
    }

    /**
     * Adds the hand image with its top-left corner at the animate point (dp from the target's
     * top-left corner), or at the hole's centre without one.
     */
    public void setClickAnimImage(ImageView imageView, FrameLayout.LayoutParams params) {
        if (animatePoint != null) {
            float density = getResources().getDisplayMetrics().density;
            params.leftMargin = targetX + (int) (animatePoint.x * density);
            params.topMargin = targetY + (int) (animatePoint.y * density);
        } else {
            params.leftMargin = (int) holeRect.centerX();
            params.topMargin = (int) holeRect.centerY();
        }
        addView(imageView, params);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (hasHole) {
            maskPath.addRoundRect(holeRect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                listener.onClickMask(hasHole && holeRect.contains(event.getX(), event.getY()));
            }
        }
        return true;
    }
}
