/*
 * Loads, shows and caches express banner ads for three screen entrances. loadBanner first checks
 * the AB switch, then takes a still-valid cached banner for the entrance. Without one, it resolves
 * the entrance's position id and sizes, builds a request with a primary and a fallback ad type,
 * and loads it. A loaded banner goes into the container if that container is still reachable;
 * otherwise it is cached with its load time. The two static maps, keyed by entrance, hold the
 * cache and its timestamps and are shared by every caller.
 */
package com.torvetec.module.common.adhelper;

import android.content.Context;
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
import com.torvetec.module.common.ad.AdLoader2;
import com.torvetec.module.common.ad.AdRequestBuilder;
import com.torvetec.module.common.ad.Destroyable;
import com.torvetec.module.common.ad.type.view.BannerAd;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于管理横幅广告
 */
public class AbHelperBanner {
    /**
     * 广告尺寸, 用于指定加载的Banner广告尺寸
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface BannerSize {
        /**
         * Each pair is width then height. getBannerSize hands these arrays out directly, and the
         * shown code only reads them.
         */
        int[] Size600x500 = new int[] { 600, 500 };
        int[] Size600x400 = new int[] { 600, 400 };
        int[] Size600x300 = new int[] { 600, 300 };
        int[] Size600x260 = new int[] { 600, 260 };
        int[] Size600x200 = new int[] { 600, 200 };
        int[] Size600x150 = new int[] { 600, 150 };
        int[] Size600x90 = new int[] { 600, 90 };
        int[] Size640x100 = new int[] { 640, 100 };
        int[] Size690x388 = new int[] { 690, 388 };
    }

    // 广告类型
    private static AdSet.AdType fixedAdType = new AdSet.AdType(64, 1);
    // 备用广告类型
    private static AdSet.AdType fallbackAdType = new AdSet.AdType(70, 1);

    // 横幅广告入口, 广告被指定到了具体的模块, 不同的模块对应不同的广告位ID
    public enum AdEntrance {
        FigureDetail,  // 手办详情页
        FigureDownload,  // 手办下载页
        PhotoPicker,  // 照片选择页
    }

    // 缓存Banner
    private static Map<AdEntrance, BannerAd> bannerCache = new HashMap<>();
    // 缓存加载时间
    private static Map<AdEntrance, Long> cacheTimes = new HashMap<>();


    /**
     * 根据广告位置ID, 获取广告, 并加载到视图中
     */
    public static void loadBanner(final AdEntrance entrance, final ViewGroup container) {
        // A null container turns the call into a preload: a fresh load is cached and waits for a
        // later call with a container. A cached banner is added to the container at once, so this
        // runs where views may be touched.
        if (!AbManager.getInstance().isInnerAdEnabled()) {
            LogUtils.i("AdHelper_AdBanner", "商店包ab控制不加载广告:");
            return;
        }


        // 提取进入已缓存的Banner
        final BannerAd cache = takeCachedBanner(entrance);
        // 存在缓存Banner直接展示
        if(cache != null) {
            if (container != null) {
                LogUtils.i("AdHelper_AdBanner", "获取Banner广告 " + entrance + " : 存在缓存, 加载到视图中" );
                showBanner(entrance, container, cache);
            } else {
                LogUtils.i("AdHelper_AdBanner", "获取Banner广告 " + entrance + " : 存在缓存, 取消执行" );
            }
            return;
        }

        // 获取广告位置ID
        int adPositionId = getAdPositionId(entrance);
        // Zero is treated as no position id, so no request is built.
        if (adPositionId == 0) {
            LogUtils.e("AdHelper_AdBanner", "获取Banner广告 " + entrance + " : 无法获取对应位置的广告ID");
            return;
        }
        // actualSize is a dp pair derived from the screen and becomes the express view size;
        // bannerSize is a fixed pair from BannerSize used as the image size.
        int[] actualSize = getAdSize(entrance);
        int[] bannerSize = getBannerSize(entrance);

        // 构建头条实例
        TouTiaoAdCfg touTiaoAdCfg = new TouTiaoAdCfg(new AdSlot.Builder()
                .setExpressViewAcceptedSize(actualSize[0], actualSize[1])
                .setImageAcceptedSize(bannerSize[0], bannerSize[1])
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build());
        touTiaoAdCfg.setUseBannerAdExpress(true);
        // 广告请求类型, 这里指定为横幅广告
        AdSet AdType = new AdSet.Builder().add(fixedAdType).add(fallbackAdType).build();
        // 广告请求构建器
        AdRequestBuilder requestBuilder = new AdRequestBuilder(adPositionId);
        requestBuilder.supportAdTypeArray(AdType);
        requestBuilder.touTiaoAdCfg(touTiaoAdCfg);


        LogUtils.i("AdHelper_AdBanner", "获取Banner广告 " + entrance + " : 开始获取");
        // 广告加载成功回调
        final WeakReference<ViewGroup> weakContainer = container != null ? new WeakReference<>(container):null;

        // Prefers the container's own context and falls back to the application context when there
        // is no container, as in a preload.
        final Context context = container != null && container.getContext() != null ? container.getContext() : CommerceEnv.instance.getAppContext();
        AdLoader2.getInstance();
        // The listener keeps only a weak reference to the container, so the pending callback does
        // not hold a container that is dropped during the load.
        AdLoader2.getInstance().loadAd(context, requestBuilder, new AdLoadListener() {
            @Override
            public void onLoaded(List<? extends Destroyable> adList) {
                // 回调保护
                if (adList == null || adList.isEmpty()) {
                    LogUtils.e("AdHelper_AdBanner", "获取Banner广告 " + entrance + " : 返回列表为空");
                    return;
                }

                // 获取广告实例
                final Destroyable destroyable = adList.get(0);
                // 检查广告是否是Banner类型
                if (!(destroyable instanceof BannerAd)) {
                    LogUtils.e("AdHelper_AdBanner", "获取Banner广告 " + entrance + " : 返回列表为空");
                    return;
                }
                // Only the first ad of the list is used, matching the single ad asked for by
                // setAdCount(1).
                BannerAd bannerAd = (BannerAd) destroyable;

                // 尝试获取加载到的容器
                ViewGroup toContainer = weakContainer != null ? weakContainer.get() : null;
                // A container that was never given or has since been collected sends the banner to
                // the cache instead of the screen.
                if (toContainer != null) {
                    LogUtils.i("AdHelper_AdBanner", "获取Banner广告 " + entrance + " : 成功, 开始加载到界面");
                    // 显示广告到视图中
                    showBanner(entrance, toContainer, bannerAd);
                    LogUtils.i("AdHelper_AdBanner", "获取Banner广告 " + entrance + " : 已加载到界面中");
                } else {
                    LogUtils.i("AdHelper_AdBanner", "获取Banner广告 " + entrance + " : 成功, 存入缓存");
                    // 缓存广告
                    cacheBanner(entrance, bannerAd);
                }
            }
            @Override
            public void onFail(int i) {
                // Failures are only logged with their code; nothing is cached and no retry is
                // made.
                LogUtils.e("AdHelper_AdBanner", "获取Banner广告失败: " + i);
            }
        });
    }

    /**
     * 获取广告位置ID
     */
    private static int getAdPositionId(AdEntrance entrance) {
        // Each entrance reads a different AdConfig id. An entrance without a case keeps 0, which
        // loadBanner treats as missing.
        int adPositionId = 0;
        switch (entrance) {
            case FigureDetail:
                adPositionId = AdConfig.getInstance().getOuterId(); // 广告位位置ID
                break;
            case FigureDownload:
                adPositionId = AdConfig.getInstance().getInnerId(); // 广告位位置ID
                break;
            case PhotoPicker:
                adPositionId = AdConfig.getInstance().getAppId(); // 广告位位置ID
                break;
        }
        return adPositionId;
    }

    /**
     * 获取广告尺寸
     */
    private static int[] getAdSize(AdEntrance entrance) {
        // Converts the system screen width from pixels to dp, rounding to nearest: 1080 px at
        // density 3.0 gives 1080 / 3 + 0.5 = 360.5, cast to 360.
        float dScale = Resources.getSystem().getDisplayMetrics().density;
        int sWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenWidth = (int) (sWidth / dScale + 0.5f);
        int width = 0;
        int height = 0;

        // With 360 dp, FigureDetail gets 360 by 155 (360 × 0.433 = 155.88, truncated).
        // FigureDownload subtracts 88 and gets 272 by 40 (272 × 0.15 = 40.8). PhotoPicker keeps
        // height 0.
        switch (entrance) {
            case FigureDetail:
                width = screenWidth;
                height = (int) (width * 0.433f);
                break;
            case PhotoPicker:
                width = screenWidth;
                break;
            case FigureDownload:
                width = screenWidth;
                width -= 88;
                height = (int) (width * 0.15f);
                break;
        }

        return new int[] {width, height};
    }

    /**
     * 获取实际加载的尺寸
     */
    private static int[] getBannerSize(AdEntrance entrance) {
        // The default branch is not reached by the three current entrances; it yields 600 by 300
        // for any entrance added later.
        int[] res = null;
        switch (entrance) {
            case FigureDetail:
                res = BannerSize.Size600x300;
                break;
            case FigureDownload:
                res = BannerSize.Size600x90;
                break;
            case PhotoPicker:
                res = BannerSize.Size600x90;
                break;
            default:
                res = BannerSize.Size600x300;
        }
        return res;
    }

    /**
     * 显示广告到视图中
     */
    private static void showBanner(AdEntrance entrance,ViewGroup container, BannerAd ad) {
        // Hands the container to the ad's addView before the destroy listener and the animation
        // are set up.
        ad.addView(container);
        // 在视图销毁时, 手动回收广告
        container.addOnAttachStateChangeListener(new AutoDestroyListener(entrance.toString(), ad));

        // 滑入动画
        final Animation animation = AnimationUtils.loadAnimation(container.getContext(), ModuleResources.AnimResources.module_ad_slide_in_bottom);
        animation.setDuration(300);
        // Posting defers the slide-in until the container's message queue runs it, after the ad
        // view was added in this pass.
        container.post(() -> startSlideIn(container, animation));
    }

    /**
     * 滑入展示动画
     */
    private static void startSlideIn(ViewGroup container, Animation animation) {
        // The animation starts before the container is made visible, so a container that was
        // hidden until now appears already sliding in from the bottom.
        container.startAnimation(animation);
        container.setVisibility(View.VISIBLE);
    }


    /*  缓存相关 */
    /**
     * 缓存Banner广告
     */
    private static void cacheBanner(AdEntrance entrance, BannerAd ad) {
        // An older, different banner for this entrance is destroyed before it is replaced, while
        // the same instance stored again stays alive. The timestamp is renewed on every store.
        if (bannerCache.containsKey(entrance)) {
            final BannerAd destroyable = bannerCache.remove(entrance);
            if (destroyable != null && destroyable != ad) {
                destroyable.destroy();
            }
        }
        bannerCache.put(entrance, ad);
        cacheTimes.put(entrance, System.currentTimeMillis());
    }

    /**
     * 提取已缓存的Banner广告
     */
    private static BannerAd takeCachedBanner(AdEntrance entrance) {
        return isCacheValid(entrance) ? bannerCache.remove(entrance) : null;
    }

    /**
     * 缓存是否有效
     */
    private static boolean isCacheValid(AdEntrance entrance) {
        // Valid only when a non-null banner and a recorded time exist and the age is at most
        // 60,000,000 milliseconds, which is 1000 minutes.
        final long current = System.currentTimeMillis();
        if (!bannerCache.containsKey(entrance) || bannerCache.get(entrance) == null) {
            return false;
        }

        final Long cacheTime = cacheTimes.get(entrance);
        if (cacheTime == null) {
            return false;
        }

        return current - cacheTime <= 60000000L;
    }

}
