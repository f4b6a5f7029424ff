/*
 * View attach-state listener that destroys an ad when the view leaves its window, holding the ad
 * only weakly so the view does not keep it alive.
 */
package com.torvetec.module.common.adhelper;

import android.text.TextUtils;
import android.view.View;

import com.cs.bd.commerce.util.LogUtils;
import com.torvetec.module.common.ad.Destroyable;

import java.lang.ref.WeakReference;

public class AutoDestroyListener implements View.OnAttachStateChangeListener {

    private WeakReference<Destroyable> targetRef;
    private String tag;

    AutoDestroyListener(Destroyable target) {
        targetRef =  new WeakReference<>(target);
    }

    AutoDestroyListener(String tag, Destroyable target) {
        this.tag = tag;
        targetRef =  new WeakReference<>(target);
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (TextUtils.isEmpty(tag)) {
            LogUtils.i("AdHelper", "自动销毁广告");
        } else {
            LogUtils.i("AdHelper", "自动销毁广告: " + tag);
        }
        // Runs on every detach, not only the first, and does nothing once the ad has been
        // collected.
        if (targetRef != null) {
            Destroyable ad = targetRef.get();
            if (ad != null) {
                ad.destroy();
            }
        }
    }
}
