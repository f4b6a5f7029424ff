/*
 * Base ad-load callback that adds view hooks for refresh, resume and pause, each of which does
 * nothing unless a subclass overrides it. AdViewLoader casts the loaded ad's opt to this type
 * before calling them.
 */
package com.calnenor.ad.commerce.view;

import android.view.View;

import flow.frame.ad.callback.AbsAdLoadCallback2;

public abstract class AdViewCallback extends AbsAdLoadCallback2 {

    /**
     * 设置Ad刷新状态
     */
    public void setRefresh(Object adObj, View adView, boolean refresh) {
    }

    /**
     * 在Activity#onResume时调用
     */
    public void onViewResume(Object adObj) {

    }

    /**
     * 在Activity#onPause时调用
     */
    public void onViewPause(Object adObj) {

    }

    protected AdViewCallback() {
        // Passes null for both constructor arguments of the parent callback.
        super(null, null);
    }

}
