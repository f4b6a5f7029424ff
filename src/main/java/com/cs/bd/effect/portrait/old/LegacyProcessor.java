package com.cs.bd.effect.portrait.old;

import android.graphics.Bitmap;

/**
 * Draws one bitmap through a GlFilter; LegacyBuffer calls the GL steps on its own thread.
 */
public class LegacyProcessor {
    private final GlFilter filter;
    private final BitmapListener listener;
    private final boolean flip;
    private Bitmap bitmap;
    private boolean recycle;
    private int textureId = GlUtils.NO_TEXTURE;

    public LegacyProcessor(GlFilter filter, BitmapListener listener, boolean flip) {
        this.filter = filter;
        this.listener = listener;
        this.flip = flip;
    }

    /**
     * Sets the image drawn at the next frame; with recycle the bitmap is recycled once uploaded.
     */
    public void process(Bitmap bitmap, boolean recycle) {
        this.bitmap = bitmap;
        this.recycle = recycle;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    void onSurfaceCreated() {
        if (filter != null && !filter.isInitialized()) {
            filter.init();
        }
    }

    void onSurfaceChanged(int width, int height) {
        if (filter != null) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    void onDrawFrame() {
        if (bitmap == null || filter == null) {
            return;
        }
        if (textureId == GlUtils.NO_TEXTURE) {
            textureId = GlUtils.loadTexture(bitmap, GlUtils.NO_TEXTURE, recycle);
        }
        filter.onDraw(textureId, filter.cubeBuffer, flip ? filter.textureFlipBuffer : filter.textureBuffer);
    }

    void onResult(Bitmap result) {
        if (listener != null && listener.isReady()) {
            listener.onResult(result);
        }
    }

    public void release() {
        if (textureId != GlUtils.NO_TEXTURE) {
            android.opengl.GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = GlUtils.NO_TEXTURE;
        }
        bitmap = null;
    }
}
