package com.torvetec.module.photopick.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image view with a fixed-ratio crop frame. The frame is the largest rect of the ratio that fits
 * the image, centred; dragging moves it. getCropRect is in bitmap pixels.
 */
public class CropImageView extends ImageView {

    private final RectF cropRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // At the display's density the drawable's size, in which the frame is measured, is the
        // bitmap's pixels
        if (bm != null) {
            bm.setDensity(getResources().getDisplayMetrics().densityDpi);
        }
        super.setImageBitmap(bm);
        cropRect.setEmpty();
    }

    /**
     * Ratio is width / height; the frame is reset to the largest centred rect of that ratio.
     */
    public void setCropRatio(float ratio) {
        Drawable drawable = getDrawable();
        if (drawable == null || ratio <= 0) {
            return;
        }
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        float cropW = w;
        float cropH = w / ratio;
        if (cropH > h) {
            cropH = h;
            cropW = h * ratio;
        }
        float left = (w - cropW) / 2f;
        float top = (h - cropH) / 2f;
        cropRect.set(left, top, left + cropW, top + cropH);
        invalidate();
    }

    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null || cropRect.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float[] values = new float[9];
                getImageMatrix().getValues(values);
                float scale = values[Matrix.MSCALE_X] == 0 ? 1 : values[Matrix.MSCALE_X];
                moveCrop((event.getX() - lastX) / scale, (event.getY() - lastY) / scale);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the frame by dx, dy bitmap pixels, kept inside the image.
     */
    private void moveCrop(float dx, float dy) {
        Drawable drawable = getDrawable();
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        dx = Math.max(-cropRect.left, Math.min(dx, w - cropRect.right));
        dy = Math.max(-cropRect.top, Math.min(dy, h - cropRect.bottom));
        cropRect.offset(dx, dy);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null || cropRect.isEmpty()) {
            return;
        }
        RectF frame = new RectF(cropRect);
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }
}
