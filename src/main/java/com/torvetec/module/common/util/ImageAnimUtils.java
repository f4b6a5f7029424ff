package com.torvetec.module.common.util;

import android.animation.ValueAnimator;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * Small view animations of the guides and unlock buttons.
 */
public class ImageAnimUtils {

    private static final float DEFAULT_PULSE_SCALE = 1.1f;

    public static ValueAnimator pulseViewsDefault(View... views) {
        return pulseViews(DEFAULT_PULSE_SCALE, views);
    }

    /**
     * Scales the views up to scale and back, repeating until the returned animator is cancelled.
     */
    public static ValueAnimator pulseViews(float scale, View... views) {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, scale, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            for (View view : views) {
                if (view != null) {
                    view.setScaleX(value);
                    view.setScaleY(value);
                }
            }
        });
        animator.start();
        return animator;
    }

    /**
     * Moves the guide (finger) image up and down, repeating.
     */
    public static void setupGuildImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        startAnimatable(imageView.getDrawable());
        float distance = 10 * imageView.getResources().getDisplayMetrics().density;
        // A hand made in code gets its size here; callers read these params to place it
        if (imageView.getLayoutParams() == null) {
            int size = (int) (4 * distance);
            imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(size, size));
        }
        TranslateAnimation move = new TranslateAnimation(0, 0, 0, distance);
        move.setDuration(600);
        move.setRepeatCount(Animation.INFINITE);
        move.setRepeatMode(Animation.REVERSE);
        imageView.startAnimation(move);
    }

    /**
     * Shows the drawable and starts it when it is animated.
     */
    public static void loadImageResource(int drawableId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(drawableId);
        startAnimatable(imageView.getDrawable());
    }

    private static void startAnimatable(Drawable drawable) {
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
