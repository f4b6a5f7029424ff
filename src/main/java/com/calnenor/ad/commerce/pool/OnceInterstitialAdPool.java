/*
 * Keeps one OnceInterstitialAd per poolId, built from four reward-style sources with a 10 second
 * timeout and priority 3, while the other pools here use priority 0. Callers take the requester
 * from getPool and use showOnce on it to learn whether an ad is shown for the first time.
 */
package com.calnenor.ad.commerce.pool;

import android.content.Context;
import android.util.SparseArray;

import com.calnenor.ad.commerce.CommerceEnv;
import com.calnenor.ad.commerce.interstitial.AdOptBase;
import com.calnenor.ad.commerce.interstitial.GtdRewardOpt;
import com.calnenor.ad.commerce.interstitial.KsRewardOpt;
import com.calnenor.ad.commerce.interstitial.MobrainRewardOpt;
import com.calnenor.ad.commerce.interstitial.OnceInterstitialAd;
import com.calnenor.ad.commerce.interstitial.TtRewardOpt;

/**
 * 只展示一次的Ad池容器
 */
public class OnceInterstitialAdPool
{
    /**
     * Maps poolId to its holder; entries are never removed here.
     */
    private static SparseArray<OnceInterstitialAdPool> instances = new SparseArray<>();
    private final OnceInterstitialAd pool;

    public static final String TAG = OnceInterstitialAdPool.class.getSimpleName();
    private static final AdOptBase[] adModules = {
            GtdRewardOpt.INSTANCE,
            TtRewardOpt.INSTANCE,
            KsRewardOpt.INSTANCE,
            MobrainRewardOpt.INSTANCE
    };

    /**
     * Looks up the cached holder first; when none exists for poolId it builds one with the given
     * context under the class lock and stores it.
     */
    public static OnceInterstitialAdPool getInstance(Context context, int poolId) {
        OnceInterstitialAdPool instance = instances.get(poolId);
        if (instance == null) {
            synchronized (OnceInterstitialAdPool.class) {
                instance = new OnceInterstitialAdPool(context, poolId);
                instances.put(poolId, instance);
            }
        }
        return instance;
    }


    private OnceInterstitialAdPool(Context context, int poolId) {
        pool = new OnceInterstitialAd(TAG, context, CommerceEnv.instance, poolId, adModules);
        // 10_000L is ten seconds in milliseconds.
        pool.setTimeout(10_000L);
        pool.setPriority(3);
    }

    public OnceInterstitialAd getPool() {
        return pool;
    }


}
