/*
 * Loads Kuaishou full-screen video ads of AdType(69, 7) through an out-loader and plays them in
 * portrait mode. Creating INSTANCE during class initialization runs the KS SDK initializer with
 * the application context. prepare registers loadFullScreenAd and prepares VideoCoverManager
 * without an activity. show2 keeps the activity in a weak reference and maps the SDK playback
 * callbacks to AdLoadPool events. After a skip or the end of playback, clearActivity passes that
 * reference to VideoCoverManager.
 */
package com.calnenor.ad.commerce.adplatform;

import android.app.Activity;
import android.content.Context;

import com.calnenor.ad.commerce.CommerceEnv;
import com.calnenor.ad.commerce.KsSdkInitializer;
import com.calnenor.ad.commerce.VideoCoverManager;
import com.cs.bd.commerce.util.LogUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequestResult;
import flow.frame.lib.IAdHelper;

import java.lang.ref.WeakReference;
import java.util.List;

// kuaishou
public class KSVideoInterstitialAdOpt extends AdSourceConfig {
    /**
     * Declared before INSTANCE so the constructor sees it set during static initialization.
     */
    private final static AdType AD_TYPE = new AdType(69, 7);
    private final static Class[] AD_CLASSES = new Class[]{
            KsFullScreenVideoAd.class};
    public static final KSVideoInterstitialAdOpt INSTANCE = new KSVideoInterstitialAdOpt();
    /**
     * Held weakly so that this long-lived singleton does not keep a finished activity from being
     * garbage collected.
     */
    private WeakReference<Activity> activityRef;

    public KSVideoInterstitialAdOpt() {
        super("KSVideoInterstitialAdOpt", AD_TYPE);
        // Runs on every construction, including the one for INSTANCE when the class is first
        // loaded.
        KsSdkInitializer.initKsSdk(CommerceEnv.instance.getAppContext());
    }

    @Override
    public boolean isAd(Object ad) {
        return ad instanceof KsFullScreenVideoAd;
    }

    @Override
    protected Class[] getAdClasses() {
        return AD_CLASSES;
    }

    @Override
    public void prepare(AdRequestResult result, IAdHelper.IAdLoader loader) {
        super.prepare(result, loader);
        loader.setAdTypes(AD_TYPE);
        loader.addFilterType(AD_TYPE);
        loader.addOutAdLoader(AD_TYPE, (context, listener, source) -> loadFullScreenAd(context, listener, source));
        VideoCoverManager.getInstance().prepareWithoutActivity();
    }

    private void loadFullScreenAd(Context context, IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource source) {

        String adUnitId = source.getAdUnitId();
        // The ad unit id must be numeric; otherwise parseLong throws before the listener is ever
        // called.
        KsScene scene = new KsScene.Builder(Long.parseLong(adUnitId)).build();
        LogUtils.d("KSVideoInterstitialAdOpt", "开始获取广告 : 广告ID " + adUnitId);
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.e("KSVideoInterstitialAdOpt", "获取广告失败: " + msg);
                listener.onException(code);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                LogUtils.i("KSVideoInterstitialAdOpt", "获取广告: 成功返回广告列表");
                // The first ad is used; a null or empty list is reported as exception code 0.
                KsFullScreenVideoAd ad = adList == null || adList.isEmpty() ? null : adList.get(0);
                if (ad != null) {
                    LogUtils.i("KSVideoInterstitialAdOpt", "获取广告成功");
                    listener.onFinish(ad);
                } else {
                    LogUtils.e("KSVideoInterstitialAdOpt", "获取广告失败: 广告列表为空");
                    listener.onException(0);
                }
            }
        });

    }

    /**
     * Calls VideoCoverManager.setActivityAndShow only while the activity is still referenced and
     * not finishing; otherwise it does nothing.
     */
    private void clearActivity() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                VideoCoverManager.getInstance().setActivityAndShow(activityRef);
            }
        }
    }

    @Override
    public void show2(AdLoadPool requester, Activity activity, Context context, Object ad) {

        // Stored before the isAdEnable check, so even an ad that is not shown replaces the
        // previous activity reference.
        activityRef = new WeakReference<>(activity);
        KsFullScreenVideoAd mFullScreenVideoAd = (KsFullScreenVideoAd) ad;
        // A disabled ad returns without showing anything and without notifying the requester.
        if (!mFullScreenVideoAd.isAdEnable()) {
            return;
        }
        KsFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener = new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdClicked() {
                LogUtils.i("KSVideoInterstitialAdOpt", "广告回调: 点击");
                requester.onAdClicked(mFullScreenVideoAd);
            }

            @Override
            public void onPageDismiss() {
                LogUtils.i("KSVideoInterstitialAdOpt", "广告回调: 关闭");
                requester.onAdClosed(mFullScreenVideoAd);
                // The close is reported first, then VideoCoverManager's pending flag is cleared.
                VideoCoverManager.getInstance().setPending(false);
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.i("KSVideoInterstitialAdOpt", "广告回调: 跳过广告");
                clearActivity();
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.i("KSVideoInterstitialAdOpt", "广告回调: 播放结束");
                // The end of playback also reports a close, so a full view followed by page
                // dismissal calls onAdClosed twice, and AdLoadPool posts handleAdClosed twice.
                requester.onAdClosed(mFullScreenVideoAd);
                clearActivity();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                LogUtils.e("KSVideoInterstitialAdOpt", "广告回调: 播放错误");
                // Playback errors go to onAdFail with the SDK code, not to onAdClosed.
                requester.onAdFail(code);
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.i("KSVideoInterstitialAdOpt", "广告回调: 开始播放");
                // Shown is reported when the video starts playing, not when showFullScreenVideoAd
                // is called.
                requester.onAdShowed(mFullScreenVideoAd);
            }
        };

        LogUtils.i("KSVideoInterstitialAdOpt", "开始展示广告");
        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
        // The listener is attached before the show call, so callbacks from the start of playback
        // reach the requester.
        mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mFullScreenVideoAdInteractionListener);
        mFullScreenVideoAd.showFullScreenVideoAd(activity, playConfig);
    }
}
