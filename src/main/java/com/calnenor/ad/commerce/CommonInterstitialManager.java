/*
 * Shows a general interstitial either by reusing a cached AdLoadPool kept in a static field, or by
 * creating a new pool that shows its ad as soon as it loads. The Activity is held weakly and
 * checked before each show, so a finished or destroyed screen gets no ad. getAdPool supplies
 * per-position pools from InterstitialAdPool to AdShowController.
 */
package com.calnenor.ad.commerce;

import android.app.Activity;

import com.calnenor.ad.commerce.ab.AdConfig;
import com.calnenor.ad.commerce.adplatform.AdLoadPool;
import com.calnenor.ad.commerce.pool.InterstitialAdPool;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import flow.frame.ad.requester.AdInfo;
import flow.frame.ad.requester.AdRequestResult;

import java.lang.ref.WeakReference;

public class CommonInterstitialManager extends AdShowController {

    private static CommonInterstitialManager instance;
    /**
     * The last pool created by showCommonInterstitial; it is replaced on every call that does not
     * reuse it.
     */
    private static AdLoadPool currentAd;

    public static CommonInterstitialManager getInstance() {
        if (instance == null) {
            instance = new CommonInterstitialManager();
        }
        return instance;
    }

    public static void showCommonInterstitial(Activity activity) {
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        // 穿山甲的广告不复用缓存
        if (currentAd != null && currentAd.hasCache() && isNotTtAd(currentAd.getAdInfo().ad)) {
            // 优先使用已缓存的广告:
            activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                // 当前展示的activity已经finish或者destroy，请求新的广告
            } else {
                // 成功从缓存中取广告并展示
                currentAd.show(activity, activity);
                return;
            }
        }
        // 没有缓存，请缓存
        AdLoadPool pool = new AdLoadPool("CommonInterstitialAd", activity, CommerceEnv.instance, AdConfig.getInstance().getRewardId(), InterstitialAdPool.interstitialModules);
        pool.setMode(0);
        pool.addListener(new AdRequestResult.AdRequestCallback() {
            @Override
            public void onAdLoaded(AdRequestResult adRequestResult, AdInfo adInfo) {
                // Removed first, so this one-shot listener does not fire again on later loads from
                // the same pool.
                pool.removeListener(this);
                Activity activity = activityRef.get();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    // 当前展示的activity已经finish或者destroy，不展示
                    if (!isNotTtAd(adInfo.ad)) {
                        currentAd = null;
                        pool.destroy();
                    }
                    return;
                }
                /// 展示广告
                pool.show(activity, activity);
            }
        });
        // 缓存广告
        pool.load();

        // Set as soon as the load starts, so a call made before the load finishes sees this pool,
        // and its hasCache check decides whether it is reused.
        currentAd = pool;
    }

    private static boolean isNotTtAd(Object ad) {
        // Returns true unless the object is a TTNativeExpressAd or a TTInterstitialAd. A null ad
        // also returns true, because instanceof is false for null.
        return !(ad instanceof TTNativeExpressAd) && !(ad instanceof TTInterstitialAd);
    }

    @Override
    public InterstitialAdPool getAdPool(int adPosition) {
        return InterstitialAdPool.getInstance(DummyActivityHolder.getDummyActivity(), adPosition);
    }
}
