/*
 * Releases the info-flow pool held in its field when the observed lifecycle owner reaches
 * ON_DESTROY.
 */
package com.calnenor.ad.commerce.pool;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

 class InfoFlowPoolObserver implements LifecycleObserver {
    InfoFlowAdPool pool;
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        this.pool.release();
    }
}
