/*
 * Declares the module id that every ad business object must provide. It also holds enums for the
 * supported ad formats and for the banner sizes offered by two networks.
 */
package com.calnenor.ad.biz;

public interface IAdBiz {

    /**
     * Called from the BaseAdBiz constructor, so an implementation cannot rely on its own instance
     * fields being set yet.
     */
    int getModuleId();

    enum SupportAdSet {
        FB_NATIVE,
        FB_BANNER,
        FB_INTERSTITIAL,
        ADMOB_NATIVE,
        ADMOB_BANNER,
        ADMOB_BANNER_300_250,
        ADMOB_FULL_SCREEN,
        MOPUB_NATIVE,
        MOPUB_BANNER,
        MOPUB_FULL_SCREEN,
        OFFLINE,
        MEDIATION,
        I2WOW_INTERSTITIAL,
        I2WOW_CARD, UNITY3D, ADCOLONY,
        APPLOVIN_INTERSTITIAL, APPLOVIN_BANNER, APPLOVIN_MRECS
    }

    enum FacebookBannerSize {
        FACEBOOK_BANNER_SIZE_TYPE_320_90,
        FACEBOOK_BANNER_SIZE_TYPE_320_50
    }

    enum AdmobBannerSize {
        DEFAULT,
        ADMOB_BANNER_SIZE_TYPE_BANNER,
        ADMOB_BANNER_SIZE_TYPE_FULL_BANNER,
        ADMOB_BANNER_SIZE_TYPE_LARGE_BANNER,
        ADMOB_BANNER_SIZE_TYPE_LEADERBOARD,
        ADMOB_BANNER_SIZE_TYPE_MEDIUM_RECTANGLE,
        ADMOB_BANNER_SIZE_TYPE_SMART_BANNER,
        ADMOB_BANNER_SIZE_TYPE_WIDE_SKYSCRAPER,
    }
}
