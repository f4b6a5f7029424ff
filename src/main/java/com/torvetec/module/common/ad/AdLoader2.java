/*
 * Loads ads through the ad SDK and hands the results to an AdLoadListener as BaseAdObject
 * wrappers. The shared instance turns a caller's AdRequestBuilder into full SDK parameters, adding
 * the context, buy channel and an outer SelfLoadAdLoader, then starts the load. A per-request
 * AdLoadCallback creates one wrapper per returned ad view and reports success or failure at most
 * once. It then routes show, click, close, video-finish and tick events from raw SDK ad objects to
 * their wrappers.
 */
package com.torvetec.module.common.ad;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.utils.Preconditions;
import com.torvetec.module.common.ads.selfload.SelfLoadAdLoader;
import com.torvetec.module.common.ad.type.CalneNorFactory;
import com.torvetec.module.common.ad.type.callback.AbstractCallbackAd;
import com.torvetec.module.common.ad.type.listener.ListenerAdBase;
import com.torvetec.module.common.buychannel.BuyChannelManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告加载器
 */

public class AdLoader2 implements AdLoadService {

    private final static AdLoader2 instance = new AdLoader2();

    public static AdLoader2 getInstance() {
        return instance;
    }

    private AdLoader2() {
    }

    @Override
    public void loadAd(Context context, AdRequestBuilder builder, AdLoadListener listener) {
        // The caller's builder is built only to read its module id, supported types, filters and
        // platform configs; the SDK receives the rebuilt realParams below, not this object.
        AdSdkParamsBuilder params = builder.build();
        Preconditions.checkNotNull(params.mSupportAdObjectTypeArray,
                "需要传入该广告位所支持展示的广告类型SupportAdObjectTypeArray");
        // Activity contexts are wrapped in AdContext holding the application context plus the
        // Activity; any other context is passed as is.
        Context adContext = context;
        if (context instanceof Activity) {
            adContext = new AdContext(context.getApplicationContext(), (Activity) context);
        }
        AdLoadCallback callback = new AdLoadCallback(listener);
        SelfLoadAdLoader loader = new SelfLoadAdLoader(builder.getOptions());
        // The module id is passed twice, once as an int and once as its decimal string; channel
        // values are read from the application context.
        AdSdkParamsBuilder realParams = new AdSdkParamsBuilder.Builder(adContext,
                params.mVirtualModuleId,
                BuyChannelManager.getBuyChannel(adContext.getApplicationContext()),
                Integer.valueOf(BuyChannelManager.getBuyChannelType(adContext.getApplicationContext())),
                String.valueOf(params.mVirtualModuleId),
                callback)
                .outerAdLoader(loader)
                .supportAdTypeArray(params.mSupportAdObjectTypeArray)
                .filterAdSourceArray(params.mFilterAdSourceArray)
                .gdtAdCfg(params.mGdtAdCfg)
                .touTiaoAdCfg(params.mTouTiaoAdCfg)
                .build();
        // Both setters must run before loadAdBean starts the load, because onAdInfoFinish passes
        // these params to createAd for every ad it builds.
        callback.setParamsBuilder(realParams);
        loader.setParamsBuilder(realParams);
        AdSdkApi.loadAdBean(realParams);
    }

    /**
     * One instance serves one loadAd call and keeps receiving SDK events for the ads it created.
     */
    private static class AdLoadCallback implements AdSdkManager.ITickLoadAdvertDataListener,
            AdSdkManager.IVLoadAdvertDataListener {

        /**
         * Set by whichever of onAdInfoFinish or onAdFail runs first; later result calls are
         * dropped, so the listener gets at most one onLoaded or onFail.
         */
        private AtomicBoolean finished = new AtomicBoolean(false);
        /**
         * Keys are the raw SDK ad objects, so event callbacks that pass only the raw object can
         * find their wrapper; it stays null until an info result arrives.
         */
        private ArrayMap<Object, BaseAdObject> adObjects;
        private final AdLoadListener listener;
        private AdSdkParamsBuilder paramsBuilder;

        AdLoadCallback(AdLoadListener listener) {
            this.listener = listener;
        }

        public void setParamsBuilder(AdSdkParamsBuilder builder) {
            this.paramsBuilder = builder;
        }

        @Override
        public void onAdInfoFinish(boolean success, CalneNorInfoBean calneNorInfoBean) {
            if (finished.compareAndSet(false, true)) {
                // 创建广告
                adObjects = new ArrayMap<>();
                try {
                    // One wrapper is created per ad view, using its index: with three views the
                    // factory is called for indexes 0, 1 and 2.
                    int count = calneNorInfoBean.getSdkAdSourceAdInfoBean().getAdViewList().size();
                    for (int i = 0; i < count; i++) {
                        BaseAdObject adObject = CalneNorFactory
                                .forDataSource(calneNorInfoBean.getModuleDataItemBean())
                                .createAd(paramsBuilder, calneNorInfoBean, i);
                        Preconditions.checkState(adObject != null, "不支持展示的广告源类型");
                        // Wrappers whose raw ad objects are equal share a key, so the later one
                        // replaces the earlier and the listener receives fewer ads.
                        adObjects.put(adObject.getAdObject(), adObject);
                    }
                    // An empty ad list fails instead of calling onLoaded with nothing.
                    Preconditions.checkState(!adObjects.isEmpty(), "广告加载成功但广告对象列表为空");
                } catch (IllegalStateException e) {
                    // The result is already taken, so the failure is reported here: 0, as for an ad
                    // that loaded but cannot be shown.
                    listener.onFail(0);
                    return;
                }
                // 回调广告
                listener.onLoaded(new ArrayList<>(adObjects.values()));
            }
        }

        @Override
        public void onAdImageFinish(CalneNorInfoBean calneNorInfoBean) {
            //Ignore
        }

        @Override
        public void onAdFail(int errorCode) {
            if (finished.compareAndSet(false, true)) {
                listener.onFail(errorCode);
            }
        }

        @Override
        public void onAdShowed(Object adObj) {
            BaseAdObject baseAdObject = findAdObject(adObj);
            if (baseAdObject != null) {
                baseAdObject.notifyShow();
            }
        }

        @Override
        public void onAdClicked(Object adObj) {
            BaseAdObject baseAdObject = findAdObject(adObj);
            if (baseAdObject != null) {
                baseAdObject.notifyClick();
            }
        }

        @Override
        public void onAdClosed(Object adObj) {
            BaseAdObject baseAdObject = findAdObject(adObj);
            if (baseAdObject != null) {
                baseAdObject.notifyClose();
            }
        }

        @Override
        public void onVideoPlayFinish(Object adObj) {
            BaseAdObject baseAdObject = findAdObject(adObj);
            // Only ListenerAdBase wrappers get video-finish events; other types ignore them.
            if (baseAdObject instanceof ListenerAdBase) {
                ((ListenerAdBase) baseAdObject).notifyVideoPlayFinish();
            }
        }

        @Override
        public void onAdTick(Object adObj, long timeUntilFinish) {
            BaseAdObject baseAdObject = findAdObject(adObj);
            // Remaining time is forwarded through notifyProgress only to AbstractCallbackAd
            // wrappers.
            if (baseAdObject instanceof AbstractCallbackAd) {
                ((AbstractCallbackAd) baseAdObject).notifyProgress(timeUntilFinish);
            }
        }

        // 找不到对应的广告对象时, 使用第一个
        private BaseAdObject findAdObject(Object adObject) {
            // A raw object not in the map falls back to whichever wrapper the ArrayMap holds at
            // position 0.
            BaseAdObject baseAdObject = adObjects == null ? null : adObjects.get(adObject);
            return baseAdObject == null ? adObjects.valueAt(0) : baseAdObject;
        }
    }

}
