/*
 * Fills a weakly held container with info-flow ads: as the RequesterPool callback it builds each
 * requester as an AdViewLoader with one module, and every loaded result is turned into a view that
 * replaces the container's contents. release destroys any pending or loaded requester, the pool
 * itself and the container's views.
 */
package com.calnenor.ad.commerce.pool;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.calnenor.ad.commerce.CommerceEnv;
import com.calnenor.ad.commerce.view.AdViewCallback;
import com.calnenor.ad.commerce.view.AdViewFactory;
import com.calnenor.ad.commerce.view.AdViewLoader;

import java.lang.ref.WeakReference;

import flow.frame.ad.RequesterPool;
import flow.frame.ad.requester.AdRequestResult;

public class InfoFlowAdPool implements RequesterPool.Callback
{
    private static SparseArray<InfoFlowAdPool> instances = new SparseArray<>();
    private RequesterPool<AdViewLoader> pool;
    private int poolId;
    /**
     * Weak, so a collected container makes fillContainer a no-op.
     */
    private WeakReference<ViewGroup> container;
    private AdViewFactory viewTemplate;
    private AdViewCallback module;


    @Override
    public void loadAd(AdRequestResult result) {
        this.fillContainer((AdViewLoader) result);
    }

    @Override
    public AdRequestResult createRequester(Context context) {
        return createAd(context);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Old views are removed only once the new view exists, so a failed makeAdView leaves the
     * previous ad in place.
     */
    public void fillContainer(AdViewLoader newAd) {
        if (this.container != null) {
            ViewGroup f;
            View adView;
            if ((f = this.container.get()) != null
                    && (adView = newAd.makeAdView(null, null, viewTemplate)) != null) {
                f.removeAllViews();
                f.addView(adView);
            }
        }
    }

    /**
     * The name appends poolId with no separator, e.g. poolId 3 gives "InfoFlowAd3"; priority is
     * always 0.
     */
    public AdViewLoader createAd(Context context) {
        AdViewLoader ad = new AdViewLoader("InfoFlowAd" + this.poolId, context, CommerceEnv.instance, this.poolId, module);
        ad.setPriority(0);
        return ad;
    }

    /**
     * Does nothing when pool is already null, so a second call is harmless.
     */
    public void release() {
        if (this.pool != null) {
            // The current requester is destroyed only while loading or loaded, before the pool
            // itself.
            if (pool.isLoading() || pool.isLoaded()) {
                pool.getRequester().destroy();
            }
            pool.destroy();
            pool = null;
            if (container != null) {
                ViewGroup viewGroup = this.container.get();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
            }
            this.container = null;
        }
    }



}
