/*
 * Releases the banner pool it was built for when the observed lifecycle owner reaches ON_DESTROY.
 */
package com.calnenor.ad.commerce.pool;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

  class BannerPoolObserver implements LifecycleObserver {
    BannerAdPool pool;

    BannerPoolObserver(BannerAdPool pool) {
        this.pool = pool;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
       this.pool.release();
    }
}
