package com.torvetec.module.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A background image with pictures pasted over it. With gestures on, a pasted picture can be
 * dragged; with auto-select on, a touch picks the topmost picture under the finger.
 */
public class ImagePasteLayout extends FrameLayout {

    private ImageView backgroundImage;
    private boolean enableGesture;
    private boolean enableAutoSelect;
    private View selectedView;
    private float lastX;
    private float lastY;

    public ImagePasteLayout(Context context) {
        this(context, null);
    }

    public ImagePasteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableGesture(boolean enableGesture) {
        this.enableGesture = enableGesture;
    }

    public void setEnableAutoSelect(boolean enableAutoSelect) {
        this.enableAutoSelect = enableAutoSelect;
    }

    /**
     * Puts the view under every pasted picture, in place of the previous background.
     */
    public void setBackgroundImage(ImageView imageView) {
        if (backgroundImage != null) {
            removeView(backgroundImage);
        }
        backgroundImage = imageView;
        if (imageView != null) {
            addView(imageView, 0);
        }
    }

    public void setBackgroundImage(Drawable drawable) {
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(drawable);
        }
    }

    public ImageView getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * Removes the pasted pictures; the background stays.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        selectedView = null;
        if (backgroundImage != null) {
            addView(backgroundImage, 0);
        }
    }

    /**
     * The background with the pasted pictures, as shown.
     */
    public Bitmap getDrawBitmap() {
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (enableAutoSelect) {
                    selectedView = findPastedView(event.getX(), event.getY());
                }
                lastX = event.getX();
                lastY = event.getY();
                return selectedView != null;
            case MotionEvent.ACTION_MOVE:
                if (selectedView != null) {
                    selectedView.setTranslationX(selectedView.getTranslationX() + event.getX() - lastX);
                    selectedView.setTranslationY(selectedView.getTranslationY() + event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            default:
                return true;
        }
    }

    private View findPastedView(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == backgroundImage) {
                continue;
            }
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }
}
