package com.calnenor.ad.commerce.manager;

import android.app.Activity;

import com.calnenor.ad.commerce.DummyActivityHolder;
import com.calnenor.ad.commerce.ab.AdConfig;
import com.calnenor.ad.commerce.interstitial.OnceInterstitialAd;
import com.calnenor.ad.commerce.pool.OnceInterstitialAdPool;
import com.calnenor.ad.commerce.requester.DelegatingAdListener;

import flow.frame.ad.requester.AdRequestResult;

/**
 * 共享的激励视频广告：所有调用方使用同一个广告位（激励视频 id）
 */
public class AdManager {
    private static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private OnceInterstitialAd getAd() {
        return OnceInterstitialAdPool.getInstance(DummyActivityHolder.getDummyActivity(),
                AdConfig.getInstance().getRewardVideoId()).getPool();
    }

    /**
     * 无缓存且不在加载中时加载
     */
    public void load() {
        OnceInterstitialAd ad = getAd();
        if (!ad.isLoaded() && !ad.isLoading()) {
            ad.load();
        }
    }

    /**
     * 有缓存时立即展示并返回 true，否则加载，callback 等待加载结果
     */
    public boolean show(Activity activity, AdRequestResult.AdRequestCallback callback) {
        OnceInterstitialAd ad = getAd();
        if (ad.isLoaded()) {
            ad.addListener(new DelegatingAdListener(callback));
            return ad.showOnce(activity, activity);
        }
        ad.addListener(callback);
        ad.load();
        return false;
    }

    public void destroy() {
        getAd().destroy();
    }
}
