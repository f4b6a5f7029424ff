/*
 * Routes show, preload and destroy requests for a numeric ad id to a single-use interstitial taken
 * from a per-id pool, or to the shared AdManager when isDisabled reports true. tryShowAd shows a
 * cached ad at once; otherwise it registers the caller's callback and starts a load, so the
 * callback hears the later result.
 */
package com.calnenor.ad.commerce;

import android.app.Activity;

import com.calnenor.ad.commerce.manager.AdManager;
import com.calnenor.ad.commerce.requester.DelegatingAdListener;
import com.calnenor.ad.commerce.interstitial.OnceInterstitialAd;
import com.calnenor.ad.commerce.pool.OnceInterstitialAdPool;
import com.calnenor.ad.utils.AdLog;

import flow.frame.ad.requester.AdRequestResult;

/**
 * 广告 Facade，用于提供统一的广告事件处理（展示、销毁等事件）
 */
public class AdFacade {

    /**
     * 预加载 adId 对应的 ad（无缓存且不在加载中时触发加载）
     *
     * @see #destroyAd(int)
     */
    public static void showAd(int adId) {
        if (isDisabled()) {
            AdManager.getInstance().load();
            return;
        }
        OnceInterstitialAd ad = acquireAd(adId);
        // A load starts only when the ad has no cached result and no request in flight, so
        // repeated calls do not start duplicate loads.
        if (!ad.isLoaded() && !ad.isLoading()) {
            // 尝试主动触发一次加载广告
            ad.load();
        }
    }

    /**
     * 尝试展示 adId 对应的 ad
     *
     * @return 如果广告存在缓存时（返回 <code>true</code>），会立即展示广告，否则尝试主动触发广告加载动作
     */
    public static boolean tryShowAd(Activity activity, int adId, AdRequestResult.AdRequestCallback callback) {
        if (isDisabled()) {
            return AdManager.getInstance().show(activity, callback);
        }
        return showOrRequest(acquireAd(adId), activity, callback);
    }

    /**
     * 尝试销毁 adId 相关的 ad
     */
    public static void destroyAd(int adId) {
        if (isDisabled()) {
            AdManager.getInstance().destroy();
            return;
        }
        OnceInterstitialAd ad = acquireAd(adId);
        ad.destroy();
    }

    private static OnceInterstitialAd acquireAd(int adId) {
        // Each call looks the ad up again through OnceInterstitialAdPool, passing the dummy
        // activity rather than a caller's activity.
        return OnceInterstitialAdPool.getInstance(DummyActivityHolder.getDummyActivity(), adId).getPool();
    }

    private static boolean showOrRequest(OnceInterstitialAd ad, Activity activity,
                                         AdRequestResult.AdRequestCallback callback) {
        if (ad.isLoaded()) {
            // 目前直接立即展示
            AdLog.infoWithTag("AD_SDK", "[vmId:" + ad.getVmId() + "] : 广告存在缓存，立即展示");
            // Wrapping the callback means that when the shown ad closes, the wrapper destroys the
            // ad after notifying the caller.
            ad.addListener(new DelegatingAdListener(callback));
            return ad.showOnce(activity, activity);
        } else {
            // The raw callback is added here so it receives onAdLoaded from the load below;
            // returning false tells the caller that nothing was shown yet.
            ad.addListener(callback);
            ad.load();
            return false;
        }
    }

    private static boolean isDisabled() {
        return false;
    }
}
