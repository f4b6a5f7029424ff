package com.calnenor.ad.commerce;

import android.app.Activity;

import flow.frame.ad.requester.AdRequestResult;

/**
 * 按广告位展示插屏的简便入口
 */
public class AdShowHelper {

    /**
     * 有缓存的插屏时展示，广告关闭后回调 listener
     *
     * @return 是否展示了广告；false 时不会有回调
     */
    public static boolean showAd(Activity activity, int adPositionId, AdRequestResult.OnResultListener listener) {
        return CommonInterstitialManager.getInstance().tryShowInterstitial(activity, adPositionId,
                new AdRequestResult.AdRequestCallback() {
                    @Override
                    public void onAdClosed(AdRequestResult requester) {
                        if (listener != null) {
                            listener.onResult(requester);
                        }
                    }
                });
    }

    /**
     * 未能展示时丢掉该广告位的缓存
     */
    public static void onAdNotShown(int adPositionId) {
        CommonInterstitialManager.getInstance().getAdPool(adPositionId).getPool().destroy();
    }

    /**
     * 预加载该广告位的插屏
     */
    public static void loadAd(int adPositionId) {
        CommonInterstitialManager.getInstance().preloadAd(adPositionId);
    }
}
