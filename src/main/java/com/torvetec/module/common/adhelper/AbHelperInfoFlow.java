/*
 * Loads, shows and caches a native info-flow ad for the photo editor entrance. loadInfoFlow checks
 * the AB switch and takes a still-valid cached ad if there is one. Otherwise it builds a request
 * from the draw-native position id, a screen-based size, and a primary and a fallback ad type,
 * then loads it through the default AdLoadService. A loaded ad is shown in the container if that
 * container is still reachable; otherwise it is cached with its load time. The two static maps
 * holding the cache and its times are shared by every caller.
 */
package com.torvetec.module.common.adhelper;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calnenor.ad.commerce.ab.AbManager;
import com.calnenor.ad.commerce.ab.AdConfig;
import com.calnenor.ad.commerce.CommerceEnv;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.cs.bd.ad.params.AdSet;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;
import com.cs.bd.commerce.util.LogUtils;
import com.torvetec.module.common.ModuleResources;
import com.torvetec.module.common.ad.AdLoadListener;
import com.torvetec.module.common.ad.AdLoadService;
import com.torvetec.module.common.ad.AdRequestBuilder;
import com.torvetec.module.common.ad.Destroyable;
import com.torvetec.module.common.ad.type.view.AdView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbHelperInfoFlow {

    // 广告类型
    private static AdSet.AdType fixedAdType = new AdSet.AdType(64, 10);
    // 备用广告类型
    private static AdSet.AdType fallbackAdType = new AdSet.AdType(70, 10);

    /**
     * Only one entrance exists. getAdPositionId and getAdSize switch on it and would give 0 for an
     * entrance added without a case.
     */
    public enum AdEntrance {
        PhotoEditor,  // 照片编辑页
    }

    /**
     * Cached ad per entrance; takeCachedInfoFlow removes the entry as it hands the ad out.
     */
    private static Map<AdEntrance, AdView> infoFlowCache = new HashMap<>();
    /**
     * Load time per entrance in milliseconds, set each time an ad is cached and never removed by
     * the shown code.
     */
    private static Map<AdEntrance, Long> cacheTimes = new HashMap<>();

    /**
     * A null container makes this a preload: a successful load is cached and waits for a later
     * call with a container.
     */
    public static void loadInfoFlow(final AdEntrance entrance, final ViewGroup container) {
        if (!AbManager.getInstance().isInnerAdEnabled()) {
            LogUtils.i("AdSplash_AbInfoFlow", "商店包ab控制不加载广告:");
            return;
        }

        // 提取进入已缓存的信息流广告
        final AdView cache = takeCachedInfoFlow(entrance);
        // 存在缓存信息流广告直接展示
        if(cache != null) {
            if (container != null) {
                LogUtils.i("AdSplash_AbInfoFlow", "获取信息流广告 " + entrance + " : 存在缓存, 加载到视图中" );
                showInfoFlow(entrance, container, cache);
            } else {
                LogUtils.i("AdSplash_AbInfoFlow", "获取信息流广告 " + entrance + " : 存在缓存, 取消执行" );
            }
            return;
        }

        // 获取广告位置ID
        int adPositionId = getAdPositionId(entrance);
        // Zero is treated as no position id, so no request is sent.
        if (adPositionId == 0) {
            LogUtils.e("AdSplash_AbInfoFlow", "获取信息流广告 " + entrance + " : 无法获取对应位置的广告ID");
            return;
        }
        // The express size is the computed width by height; the image size is requested as width
        // by width.
        int[] actualSize = getAdSize(entrance);

        // 构建实例
        TouTiaoAdCfg touTiaoAdCfg = new TouTiaoAdCfg(new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(actualSize[0], actualSize[1])
                .setImageAcceptedSize(actualSize[0], actualSize[0])
                .setAdCount(1)
                .build());

        // 广告请求类型
        AdSet AdType = new AdSet.Builder().add(fixedAdType).add(fallbackAdType).build();
        // 广告请求构建器
        AdRequestBuilder requestBuilder = new AdRequestBuilder(adPositionId);
        requestBuilder.supportAdTypeArray(AdType);
        requestBuilder.touTiaoAdCfg(touTiaoAdCfg);


        LogUtils.i("AdSplash_AbInfoFlow", "获取信息流广告 " + entrance + " : 开始获取");
        // 广告加载成功回调
        final WeakReference<ViewGroup> weakContainer = container != null ? new WeakReference<>(container):null;

        // Unlike the banner path, this always uses the application context, whether or not a
        // container was given.
        AdLoadService.DEFAULT.loadAd(CommerceEnv.instance.getAppContext(), requestBuilder, new AdLoadListener() {
            @Override
            public void onLoaded(List<? extends Destroyable> adList) {
                // 回调保护
                if (adList == null || adList.isEmpty()) {
                    LogUtils.e("AdSplash_AbInfoFlow", "获取信息流广告 " + entrance + " : 返回列表为空");
                    return;
                }

                // 获取广告实例
                final Destroyable destroyable = adList.get(0);
                // 检测广告是否是信息流类型
                if (!(destroyable instanceof AdView)) {
                    LogUtils.e("AdSplash_AbInfoFlow", "获取信息流广告 " + entrance + " : 返回列表为空");
                    return;
                }
                // Only the first ad is used, matching the single ad asked for by setAdCount(1).
                AdView adiew = (AdView) destroyable;

                // 尝试获取加载到的容器
                ViewGroup toContainer = weakContainer != null ? weakContainer.get() : null;
                // A container that was never given or has since been collected sends the ad to the
                // cache instead.
                if (toContainer != null) {
                    LogUtils.i("AdSplash_AbInfoFlow", "获取信息流广告 " + entrance + " : 成功, 开始加载到界面");
                    // 显示广告到视图中
                    showInfoFlow(entrance, toContainer, adiew);
                    LogUtils.i("AdSplash_AbInfoFlow", "获取信息流广告 " + entrance + " : 已加载到界面中");
                } else {
                    LogUtils.i("AdSplash_AbInfoFlow", "获取信息流广告 " + entrance + " : 成功, 存入缓存");
                    // 缓存广告
                    cacheInfoFlow(entrance, adiew);
                }
            }
            @Override
            public void onFail(int i) {
                // Failures are only logged; nothing is cached or retried.
                LogUtils.e("AdSplash_AbInfoFlow", "获取Banner广告失败: " + i);
            }
        });
    }


    /**
     * 获取广告位置ID
     */
    private static int getAdPositionId(AdEntrance entrance) {
        int adPositionId = 0;
        switch (entrance) {
            case PhotoEditor:
                // loadInfoFlow stops when this id comes back as 0.
                adPositionId = AdConfig.getInstance().getDrawNativeId();  // 广告位位置ID
                break;
        }
        return adPositionId;
    }

    /**
     * 获取广告尺寸
     */
    private static int[] getAdSize(AdEntrance entrance) {
        // Screen width in dp, rounded to nearest: 1080 px at density 3.0 gives 360, so PhotoEditor
        // asks for 360 by 270, since 360 × 0.75 = 270.
        float dScale = Resources.getSystem().getDisplayMetrics().density;
        int sWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenWidth = (int) (sWidth / dScale + 0.5f);
        int width = 0;
        int height = 0;

        switch (entrance) {
            case PhotoEditor:
                width = screenWidth;
                height = (int) (width * 0.75f);
                break;
        }

        return new int[] {width, height};
    }

    private static void showInfoFlow(AdEntrance entrance,ViewGroup container, AdView ad) {
        // Hands the container to the ad's addView, then registers the destroy listener under the
        // entrance name.
        ad.addView(container);
        // 在视图销毁时, 手动回收广告
        container.addOnAttachStateChangeListener(new AutoDestroyListener(entrance.toString(), ad));

        // 滑入动画
        final Animation animation = AnimationUtils.loadAnimation(container.getContext(), ModuleResources.AnimResources.module_ad_slide_in_bottom);
        animation.setDuration(300);
        // Posted so the slide-in starts on a later pass of the container's message queue, after
        // the ad view has been added.
        container.post(() -> startSlideIn(container, animation));
    }

    private static void startSlideIn(ViewGroup container, Animation animation) {
        // Starting the animation before setting VISIBLE lets a hidden container appear already
        // sliding in.
        container.startAnimation(animation);
        container.setVisibility(View.VISIBLE);
    }

     /*  缓存相关 */
    /**
     * 缓存信息流广告
     */
    private static void cacheInfoFlow(AdEntrance entrance, AdView ad) {
        // A different ad already cached for this entrance is destroyed first, while the same
        // instance stored again stays alive. The load time is renewed on every store.
        if (infoFlowCache.containsKey(entrance)) {
            final AdView destroyable = infoFlowCache.remove(entrance);
            if (destroyable != null && destroyable != ad) {
                destroyable.destroy();
            }
        }
        infoFlowCache.put(entrance, ad);
        cacheTimes.put(entrance, System.currentTimeMillis());
    }

    /**
     * 提取已缓存的信息流广告
     */
    private static AdView takeCachedInfoFlow(AdEntrance entrance) {
        // Removes the ad as it is returned, so each cached ad is shown at most once.
        return isCacheValid(entrance) ? infoFlowCache.remove(entrance) : null;
    }

    /**
     * 缓存是否有效
     */
    private static boolean isCacheValid(AdEntrance entrance) {
        // Valid only with a non-null ad, a recorded time, and an age of at most 60,000,000 ms,
        // which is 1000 minutes.
        final long current = System.currentTimeMillis();
        if (!infoFlowCache.containsKey(entrance) || infoFlowCache.get(entrance) == null) {
            return false;
        }

        final Long cacheTime = cacheTimes.get(entrance);
        if (cacheTime == null) {
            return false;
        }

        return current - cacheTime <= 60000000L;
    }
}
