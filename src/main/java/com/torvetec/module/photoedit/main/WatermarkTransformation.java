/*
 * A Glide BitmapTransformation that copies the source into a pooled ARGB_8888 bitmap of the same
 * size and draws a drawable resource over it. The position is a corner chosen by gravity bits,
 * inset by padding. When scale is set, the watermark is sized relative to a reference long side
 * instead of raw pixels. equals, hashCode and updateDiskCacheKey are all derived from resId,
 * gravity, padding and scale, so Glide caches results with different settings separately.
 */
package com.torvetec.module.photoedit.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.torvetec.module.framework.base.BaseApplication;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class WatermarkTransformation extends BitmapTransformation {
    private static final byte[] ID_BYTES = "watermark2309".getBytes();

    private final int resId;
    private final int gravity;
    private final Rect padding;
    private final float scale;

    /**
     * Loaded on the first transform and reused by later calls on the same instance.
     */
    private BitmapDrawable watermarkDrawable;

    public WatermarkTransformation(int resId, int gravity, Rect padding) {
        // A scale of -1 means no scaling: the watermark and padding are measured in source pixels.
        this(resId, gravity, padding, -1);
    }

    public WatermarkTransformation(int resId, int gravity, Rect padding, float scale) {
        this.resId = resId;
        this.gravity = gravity;
        this.padding = padding;
        this.scale = scale;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap sourceImage, int outWidth, int outHeight) {
        if (watermarkDrawable == null) {
            watermarkDrawable = (BitmapDrawable) BaseApplication.getApplication()
                    .getResources()
                    .getDrawable(resId);
        }
        int w = sourceImage.getWidth();
        int h = sourceImage.getHeight();
        int ww = watermarkDrawable.getIntrinsicWidth();
        int wh = watermarkDrawable.getIntrinsicHeight();
        float s = 1;
        // s maps source pixels into a space whose long side equals scale. For a 2016x1512 image
        // with scale 1008, s = 0.5, giving px = 1008 and py = 756.
        if (scale != -1) {
            s = scale / (w > h ? w : h);
        }
        int px = (int) (w * s);
        int py = (int) (h * s);
        int padLeft = 0;
        int padTop = 0;
        int padRight = 0;
        int padBottom = 0;
        if (padding != null) {
            padLeft = padding.left;
            padTop = padding.top;
            padRight = padding.right;
            padBottom = padding.bottom;
        }
        Rect src = new Rect();
        RectF dst = new RectF();
        // gravity bit 1 aligns to the left edge, bit 4 to the top edge; otherwise right / bottom
        if ((gravity & 1) != 0) {
            src.left = 0;
            dst.left = padLeft;
            src.right = Math.min(ww, px - padLeft);
            dst.right = Math.min(px, padLeft + ww);
        } else {
            // Right alignment example with ww = 200, px = 1008, padRight = 30: dst runs from 778
            // to 978 and src.left = max(0, 230 - 1008) = 0. If the image is narrower than the
            // watermark plus padding, src.left crops the watermark's left side.
            src.right = ww;
            dst.right = px - padRight;
            src.left = Math.max(0, padRight + ww - px);
            dst.left = Math.max(0, px - padRight - ww);
        }
        if ((gravity & 4) != 0) {
            src.top = 0;
            dst.top = padTop;
            src.bottom = Math.min(wh, py - padTop);
            dst.bottom = Math.min(py, padTop + wh);
        } else {
            src.bottom = wh;
            dst.bottom = py - padBottom;
            src.top = Math.max(0, padBottom + wh - py);
            dst.top = Math.max(0, py - padBottom - wh);
        }

        // If the padding leaves no room for any of the watermark, the source is returned without
        // drawing.
        if (src.left >= src.right || src.top >= src.bottom) {
            return sourceImage;
        }

        // Converts back to source pixels: with s = 0.5, 778..978 becomes 1556..1956, so the
        // watermark is drawn at twice its intrinsic width.
        dst.left /= s;
        dst.top /= s;
        dst.right /= s;
        dst.bottom /= s;

        // The result matches the source dimensions. The source is drawn first, so the watermark
        // lands on top.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(sourceImage, 0, 0, null);
        canvas.drawBitmap(watermarkDrawable.getBitmap(), src, dst, null);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // A null padding is encoded as four zeros, so it gives the same key bytes as Rect(0, 0, 0,
        // 0).
        int padLeft = 0;
        int padTop = 0;
        int padRight = 0;
        int padBottom = 0;
        if (padding != null) {
            padLeft = padding.left;
            padTop = padding.top;
            padRight = padding.right;
            padBottom = padding.bottom;
        }

        ByteBuffer dataBuffer = ByteBuffer.allocate(
                ID_BYTES.length + Integer.BYTES // resId
                        + Integer.BYTES //gravity
                        + Integer.BYTES * 4    //padding
                        + Float.BYTES)  //scale
                .put(ID_BYTES)
                .putInt(resId)
                .putInt(gravity)
                .putInt(padLeft)
                .putInt(padTop)
                .putInt(padRight)
                .putInt(padBottom)
                .putFloat(scale);
        // The puts left the position at the end, so it is reset before the buffer is read. The
        // capacity equals the bytes written, so the whole buffer is copied.
        dataBuffer.position(0);
        byte[] idDataBytes = new byte[dataBuffer.capacity()];
        dataBuffer.get(idDataBytes);
        messageDigest.update(idDataBytes);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof WatermarkTransformation) {
            WatermarkTransformation that = (WatermarkTransformation) o;
            if (that.resId == resId && that.gravity == gravity) {
                // Padding matches only when both are null or both are non-null and equal. The
                // scale floats are then compared with ==.
                if (that.padding != null || padding != null) {
                    if (that.padding == null || padding == null) {
                        return false;
                    } else if (!padding.equals(that.padding)) {
                        return false;
                    }
                }
                return that.scale == scale;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every field that equals compares feeds this sum, so equal instances always get equal
        // hash codes.
        return resId + (gravity << 1) + ((padding == null)
                ? 0
                : (padding.left + padding.right + padding.top + padding.bottom))
                + Float.floatToIntBits(scale);
    }
}
