/*
 * Base for view-ad pools: it acts as the callback of a RequesterPool, building each requester as
 * an AdViewLoader from the subclass's modules and routing every loaded result into onAdLoaded.
 * `pool` is not assigned in this class, so release and addListener work only after a subclass has
 * set it.
 */
package com.calnenor.ad.commerce.pool;

import android.content.Context;

import com.calnenor.ad.commerce.CommerceEnv;
import com.calnenor.ad.commerce.view.AdViewCallback;
import com.calnenor.ad.commerce.view.AdViewLoader;

import flow.frame.ad.RequesterPool;
import flow.frame.ad.requester.AdRequestResult;

public abstract class AbstractAdPool implements RequesterPool.Callback {

    /**
     * Dereferenced by release and addListener, so it must be set before either is called.
     */
    protected RequesterPool<AdViewLoader> pool;
    public String poolName;
    protected int poolId;

    protected abstract AdViewCallback[] getModules();

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * The cast assumes every result comes from createRequester, which only builds AdViewLoader
     * instances.
     */
    @Override
    public void loadAd(AdRequestResult result) {
        AdViewLoader ad = (AdViewLoader) result;
        onAdLoaded(ad);
    }

    @Override
    public AdRequestResult createRequester(Context context) {
        return createAd(context);
    }

    public void release() {
        pool.destroy();
    }

    /**
     * The loader name joins poolName and poolId with an underscore, e.g. "banner" and 7 give
     * "banner_7"; priority is always set to 0.
     */
    public AdViewLoader createAd(Context context) {
        AdViewLoader ad = new AdViewLoader(this.poolName + "_" + this.poolId, context, CommerceEnv.instance, this.poolId, getModules());
        ad.setPriority(0);
        return ad;
    }


    public boolean addListener(RequesterPool.Listener<AdViewLoader> listener){
       return pool.addListener(listener);
    }

    /**
     * Empty hook that subclasses override to react when the pool hands over a loaded ad.
     */
    public void onAdLoaded(AdViewLoader ad) {

    }




}
