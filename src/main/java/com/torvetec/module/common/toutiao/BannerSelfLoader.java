/*
 * Loads a banner through the mediation SDK for this ad source and hands the resulting TTBannerView
 * to the loader callback. load first settles on an Activity, then waits for
 * MediationAdHelper.loadConfig to call back before it builds the view. The image size comes from
 * the configured slot's accepted width and height. Success is reported only when the SDK also
 * yields a non-null banner view, and the list passed on holds that single TTBannerView, the same
 * type BannerProvider wraps.
 */
package com.torvetec.module.common.toutiao;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calnenor.ad.commerce.MediationAdHelper;
import com.calnenor.ad.utils.AdLog;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerView;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;
import com.torvetec.module.common.ad.AdContext;
import com.torvetec.module.common.ads.selfload.LoadableAdSource;
import com.torvetec.module.common.ads.selfload.SelfLoadAdLoader;

import java.util.ArrayList;
import java.util.List;

import flow.frame.core.func.Callback;

public class BannerSelfLoader extends LoadableAdSource {

    public BannerSelfLoader(BaseModuleDataItemBean adDataItemBean) {
        super(adDataItemBean);
    }

    @Override
    public void load(ParamsBuilderHolder paramsBuilderHolder, final SelfLoadAdLoader.LoadCallback callback) {
        // Starts from the builder's context; an AdContext is swapped for the Activity it holds,
        // while a plain Activity passes through unchanged.
        Context context = paramsBuilderHolder.getParamsBuilder().mContext;

        AdLog.infoWithTag("MobrainBannerAdSelfLoader","load");

        if (paramsBuilderHolder.getParamsBuilder().mContext instanceof AdContext) {
            AdContext adContext = (AdContext) paramsBuilderHolder.getParamsBuilder().mContext;
            context = adContext.getActivity();
        }
        // Any non-Activity context, or an AdContext with no activity, fails at once with code -1,
        // and no SDK request is made.
        if (context == null || !(context instanceof Activity)) {
            callback.onFailure(this, -1, "activity已销毁或非activity");
            return;
        }

        // context is reassigned above, so the anonymous callback must capture this final copy
        // instead.
        final Context finalContext = context;

        MediationAdHelper.loadConfig(new Callback<Void>() {
            @Override
            public void onCall(Void v) {
                loadBanner(v);
            }

            public void loadBanner(Void v) {
                TTBannerView ttBannerView = new TTBannerView(finalContext, getFirstFbId());
                ttBannerView.setRefreshTime(30);
                ttBannerView.setAllowShowCloseBtn(true);

                TouTiaoAdCfg touTiaoAdCfg = paramsBuilderHolder.getParamsBuilder().mTouTiaoAdCfg;
                // Width and height come from the configured slot, so mTouTiaoAdCfg and its adSlot
                // must be set before load runs.
                int w = touTiaoAdCfg.adSlot.getImgAcceptedWidth();
                int h = touTiaoAdCfg.adSlot.getImgAcceptedHeight();

                AdSlot adSlot = new AdSlot.Builder()
                        .setSupportDeepLink(true)
                        .setBannerSize(6)
                        .setImageAdSize(w, h)
                        .build();
                ttBannerView.loadAd(adSlot, new TTAdBannerLoadCallBack() {

                    @Override
                    public void onAdFailedToLoad(AdError adError) {
                        AdLog.errorWithTag("MobrainBannerAdSelfLoader","load banner ad error : " + adError.code + ", " + adError.message);
                        // The SDK's error code and message are passed on unchanged.
                        callback.onFailure(BannerSelfLoader.this, adError.code, adError.message);
                    }

                    @Override
                    public void onAdLoaded() {
                        AdLog.infoWithTag("MobrainBannerAdSelfLoader","load banner onAdLoaded" );
                        final View bannerView = ttBannerView.getBannerView();
                        // A load the SDK reports as successful but with no banner view becomes a
                        // failure with code -1, so onSuccess is only reached with a non-null view.
                        if (bannerView != null) {
                            List<Object> bannerSourceList = new ArrayList<>();
                            bannerSourceList.add(ttBannerView);
                            callback.onSuccess(BannerSelfLoader.this, bannerSourceList);
                        } else {
                            callback.onFailure(BannerSelfLoader.this, -1, "加载成功，但getBannerView为空");
                        }
                    }
                });
            }
        });
    }
}
