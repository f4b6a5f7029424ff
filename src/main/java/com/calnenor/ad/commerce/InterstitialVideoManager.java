/*
 * Static helpers that show interstitial video ads only from cache. Each position's AdLoadPool is
 * looked up through EditInterceptPool with the shared DummyActivity. A show that finds no cache
 * returns false and loads nothing unless the caller asks for a preload. When a cached ad exists,
 * the caller's callback is wrapped in a DelegatingAdListener and attached before the show.
 */
package com.calnenor.ad.commerce;

import android.app.Activity;

import com.calnenor.ad.commerce.requester.DelegatingAdListener;
import com.calnenor.ad.commerce.adplatform.AdLoadPool;
import com.calnenor.ad.commerce.pool.EditInterceptPool;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.requester.AdRequestResult;

/**
 * 用来展示插屏视频广告
 */
public class InterstitialVideoManager {

    /**
     * 缓存插屏视频
     */
    public static void preloadAd(int adPosition) {
        AdLoadPool adUnit = getAdUnit(adPosition);
        // The load is skipped when a cache exists, so the cached ad is kept rather than replaced.
        if (!adUnit.hasCache()) {
            adUnit.load();
        }
    }

    /**
     * 展示插屏视频
     */
    public static boolean showAd(Activity activity, int adPosition, AdRequestResult.AdRequestCallback adRequestCallback) {
        return showAdWithPreload(activity, adPosition, adRequestCallback, false);
    }

    /**
     * @param enablePreload 是否在未能展示时预加载广告
     */
    public static boolean showAdWithPreload(Activity activity, int adPosition, AdRequestResult.AdRequestCallback adRequestCallback, boolean enablePreload) {
        boolean showed = showIfCached(getAdUnit(adPosition), activity, adRequestCallback);
        // A preload runs only after a failed show, and only when requested. showAd passes false,
        // so it never starts a load.
        if (!showed && enablePreload) {
            preloadAd(adPosition);
        }
        return showed;
    }

    /**
     * 显式销毁广告
     */
    public static void destroyAd(int adPosition) {
        getAdUnit(adPosition).destroy();
    }

    private static AdLoadPool getAdUnit(int adPosition) {
        return EditInterceptPool.getInstance(DummyActivityHolder.getDummyActivity(), adPosition).getPool();
    }

    /**
     * 如果广告已经被缓存，则直接展示并返回展示结果，否则直接返回false
     */
    private static boolean showIfCached(AdLoadPool adUnit, Activity activity, AdRequestResult.AdRequestCallback adRequestListener) {
        if (adUnit.hasCache()) {
            LogUtils.w("AD_SDK", "[vmId:" + adUnit.getVmId() + "] : 插屏视频存在缓存，立即展示");
            return showUnit(adUnit, activity, adRequestListener);
        } else {
            LogUtils.e("AD_SDK", "[vmId:" + adUnit.getVmId() + "] : 插屏视频不存在缓存");
            return false;
        }
    }

    private static boolean showUnit(AdLoadPool adUnit, Activity activity, AdRequestResult.AdRequestCallback adRequestListener) {
        boolean showed;
        // The listener is attached before show is called, so callbacks fired while the ad is
        // showing still reach the caller.
        adUnit.addListener(new DelegatingAdListener(adRequestListener));
        showed = adUnit.show(activity, activity);
        return showed;
    }

}
