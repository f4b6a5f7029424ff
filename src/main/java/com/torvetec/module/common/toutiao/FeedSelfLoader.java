/*
 * Loads native feed ads through the mediation SDK and passes every returned TTNativeAd to the
 * loader callback. Unlike the banner and splash loaders, it hands the builder's context straight
 * to TTUnifiedNativeAd without checking for an Activity. The request starts only once
 * MediationAdHelper.loadConfig calls back. The slot asks for one ad, with the configured image
 * size and the helper's video option. render() is called on each ad before success is reported,
 * and a null or empty result counts as a failure.
 */
package com.torvetec.module.common.toutiao;

import com.calnenor.ad.commerce.MediationAdHelper;
import com.calnenor.ad.utils.AdLog;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;
import com.torvetec.module.common.ads.selfload.LoadableAdSource;
import com.torvetec.module.common.ads.selfload.SelfLoadAdLoader;

import java.util.ArrayList;
import java.util.List;

import flow.frame.core.func.Callback;

public class FeedSelfLoader extends LoadableAdSource {

    public FeedSelfLoader(BaseModuleDataItemBean adDataItemBean) {
        super(adDataItemBean);
    }

    @Override
    public void load(ParamsBuilderHolder paramsBuilderHolder, final SelfLoadAdLoader.LoadCallback callback) {
        AdLog.infoWithTag("MobrainBannerAdSelfLoader","load");

        MediationAdHelper.loadConfig(new Callback<Void>() {
            @Override
            public void onCall(Void v) {
                loadFeed(v);
            }

            public void loadFeed(Void v) {

                // mTouTiaoAdCfg and its adSlot must be non-null here; their accepted width and
                // height become the requested image size.
                TouTiaoAdCfg touTiaoAdCfg = paramsBuilderHolder.getParamsBuilder().mTouTiaoAdCfg;
                int w = touTiaoAdCfg.adSlot.getImgAcceptedWidth();
                int h = touTiaoAdCfg.adSlot.getImgAcceptedHeight();

                AdSlot adSlot = new AdSlot.Builder()
                        .setTTVideoOption(MediationAdHelper.buildVideoOption())
                        .setAdStyleType(1)
                        .setSupportDeepLink(true)
                        .setImageAdSize(w, h)
                        .setAdCount(1)
                        .build();
                // The TTUnifiedNativeAd is not stored in any field or variable; results reach
                // callers only through the callback.
                new TTUnifiedNativeAd(paramsBuilderHolder.getParamsBuilder().mContext, getFirstFbId())
                        .loadAd(adSlot, new TTNativeAdLoadCallback() {
                            @Override
                            public void onAdLoadedFial(AdError adError) {
                                AdLog.debugWithTag("MobrainBannerAdSelfLoader","load feed ad error : " + adError.code + ", " + adError.message);
                                // The SDK's error code and message are forwarded unchanged.
                                callback.onFailure(FeedSelfLoader.this, adError.code, adError.message);
                            }

                            @Override
                            public void onAdLoaded(List<TTNativeAd> ads) {
                                AdLog.debugWithTag("MobrainBannerAdSelfLoader","onAdLoaded");

                                // A null or empty result is reported as a failure.
                                if (ads == null || ads.isEmpty()) {
                                    callback.onFailure(FeedSelfLoader.this, -1, "empty");
                                    return;
                                }

                                for (TTNativeAd ad : ads) {
                                    AdLog.debugWithTag("MobrainBannerAdSelfLoader",
                                            "adNetworkPlatformId: " + ad.getAdNetworkPlatformId() +
                                                    "   adNetworkRitId："  + ad.getAdNetworkRitId() +
                                                    "   preEcpm: " + ad.getPreEcpm());
                                    // render() is called on each ad before onSuccess, so callers
                                    // receive ads whose render() has already been called.
                                    ad.render();
                                }
                                // The list keeps the SDK's order and size, so a single loaded ad
                                // gives a one-element list; it is typed as Object to suit the
                                // shared callback.
                                ArrayList<Object> resources = new ArrayList<>(ads);
                                callback.onSuccess(FeedSelfLoader.this, resources);
                            }
                        });
            }
        });
    }
}
