/*
 * Shows cached interstitials for an ad position, taking each position's pool from the abstract
 * getAdPool. If the pool is ready, the caller's callback is wrapped in a DelegatingAdListener and
 * the ad is shown; a failed show destroys the pool. If the pool is not ready, a load starts and
 * the call returns false. showAdOrElse runs its runnable when the ad closes, or at once when
 * nothing was shown.
 */
package com.calnenor.ad.commerce;

import android.app.Activity;

import com.calnenor.ad.commerce.requester.DelegatingAdListener;
import com.calnenor.ad.commerce.adplatform.AdLoadPool;
import com.calnenor.ad.commerce.pool.InterstitialAdPool;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.requester.AdRequestResult;

public abstract class AdShowController {
    /**
     * Called again at each step of a show attempt rather than being cached in a local variable.
     */
    public abstract InterstitialAdPool getAdPool(int adPosition);

    /**
     * @return true代表展示了缓存的广告，false代表没有可展示的缓存
     */
    boolean showCachedAd(Activity activity, int adPosition, AdRequestResult.AdRequestCallback adRequestCallback) {
        if (getAdPool(adPosition).isReady()) {
            LogUtils.w("AD_SDK", "[vmId:" + adPosition + "] : 普通插屏存在缓存，立即展示");
            LogUtils.d("CommerceAd", "showCommon_adPos", "adPosition", ": 普通插屏存在缓存，立即展示");
            AdLoadPool pool = getAdPool(adPosition).getPool();
            boolean adShown = showCachedUnit(pool, activity, adRequestCallback);
            if (adShown) {
                return true;
            }
            // A ready pool that could not show is destroyed, and no reload starts here, so the
            // caller gets false.
            pool.destroy();
            LogUtils.w("AD_SDK", "[vmId:" + adPosition + "] : 普通插屏缓存展示失败");
            LogUtils.d("CommerceAd", "showCommon_adPos", "adPosition", ": 普通插屏缓存展示失败");
        } else {
            // No cache: a load starts for a later call, and this call still returns false.
            getAdPool(adPosition).load();
        }
        return false;
    }

    /**
     * @return true 代表展示了缓存的广告，false代表没有可展示的缓存
     */
    private boolean showCachedUnit(final AdLoadPool adUnit, Activity activity, AdRequestResult.AdRequestCallback adRequestListener) {
        // 展示广告
        adUnit.addListener(new DelegatingAdListener(adRequestListener));
        boolean showRes = adUnit.show(activity, activity);

        return showRes;
    }


    public void showAdOrElse(Activity activity, int adPosition, Runnable runnable) {
        if (!tryShowInterstitial(activity, adPosition, new AdRequestResult.AdRequestCallback() {
            @Override
            public void onAdClosed(AdRequestResult adRequestResult) {
                runnable.run();
            }
        })) {
            // Nothing was shown, so the pool is destroyed and the runnable runs at once. When the
            // ad does show, the runnable waits for onAdClosed instead.
            getAdPool(adPosition).getPool().destroy();
            runnable.run();
        }
    }

    /**
     * 展示指定id的普通插屏，如果不存在已经缓存的普通插屏，则返回false
     */
    public boolean showAd(Activity activity, int adPosition) {
        return tryShowInterstitial(activity, adPosition, null);
    }

    /**
     * 展示指定id的普通插屏，如果不存在已经缓存的普通插屏，则返回false
     */
    public boolean tryShowInterstitial(Activity activity, int adPosition, AdRequestResult.AdRequestCallback adRequestListener) {
        if (showCachedAd(activity, adPosition, adRequestListener)) {
            return true;
        }
        LogUtils.d("CommerceAd", "tryShowInterstitial_adPos", "adPosition", ": 当前不存在任何已缓存的广告，结束");
        return false;
    }

    public void preloadAd(int adPosition) {
        // Loads only when the pool is not ready, so an ad that is already cached is not reloaded.
        if (!getAdPool(adPosition).isReady()) {
            getAdPool(adPosition).load();
        }
    }
}
