/*
 * Text view that registers a lifecycle observer on its hosting AppCompatActivity. The observer
 * forwards ON_CREATE and ON_DESTROY to private hooks on the view. After destroy it calls stopAnim
 * and removes itself from the lifecycle. A field holds a looping alpha animator that fades the
 * text out and back in.
 */
package com.hd.wallpaper.backgrounds.splash;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.cs.bd.commerce.util.LogUtils;

public class SplashTitleAnimView extends AppCompatTextView {

    public static final String TAG = SplashTitleAnimView.class.getSimpleName();

    private ObjectAnimator mAlphaAnim;

    public SplashTitleAnimView(Context context) {
        this(context, null);
    }

    public SplashTitleAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashTitleAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registration happens once per view, at construction. A context that is not an
        // AppCompatActivity yields no lifecycle, so the view gets no lifecycle callbacks.
        Lifecycle lifecycle = getLifecycle();
        if (lifecycle != null) {
            lifecycle.addObserver(new CusLifeCycleObserver());
        }
    }

    private Lifecycle getLifecycle() {
        Lifecycle lifecycle = null;
        try {
            // A context that is not an AppCompatActivity makes this cast throw ClassCastException.
            // The exception is caught and printed, and the method returns null.
            lifecycle = ((AppCompatActivity) getContext()).getLifecycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lifecycle;
    }

    private final class CusLifeCycleObserver implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate() {
            LogUtils.i(TAG, "onCreate");
            SplashTitleAnimView.this.onCreate();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            LogUtils.i(TAG, "onDestroy");
            SplashTitleAnimView.this.onDestroy();
            // Unregistering after destroy drops the lifecycle's reference to this observer, and
            // through it to the view.
            Lifecycle lifecycle = getLifecycle();
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
            }
        }
    }

    private void onCreate() {

    }

    private void onDestroy() {
        stopAnim();
    }

    private void stopAnim() {
    }

    private void startAnim() {
        // One cycle fades alpha from 1 to 0 in 2000 ms. REVERSE with INFINITE then runs it back
        // from 0 to 1, so a full fade out and in takes 4 seconds at a linear rate.
        mAlphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        mAlphaAnim.setDuration(2000);
        mAlphaAnim.setRepeatMode(ValueAnimator.REVERSE);
        mAlphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        mAlphaAnim.setInterpolator(new LinearInterpolator());
        mAlphaAnim.start();
    }
}
