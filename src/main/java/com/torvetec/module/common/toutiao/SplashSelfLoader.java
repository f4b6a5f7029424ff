/*
 * Loads a splash ad for this ad source and returns the TTSplashAd to the loader callback. The
 * Activity is taken either directly from the builder's context or from an AdContext; without one,
 * the load fails at once with code -1. The slot asks for an image sized by DrawUtils' pixel width
 * and height, which are read after resetDensity runs for the same activity. The SDK timeout comes
 * from the builder. The failure, success and timeout handlers each call the callback once, with
 * timeout using code -1.
 */
package com.torvetec.module.common.toutiao;

import android.app.Activity;

import com.calnenor.ad.utils.AdLog;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.utils.DrawUtils;
import com.torvetec.module.common.ad.AdContext;
import com.torvetec.module.common.ads.selfload.LoadableAdSource;
import com.torvetec.module.common.ads.selfload.SelfLoadAdLoader;

import java.util.ArrayList;
import java.util.List;

public class SplashSelfLoader extends LoadableAdSource {

    public SplashSelfLoader(BaseModuleDataItemBean adDataItemBean) {
        super(adDataItemBean);
    }


    @Override
    public void load(ParamsBuilderHolder paramsBuilderHolder, final SelfLoadAdLoader.LoadCallback callback) {
        Activity activity = null;
        // A plain Activity is checked first; an AdContext is unwrapped, and its getActivity may
        // still yield null.
        if (paramsBuilderHolder.getParamsBuilder().mContext instanceof Activity) {
            activity = (Activity) paramsBuilderHolder.getParamsBuilder().mContext;
        }else if(paramsBuilderHolder.getParamsBuilder().mContext instanceof AdContext) {
            AdContext adContext = (AdContext) paramsBuilderHolder.getParamsBuilder().mContext;
            activity = adContext.getActivity();
        }
        if (activity == null) {
            callback.onFailure(this, -1, "activity已销毁");
            return;
        }

        Activity targetActivity = activity;

        // resetDensity is called for this activity before the width and height fields are read for
        // the slot.
        DrawUtils.resetDensity(targetActivity);
        AdSlot adSlot = new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setImageAdSize(DrawUtils.sWidthPixels, DrawUtils.sHeightPixels)
                .build();
        // Kept final so the load callback can put this same instance into the result list.
        final TTSplashAd ttSplashAd = new TTSplashAd(targetActivity, getFirstFbId());
        ttSplashAd.loadAd(adSlot, new TTSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                callback.onFailure(SplashSelfLoader.this, adError.code, adError.message);
                AdLog.errorWithTag("AdProvider", "聚合开屏广告加载失败：error code: [" + adError.code + "] 原因：[ " + adError.message + " ]");
            }

            @Override
            public void onSplashAdLoadSuccess() {
                AdLog.debugWithTag("AdProvider", "聚合开屏广告加载成功 ---- ");
                List<Object> resultList = new ArrayList<>();
                resultList.add(ttSplashAd);
                callback.onSuccess(SplashSelfLoader.this, resultList);
            }

            @Override
            public void onAdLoadTimeout() {
                callback.onFailure(SplashSelfLoader.this, -1, "超时");
                AdLog.errorWithTag("AdProvider", "聚合开屏广告加载失败：error code: [-1] 原因：[ 超时 ]");
            }

        }, (int) paramsBuilderHolder.getParamsBuilder().mTimeOut);
    }
}
