/*
 * Keeps one intercept ad pool per poolId, each an AdLoadPool built from a fixed list of
 * interstitial source configs with a 10 second timeout and priority 0. Callers fetch the instance
 * by id and work with the AdLoadPool through getPool.
 */
package com.calnenor.ad.commerce.pool;

import android.content.Context;
import android.util.SparseArray;

import com.calnenor.ad.commerce.CommerceEnv;
import com.calnenor.ad.commerce.adplatform.AdLoadPool;
import com.calnenor.ad.commerce.adplatform.GdtInterstitialOpt;
import com.calnenor.ad.commerce.adplatform.KSVideoInterstitialAdOpt;
import com.calnenor.ad.commerce.adplatform.AdSourceConfig;
import com.calnenor.ad.commerce.adplatform.MobrainVideoInterstitialOpt;
import com.calnenor.ad.commerce.adplatform.TTInterstitialVideoAdOpt;
import com.calnenor.ad.commerce.adplatform.TTTemplateInterstitialAdOpt;

public class EditInterceptPool
{
    private static SparseArray<EditInterceptPool> instances = new SparseArray<>();

    /**
     * Five source configs, passed to AdLoadPool in this order.
     */
    private static final AdSourceConfig[] interceptors = {
            TTInterstitialVideoAdOpt.INSTANCE,
            TTTemplateInterstitialAdOpt.INSTANCE,
            GdtInterstitialOpt.INSTANCE,
            KSVideoInterstitialAdOpt.INSTANCE,
            MobrainVideoInterstitialOpt.INSTANCE
    };

    private AdLoadPool pool;

    /**
     * The class lock makes concurrent first calls for one id build a single instance; the context
     * of the first call is the one used, and later contexts are ignored.
     */
    public static EditInterceptPool getInstance(Context context, int poolId) {
        synchronized (EditInterceptPool.class) {
            EditInterceptPool instance = instances.get(poolId);
            if (instance == null) {
                instance = new EditInterceptPool(context, poolId);
                instances.put(poolId, instance);
            }
            return instance;
        }
    }


    private EditInterceptPool(Context context, int poolId) {
        pool = new AdLoadPool("EditInterceptAdPool", context, CommerceEnv.instance, poolId, interceptors);
        // 10_000L is ten seconds in milliseconds.
        pool.setTimeout(10_000L);
        pool.setPriority(0);
    }

    public AdLoadPool getPool() {
        return pool;
    }


}
