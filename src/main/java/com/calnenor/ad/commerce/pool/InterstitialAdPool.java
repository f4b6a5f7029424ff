/*
 * Caches one interstitial pool per poolId, each wrapping an AdLoadPool built from
 * interstitialModules with priority 0. Callers check isReady, which asks the pool for a cached ad,
 * and call load to start a request; getPool exposes the AdLoadPool for showing. A second, public
 * list of backup source configs is also defined here.
 */
package com.calnenor.ad.commerce.pool;

import android.content.Context;
import android.util.SparseArray;

import com.calnenor.ad.commerce.CommerceEnv;
import com.calnenor.ad.commerce.adplatform.AdLoadPool;
import com.calnenor.ad.commerce.adplatform.GdtInterstitialOpt;
import com.calnenor.ad.commerce.adplatform.GdtNativeInterstitialOpt;
import com.calnenor.ad.commerce.adplatform.AdSourceConfig;
import com.calnenor.ad.commerce.adplatform.MobrainInterstitialOpt;
import com.calnenor.ad.commerce.adplatform.TTInterstitialVideoAdOpt;
import com.calnenor.ad.commerce.adplatform.TTFeedInterstitialOpt;
import com.calnenor.ad.commerce.adplatform.TTTemplateInterstitialAdOpt;

/**
 * 插页Ad池容器
 */
public class InterstitialAdPool
{
    private static SparseArray<InterstitialAdPool> instances = new SparseArray<>();
    /**
     * Four primary source configs, handed to AdLoadPool in this order.
     */
    public static final AdSourceConfig[] interstitialModules = {
            TTInterstitialVideoAdOpt.INSTANCE,
            GdtInterstitialOpt.INSTANCE,
            TTTemplateInterstitialAdOpt.INSTANCE,
            MobrainInterstitialOpt.INSTANCE,
    };

    /**
     * Three further configs; this class builds its pool from interstitialModules only.
     */
    public static final AdSourceConfig[] backupModules = {
            TTTemplateInterstitialAdOpt.INSTANCE,
            TTFeedInterstitialOpt.INSTANCE,
            GdtNativeInterstitialOpt.INSTANCE,
    };

    private AdLoadPool pool;
    protected int poolId;

    /**
     * Returns the cached instance for poolId, building it with the given context only on the first
     * call for that id.
     */
    public static InterstitialAdPool getInstance(Context context, int poolId) {
        InterstitialAdPool instance = instances.get(poolId);
        if (instance == null) {
            instance = new InterstitialAdPool(context, poolId);
            instances.put(poolId, instance);
        }
        return instance;
    }

    /**
     * Being public, this constructor builds a pool that is not stored in instances.
     */
    public InterstitialAdPool(Context context, int poolId) {
        this.poolId = poolId;
        this.pool = new AdLoadPool("InterstitialAdPool", context, CommerceEnv.instance, this.poolId, interstitialModules);
        this.pool.setPriority(0);
    }

    /**
     * True only when the AdLoadPool reports a cached ad.
     */
    public boolean isReady() {
        return pool.hasCache();
    }

    public void load() {
        pool.load();
    }

    public AdLoadPool getPool() {
        return pool;
    }
}
