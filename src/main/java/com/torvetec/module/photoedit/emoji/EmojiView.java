package com.torvetec.module.photoedit.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * One sticker on the picture: dragged with a finger, removed with a long press. Its tag is the
 * sticker's mapId.
 */
@SuppressLint("AppCompatCustomView")
public class EmojiView extends ImageView {

    private float lastX;
    private float lastY;
    private float downX;
    private float downY;

    public EmojiView(Context context, Bitmap bitmap, int mapId) {
        super(context);
        setImageBitmap(bitmap);
        setTag(mapId);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                downX = lastX;
                downY = lastY;
                bringToFront();
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                // The view keeps under the finger, so the framework never sees a drag leave it:
                // a move past the touch slop ends the long press here.
                if (Math.hypot(lastX - downX, lastY - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    cancelLongPress();
                }
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        return true;
    }
}
