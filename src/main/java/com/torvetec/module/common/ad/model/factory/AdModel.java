package com.torvetec.module.common.ad.model.factory;

import android.app.Activity;
import android.content.Context;

import com.calnenor.ad.biz.AdBizListener;
import com.calnenor.ad.commerce.AdFacade;
import com.calnenor.ad.commerce.DummyActivityHolder;
import com.calnenor.ad.commerce.interstitial.OnceInterstitialAd;
import com.calnenor.ad.commerce.pool.OnceInterstitialAdPool;
import com.torvetec.module.common.base.model.local.UnlockWallpaperDao;
import com.torvetec.module.common.base.model.local.WallPaperDbHelper;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.unlock.IUnlock;
import com.torvetec.module.framework.d.a.LogUtil;

import flow.frame.ad.requester.AdRequestResult;
import io.reactivex.Single;

/**
 * 一个场景的激励视频：预加载、展示，看完后记录解锁
 */
public class AdModel {
    private static final String TAG = "UnlockWallpapaerAd";

    private final Context context;
    private final int scene;
    private final int adId;

    AdModel(Context context, int scene, int adId) {
        this.context = context;
        this.scene = scene;
        this.adId = adId;
    }

    /**
     * 广告位 id，也用作日志标识
     */
    public int getId() {
        return adId;
    }

    /**
     * 展示激励视频；没有缓存时开始加载，加载完成后展示。点击与关闭转给 listener
     */
    public void showAd(final AdBizListener listener) {
        if (!(context instanceof Activity)) {
            load();
            return;
        }
        AdFacade.tryShowAd((Activity) context, adId, new AdRequestResult.AdRequestCallback() {
            @Override
            public void onAdLoaded(AdRequestResult requester, flow.frame.ad.requester.AdInfo info) {
                // 加载完成后立即展示
                requester.removeListener(this);
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    AdFacade.tryShowAd(activity, adId, this);
                }
            }

            @Override
            public void onAdFailed(AdRequestResult requester, int error) {
                requester.removeListener(this);
                LogUtil.error(TAG, "[" + adId + "]激励视频加载失败: " + error);
            }

            @Override
            public void onAdClicked(AdRequestResult requester) {
                listener.onAdClicked(requester.getAdInfo() != null ? requester.getAdInfo().ad : null);
            }

            @Override
            public void onAdClosed(AdRequestResult requester) {
                listener.onAdClosed(requester.getAdInfo() != null ? requester.getAdInfo().ad : null);
            }
        });
    }

    /**
     * 记录 mapId 的解锁（场景为 mode）：存入 unlock_wallpaper，并交给解锁服务，详情页据此放行
     */
    public Single<Boolean> unlock(int mapId, int mode) {
        return new UnlockWallpaperDao(new WallPaperDbHelper(context.getApplicationContext())).saveUnlock(mapId, mode)
                .doOnSuccess(saved -> RouterHelper.getService(IUnlock.class).unlockOfType(mapId, scene, mode));
    }

    /**
     * 广告关闭后预加载下一个
     */
    public void onAdClosed() {
        load();
    }

    public boolean isLoaded() {
        return getAd(adId).isLoaded();
    }

    /**
     * 预加载
     */
    public void load() {
        AdFacade.showAd(adId);
    }

    /**
     * 加载 adPosId 的激励视频，加载成功时发出 true，失败时发出 false
     */
    public Single<Boolean> load(final int adPosId) {
        return Single.create(emitter -> {
            final OnceInterstitialAd ad = getAd(adPosId);
            if (ad.isLoaded()) {
                emitter.onSuccess(true);
                return;
            }
            ad.addListener(new AdRequestResult.AdRequestCallback() {
                @Override
                public void onAdLoaded(AdRequestResult requester, flow.frame.ad.requester.AdInfo info) {
                    requester.removeListener(this);
                    emitter.onSuccess(true);
                }

                @Override
                public void onAdFailed(AdRequestResult requester, int error) {
                    requester.removeListener(this);
                    emitter.onSuccess(false);
                }
            });
            if (!ad.isLoading()) {
                ad.load();
            }
        });
    }

    private static OnceInterstitialAd getAd(int adId) {
        return OnceInterstitialAdPool.getInstance(DummyActivityHolder.getDummyActivity(), adId).getPool();
    }
}
