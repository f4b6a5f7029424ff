/*
 * Defines an abstract ad object that a subclass first loads and then shows with a Context. It also
 * declares an enum that labels which ad source and format a bean came from.
 */
package com.calnenor.ad.bean;

import android.content.Context;

/**
 * 广告 Bean 基类
 */
public abstract class BaseAdBean {

    /**
     * Labels a bean by network and format. Several constants pair one network with different
     * formats, such as native, banner, interstitial and rewarded video, while others name a single
     * source.
     */
    public enum AdType {
        AD_TYPE_FACEBOOK_NATIVE, // Facebook原生
        AD_TYPE_FACEBOOK_BANNER, // Facebook横幅
        AD_TYPE_FACEBOOK_INTERSTITIAL, // Facebook插屏
        AD_TYPE_ADMOB_CONTENT,
        AD_TYPE_ADMOB_APP,
        AD_TYPE_ADMOB_INTERSTITIAL, // Admob插屏
        AD_TYPE_ADMOB_REWARD_AD, // Admob激励视频
        AD_TYPE_KIKA, // kika
        AD_TYPE_MOPUB_IAB,
        AD_TYPE_MOPUB_NATIVE, // mopub 原生
        AD_TYPE_GOMULTIPLE,
        AD_TYPE_ADMOB_BANNER, // Admob横幅
        AD_TYPE_GOMO_MOPUB_IAB,
        AD_TYPE_GOMO_MOPUB_FULL_SCREEN,
        AD_TYPE_INTOWOW_CARD,
        AD_TYPE_UNITY,
        AD_TYPE_ADCOLONY,
        AD_TYPE_APPLOVIN_INTERSTITIAL, // AppLovin插屏
        AD_TYPE_APPLOVIN_BANNER, // AppLovin横幅
        AD_TYPE_APPLOVIN_MRECS,    // AppLovin中矩形
        AD_TYPE_OFFLINE, // 离线
    }

    public abstract void loadAd(Context context);

    public abstract void showAd(Context context);

}
