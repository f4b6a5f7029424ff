/*
 * Loads a template interstitial ad and shows it once it has rendered. prepare derives a size in dp
 * from the screen width, stores it in an express slot config and registers an out-loader that
 * loads with the same size. bindAd attaches a listener that reports click, show and dismiss to the
 * request result. When rendering succeeds, that listener shows the ad on the activity held in
 * activityRef. show2 only records that activity and starts rendering, so the ad appears later,
 * from onRenderSuccess. destroy2 releases the ad through PangleAdHelper.
 */
package com.calnenor.ad.commerce.adplatform;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.calnenor.ad.commerce.CommerceEnv;
import com.calnenor.ad.commerce.PangleAdHelper;
import com.calnenor.ad.utils.AdLog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.AdType;
import flow.frame.ad.TTAdConfig;
import flow.frame.ad.requester.AdInfo;
import flow.frame.ad.requester.AdRequestResult;
import flow.frame.lib.IAdHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class TTTemplateInterstitialAdOpt extends AdSourceConfig {
    private static final String TAG = "TTTemplateInterstitialAdOpt";
    private static final AdType FILTER_TYPE = new AdType(64, 2);
    public static final TTTemplateInterstitialAdOpt INSTANCE = new TTTemplateInterstitialAdOpt();

    private TTTemplateInterstitialAdOpt() {
        super(TAG, FILTER_TYPE);
    }

    @Override
    protected Class[] getAdClasses() {
        return new Class[]{TTNativeExpressAd.class};
    }

    @Override
    public void prepare(AdRequestResult requestResult, IAdHelper.IAdLoader loader) {
        LogUtils.d(TAG, "prepare");
        int widthDp;
        int heightDp;
        {
            final DisplayMetrics displayMetrics = CommerceEnv.instance.getAppContext().getResources().getDisplayMetrics();
            // Screen width in dp is pixels divided by density, truncated. The ad is 50 dp
            // narrower, and its height is half that width (integer-divided) times three. For 1080
            // px at density 3.0 this gives 360 dp, width 310 and height 155 * 3 = 465; a width of
            // 311 also gives 465.
            int screenWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
            widthDp = screenWidth - 50;
            heightDp = (widthDp / 2) * 3;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setExpressViewAcceptedSize(widthDp, heightDp)// 期望express view的渲染尺寸(单位dp)
                .setImageAcceptedSize(widthDp, heightDp)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .build();
        TTAdConfig adConfig = new TTAdConfig(adSlot);
        adConfig.setExpress(true);
        loader.setTTAdCfg(adConfig);
        loader.addFilterType(FILTER_TYPE);
        loader.addOutAdLoader(FILTER_TYPE, ((context, listener, source) -> {
            // The sizes are captured when prepare runs, so later loads reuse them even if the
            // screen changes.
            loadOutAd(requestResult, widthDp, heightDp, context, listener, source);
        }));
    }
    /**
     * Shared between show2, which sets it, and the render callback, which reads it; the latest
     * show2 wins.
     */
    WeakReference<Activity> activityRef;
    private void loadOutAd(AdRequestResult requestResult, int widthDp, int heightDp, Context context, IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource source) {
        LogUtils.d(TAG, "loadOutAd: 调用了 outLoader" + requestResult.name + " source = " + source);

        AdSlot adSlot = new AdSlot.Builder()
                .setExpressViewAcceptedSize(widthDp, heightDp)// 期望express view的渲染尺寸(单位dp)
                .setImageAcceptedSize(widthDp, heightDp)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setCodeId(source.getAdUnitId())
                .build();

        // The native loader is created from the request result's context, not from the context
        // argument.
        TTAdSdk.getAdManager().createAdNative(requestResult.getContext()).loadInteractionExpressAd(adSlot,
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.d(TAG, "onError code:" + i + ",msg :" + s);
                        listener.onException(i);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // Only the first ad is delivered; a null or empty list becomes
                        // onException(0).
                        if (list != null && list.size() > 0) {
                            LogUtils.d(TAG, "onNativeExpressAdLoad  success");
                            listener.onFinish(list.get(0));
                        } else {
                            LogUtils.d(TAG, "onNativeExpressAdLoad failed");
                            listener.onException(0);
                        }
                    }
                });
    }


    @Override
    public boolean isAd(Object ad) {
        return ad instanceof TTNativeExpressAd;
    }

    @Override
    public void bindAd(AdRequestResult requestResult, AdInfo info) {
        super.bindAd(requestResult, info);
        AdLog.debugWithTag(TAG, "class : " + info.ad.getClass().getName());
        TTNativeExpressAd ad = (TTNativeExpressAd) info.ad;
        // Events go straight to the request result, not to an AdLoadPool.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                requestResult.onAdClicked(ad);
            }

            @Override
            public void onAdShow(View view, int type) {
                requestResult.onAdShowed(ad);
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // The ad is shown only if show2 has run and its activity is still alive and not
                // finishing; otherwise the rendered ad is not shown.
                if (activityRef != null) {
                    Activity activity = activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        ad.showInteractionExpressAd(activity);
                    }
                }
            }

            @Override
            public void onAdDismiss() {
                requestResult.onAdClosed(ad);
            }
        });
    }

    @Override
    public void show2(AdLoadPool pool, Activity activity, Context context, Object ad) {
        TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) ad;
        // For a destroyed or finishing activity nothing happens: no render, no show and no close
        // report.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activityRef = new WeakReference<>(activity);
            ttNativeExpressAd.render();
        }
    }

    @Override
    public void destroy2(AdRequestResult requestResult, Object ad) {
        super.destroy2(requestResult, ad);
        // Runs after the base class cleanup.
        PangleAdHelper.destroyAds(ad);
    }
}
