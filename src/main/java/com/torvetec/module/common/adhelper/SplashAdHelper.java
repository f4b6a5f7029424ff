/*
 * Shows one splash ad at a time using static state shared by all callers. load records a target
 * view group and listener weakly. requestAd then either fills the target from an ad already cached
 * or starts a single SDK load, with a flag blocking overlapping loads. A loaded ad of a recognised
 * type is cached, and fillFromCache adds the request's container to the target, binds ad and
 * listener by type and registers an AutoDestroyListener. Success or failure then clears both
 * caches. An ad arriving after its target is gone stays cached for the next load, unless it is a
 * GdtNativeAd.
 */
package com.torvetec.module.common.adhelper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calnenor.ad.commerce.ab.AdConfig;
import com.calnenor.ad.utils.AdLog;
import com.cs.bd.ad.params.AdSet;
import com.cs.bd.ad.sdk.GdtAdCfg;
import com.cs.bd.commerce.util.LogUtils;
import com.torvetec.module.common.ad.AdLoadListener;
import com.torvetec.module.common.ad.AdLoader2;
import com.torvetec.module.common.ad.AdRequestBuilder;
import com.torvetec.module.common.ad.Destroyable;
import com.torvetec.module.common.toutiao.SplashProvider;
import com.torvetec.module.common.ad.platform.gdt.GdtNativeAd;
import com.torvetec.module.common.ad.platform.feed.FeedNativeAd;
import com.torvetec.module.common.ad.type.callback.AbstractCallbackAd;
import com.torvetec.module.common.ad.type.callback.AdCallback;
import com.torvetec.module.common.ad.type.callback.FragmentAttachable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 开屏广告助手
 */

public class SplashAdHelper {

    /**
     * No-op adapter so callers override only the events they need; onAdFailed is not part of
     * AdCallback and is called by onLoadFailed.
     */
    public static class SplashAdListener implements AdCallback {

        @Override
        public void onShow(Destroyable ad) {
        }

        @Override
        public void onProgress(Destroyable ad, long progress) {

        }

        @Override
        public void onClick(Destroyable ad) {

        }

        @Override
        public void onClose(Destroyable ad) {

        }

        @Override
        public void onCountdownFinish(Destroyable ad) {

        }

        public void onAdFailed(int errorCode) {

        }
    }

    // 广告来源AdType
    private static AdSet.AdType typeHeadline = new AdSet.AdType(64, 8);
    /**
     * These three plus typeHeadline are the only ad types placed in the supported set of each
     * request.
     */
    private static AdSet.AdType typeSplashGdt = new AdSet.AdType(62, 8);
    private static final AdSet.AdType typeQuick = new AdSet.AdType(69, 8);
    private static final AdSet.AdType typeAggregate = new AdSet.AdType(70, 8);

    // 是否正在加载广告
    private static AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Set by each load call; when true the request uses the banner id from AdConfig instead of the
     * splash id.
     */
    private static boolean hotStart = false;
    // 广告容器
    private static ViewGroup cachedView;
    // 目标容器 ref
    private static WeakReference<ViewGroup> cachedViewRef;
    // 广告缓存
    private static AbstractCallbackAd cachedAd;

    private static WeakReference<SplashAdListener> listenerRef;

    // 广告缓存标识
    private static boolean hasCache = false;
    // 目标容器标识
    private static boolean hasTarget = false;

    /**
     * Only FeedNativeAd receives this, through setFragmentAttachable during a fill.
     */
    private static FragmentAttachable loadListener;

    /**
     * 加载开屏广告
     *
     * @param target    显示广告的目标容器
     * @param listener  广告事件监听
     * @param headStart 是否热开屏
     */
    public static void load(ViewGroup target, FragmentAttachable fragmentListener, SplashAdListener listener, boolean headStart) {
        // A cached GdtNativeAd is dropped before every new load, so only other ad types carry over
        // from an earlier request.
        clearAdCacheIfNeeded();
        LogUtils.i("AdHelper_AdSplash", "开始获取开屏广告");
        loadListener = fragmentListener;
        hotStart = headStart;
        // 缓存目标
        cacheTarget(target, listener);
        // 尝试填充广告
        requestAd(target.getContext());
    }

    /**
     * 若加载监听为广点通开屏广告, 则清除广告缓存.
     */
    public static void clearAdCacheIfNeeded() {
        if (cachedAd instanceof GdtNativeAd) {
            clearAdCache();
        }
    }

    /**
     * 释放资源,主要是目标容器
     */
    public static void release() {
        // Only the target is dropped; a cached ad survives and can be filled into the next load's
        // target.
        clearTargetCache();
    }

    // 该方法执行先决条件: hasTarget = true;
    private static void requestAd(Context context) {
        // 填充来自缓存
        if (fillFromCache()) {
            return;
        }
        // Reaching here with a cached ad means the fill failed because the target or listener was
        // not available; no second load is started while an ad is cached.
        if (hasCache) {
            LogUtils.e("AdHelper_AdSplash", "存在广告缓存, 但无法获取目标缓存");
            return;
        }
        // Only one load runs at a time; the flag is reset in onLoaded after a recognised ad and in
        // onLoadFailed.
        if (!loading.compareAndSet(false, true)) {
            LogUtils.i("AdHelper_AdSplash", "广告正在加载");
            return;
        }
        // 开始加载广告......
        // 构建广告容器
        cachedView = new FrameLayout(context.getApplicationContext());
        // A fresh container per request, built on the application context; the Gdt splash config
        // receives it and fillFromCache later adds it to the target.
        cachedView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 广点通开屏配置
        GdtAdCfg.SplashCfg splashCfg = new GdtAdCfg.SplashCfg(cachedView);
        GdtAdCfg gdtCfg = new GdtAdCfg();
        gdtCfg.setSplashCfg(splashCfg);
        // 构建广告过滤
        AdSet typeSet = new AdSet.Builder()
                .add(typeHeadline)
                .add(typeSplashGdt)
                .add(typeQuick)
                .add(typeAggregate)
                .build();
        // 广告请求
        int adId = AdConfig.getInstance().getSplashId();
        if (hotStart) {
            LogUtils.e("AdHelper_AdSplash", "是否热开屏: " + hotStart);
            adId = AdConfig.getInstance().getBannerId();
        }
        // Only the id, supported types and Gdt config are set here; AdLoader2 supplies context,
        // channel and callback.
        AdRequestBuilder requestBuilder = new AdRequestBuilder(adId);
        requestBuilder.supportAdTypeArray(typeSet);
        requestBuilder.gdtAdCfg(gdtCfg);
        AdLoader2.getInstance().loadAd(context, requestBuilder, new AdLoadListener() {
            @Override
            public void onLoaded(List<? extends Destroyable> adObjects) {
                // Only the first returned ad is used; it must be an AbstractCallbackAd of one of
                // the four checked classes, or the load is reported as failed with code 0.
                if (adObjects != null && adObjects.isEmpty() == false) {
                    Destroyable first = adObjects.get(0);
                    AbstractCallbackAd ad;
                    // 非开屏类型的广告跳过
                    if (first instanceof AbstractCallbackAd) {
                        ad = (AbstractCallbackAd) first;
                    } else {
                        LogUtils.e("AdHelper_AdSplash", "获取失败: 返回广告识别为非开屏广告");
                        onLoadFailed(0);
                        return;
                    }
                    // Two different classes named SplashProvider are tested: the fully qualified
                    // ads.provider one and the imported toutiao one.
                    if (ad instanceof com.torvetec.module.common.ads.provider.SplashProvider) {
                        LogUtils.i("AdHelper_AdSplash", "获取成功: 识别为头条开屏广告");
                    } else if (ad instanceof GdtNativeAd) {
                        LogUtils.i("AdHelper_AdSplash", "获取成功: 识别为广点通开屏广告");
                    } else if (ad instanceof FeedNativeAd) {
                        AdLog.infoWithTag("AdHelper_AdSplash", "获取成功: 识别为快手开屏广告");
                    } else if (ad instanceof SplashProvider) {
                        AdLog.infoWithTag("AdHelper_AdSplash", "获取成功: 识别为聚合开屏广告");
                    } else {
                        // 识别失败
                        LogUtils.e("AdHelper_AdSplash", "获取失败: 无法识别的开屏广告类型");
                        onLoadFailed(0);
                        return;
                    }
                    // The flag is cleared before filling so a later load call is not blocked; if
                    // the target is gone here, fillFromCache returns false and the ad stays
                    // cached.
                    loading.set(false);
                    cacheAd(ad);
                    if (fillFromCache()) {
                        // 广告已被消费
                        clearAdCacheIfNeeded();
                    }
                } else {
                    LogUtils.e("AdHelper_AdSplash", "获取失败: 返回列表为空");
                    onLoadFailed(0);
                }
            }

            @Override
            public void onFail(int errorCode) {
                LogUtils.e("AdHelper_AdSplash", "获取失败: " + errorCode);
                onLoadFailed(errorCode);
            }
        });
    }

    // 目标载体缓存
    private static void cacheTarget(ViewGroup target, SplashAdListener listener) {
        // A new target replaces any earlier one; only weak references are kept, so the helper does
        // not keep the caller's view or listener alive.
        clearTargetCache();
        LogUtils.i("AdHelper_AdSplash", "缓存目标数据: " + target);
        cachedViewRef = new WeakReference<>(target);
        listenerRef = new WeakReference<>(listener);
        hasTarget = true;
    }

    // 清除目标载体缓存
    private static void clearTargetCache() {
        // The guard keeps the weak references non-null when cleared; only the references are
        // cleared, not the view or listener.
        if (!hasTarget) {
            return;
        }
        LogUtils.i("AdHelper_AdSplash", "清除目标缓存");
        cachedViewRef.clear();
        listenerRef.clear();
        hasTarget = false;
    }

    // 广告缓存
    private static void cacheAd(AbstractCallbackAd ad) {
        LogUtils.i("AdHelper_AdSplash", "缓存广告数据: " + ad);
        cachedAd = ad;
        hasCache = true;
    }

    // 清除广告缓存
    private static void clearAdCache() {
        LogUtils.i("AdHelper_AdSplash", "清除广告缓存");
        cachedAd = null;
        cachedView = null;
        hasCache = false;
    }

    // 填充广告
    // 这里需要注意的是, 该方法只在两个地方调用, 一是请求回调到这里时, 二是初次加载这里时
    private static boolean fillFromCache() {
        LogUtils.i("AdHelper_AdSplash", "尝试从缓存中填充");
        // Needs both a cached ad and a live target; for example, an ad that arrives after
        // release() fails here and waits in the cache for the next load.
        if (!hasCache || !hasTarget) {
            LogUtils.e("AdHelper_AdSplash", "填充失败: 广告缓存或目标缓存不存在");
            return false;
        }
        ViewGroup target = cachedViewRef.get();
        WeakReference<SplashAdListener> listenerRef = SplashAdHelper.listenerRef;
        SplashAdListener listener = listenerRef.get();
        // When a weak reference was collected, the target cache is cleared but the ad is kept for
        // a later target.
        if (null == target || listener == null) {
            LogUtils.e("AdHelper_AdSplash", "填充失败: 目标缓存失效");
            clearTargetCache();
            return false;
        }
        LogUtils.i("AdHelper_AdSplash", "填充成功");
        // 这里将广告放入目标即展示
        target.addView(cachedView);
        // 绑定广告与监听
        if (cachedAd instanceof com.torvetec.module.common.ads.provider.SplashProvider) {
            com.torvetec.module.common.ads.provider.SplashProvider ad = (com.torvetec.module.common.ads.provider.SplashProvider) cachedAd;
            ad.addView(cachedView);
            ad.setListener(listener);
            target.addOnAttachStateChangeListener(new AutoDestroyListener(cachedAd));
        } else if (cachedAd instanceof GdtNativeAd) {
            GdtNativeAd ad = (GdtNativeAd) cachedAd;
            ad.setContainer(target);
            ad.setListener(listener);
            target.addOnAttachStateChangeListener(new AutoDestroyListener(cachedAd));
        } else if (cachedAd instanceof FeedNativeAd) {
            FeedNativeAd ad = (FeedNativeAd) cachedAd;
            ad.setContainer(target);
            ad.setFragmentAttachable(loadListener);
            ad.setListener(listener);
            target.addOnAttachStateChangeListener(new AutoDestroyListener(cachedAd));
        } else if (cachedAd instanceof SplashProvider) {
            SplashProvider ad = (SplashProvider) cachedAd;
            ad.showSplash(target);
            ad.setListener(listener);
            target.addOnAttachStateChangeListener(new AutoDestroyListener(cachedAd));
        }
        // 填充之后, 无论是否绑定自动销毁, 都清除缓存
        clearTargetCache();
        clearAdCache();
        return true;
    }

    // 加载失败
    private static void onLoadFailed(int errorCode) {
        // Clears loading first so a later load can run, then tells the listener if it is still
        // reachable, then drops both caches.
        loading.set(false);
        if (listenerRef != null) {
            SplashAdListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdFailed(errorCode);
            }
        }
        clearTargetCache();
        clearAdCache();
    }
}
