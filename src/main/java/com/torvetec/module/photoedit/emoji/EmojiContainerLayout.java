package com.torvetec.module.photoedit.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The picture being decorated with the stickers placed on it; getDrawBitmap composes both.
 */
public class EmojiContainerLayout extends FrameLayout {

    private final ImageView backgroundView;
    private EmojiRemovedListener onRemoveListener;

    public EmojiContainerLayout(Context context) {
        this(context, null);
    }

    public EmojiContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundView = new ImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnRemoveListener(EmojiRemovedListener listener) {
        this.onRemoveListener = listener;
    }

    public void setEmojiBackground(Drawable drawable) {
        backgroundView.setImageDrawable(drawable);
    }

    /**
     * Adds a sticker in the centre; a long press removes it and tells the listener.
     */
    public void addEmojiView(Bitmap bitmap, int mapId) {
        EmojiView emojiView = new EmojiView(getContext(), bitmap, mapId);
        emojiView.setOnLongClickListener(v -> {
            removeView(v);
            if (onRemoveListener != null) {
                onRemoveListener.onRemoved((EmojiView) v);
            }
            return true;
        });
        addView(emojiView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The picture with its stickers, at the container's size.
     */
    public Bitmap getDrawBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
