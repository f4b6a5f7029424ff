/*
 * Holds the ad slot IDs for each ad format in one lazily created instance. The constructor picks
 * one of two fixed ID sets depending on whether the shared environment reports a test server at
 * the moment of the first getInstance call; that choice is not revisited afterwards, even if the
 * flag changes. Getters return the chosen values, and most setters override them in memory for the
 * life of the process, with nothing persisted.
 */
package com.calnenor.ad.commerce.ab;

import com.calnenor.ad.commerce.CommerceEnv;
import com.torvetec.module.flavors.FlavorConfig;

/**
 * 广告配置类
 *
 */

public final class AdConfig {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed object to
     * other threads.
     */
    private static volatile AdConfig instance;
    //开屏
    private int splashId;
    //banner
    private int bannerId;
    //激励
    private int rewardId;
    private int feedId;
    private int drawId;
    //插屏
    private int interstitialId;
    //原生
    private int nativeId;
    //全屏
    private int fullscreenId;
    //互动
    private int interactionId;
    //激励视频
    private int rewardVideoId;
    //视频
    private int videoId;
    //原生视频
    private int nativeVideoId;
    //原生模板
    private int nativeExpressId;
    private int pushId;
    private int newsId;
    private int drawNativeId;
    private int cpId;
    private int outerId;
    private int innerId;
    private int appId;

    /**
     * Only string ID in the class; in the test set it comes from the flavor config, and no setter
     * exists for it.
     */
    private String primaryAppId;

    //默认slotId
    private int defaultSlotId;


    public static AdConfig getInstance() {
        if (instance == null) {
            synchronized (AdConfig.class) {
                if (instance == null) {
                    instance = new AdConfig();
                }
            }
        }
        return instance;
    }

    private AdConfig() {
        // A null environment counts as not a test server, so the second ID set is used.
        boolean mTestServer = (CommerceEnv.instance != null) && (CommerceEnv.instance.isTestServer());
        if (mTestServer) {
            // Several formats share one ID within a set; feedId, drawId, pushId and defaultSlotId
            // hold the same values in both sets.
            splashId = 0x306;
            bannerId = 0x306;
            rewardId = 0x303;
            feedId = 0x22ba;
            drawId = 0x22c0;
            interstitialId = 0x301;
            nativeId = 0x303;
            fullscreenId = 0x303;
            interactionId = 0x303;
            rewardVideoId = 0x305;
            videoId = 0x305;
            nativeVideoId = 0x305;
            nativeExpressId = 0x305;
            pushId = 0x23b3;
            newsId = 0x285f;
            drawNativeId = 0x304;
            cpId = 0x300;
            outerId = 0x302;
            innerId = 0x302;
            appId = 0x302;
            primaryAppId = FlavorConfig.Ads.TestServer.APP_ID;
            defaultSlotId = 0x25CD;
        } else {
            splashId = 0x2741;
            bannerId = 0x2737;
            rewardId = 0x273f;
            feedId = 0x22ba;
            drawId = 0x22c0;
            interstitialId = 0x2735;
            nativeId = 0x273f;
            fullscreenId = 0x2733;
            interactionId = 0x273d;
            rewardVideoId = 0x273b;
            videoId = 0x273b;
            nativeVideoId = 0x273b;
            nativeExpressId = 0x2739;
            pushId = 0x23b3;
            newsId = 0x273b;
            drawNativeId = 0x272d;
            cpId = 0x2787;
            outerId = 0x272f;
            innerId = 0x2731;
            appId = 0x27e1;
            // Here the primary app ID is a literal string rather than a flavor constant.
            primaryAppId = "YOUR_APP_ID";
            defaultSlotId = 0x25CD;
        }
    }

    //获取开屏
    public int getSplashId() {
        return splashId;
    }

    public void setSplashId(int splashId) {
        this.splashId = splashId;
    }

    //获取banner
    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    //获取激励
    public int getRewardId() {
        return rewardId;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    /**
     * No setter exists, so feedId only varies with the environment choice made in the constructor.
     */
    public int getFeedId() {
        return feedId;
    }

    public int getDrawId() {
        return drawId;
    }

    public void setDrawId(int drawId) {
        this.drawId = drawId;
    }

    //获取插屏
    public int getInterstitialId() {
        return interstitialId;
    }

    public void setInterstitialId(int interstitialId) {
        this.interstitialId = interstitialId;
    }

    //获取原生
    public int getNativeId() {
        return nativeId;
    }

    public void setNativeId(int nativeId) {
        this.nativeId = nativeId;
    }

    //获取全屏
    public int getFullscreenId() {
        return fullscreenId;
    }

    public void setFullscreenId(int fullscreenId) {
        this.fullscreenId = fullscreenId;
    }

    //获取互动
    public int getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(int interactionId) {
        this.interactionId = interactionId;
    }

    //获取视频
    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    //获取激励视频
    public int getRewardVideoId() {
        return rewardVideoId;
    }

    public void setNativeExpressId(int nativeExpressId) {
        this.nativeExpressId = nativeExpressId;
    }

    //获取原生模板
    public int getNativeExpressId() {
        return nativeExpressId;
    }

    public void setNativeVideoId(int nativeVideoId) {
        this.nativeVideoId = nativeVideoId;
    }

    //获取原生视频
    public int getNativeVideoId() {
        return nativeVideoId;
    }

    //获取push
    public int getPushId() {
        // Like feedId, pushId has no setter and stays at its constructor value.
        return pushId;
    }

    public void setDrawNativeId(int drawNativeId) {
        this.drawNativeId = drawNativeId;
    }

    //获取 draw 原生
    public int getDrawNativeId() {
        return drawNativeId;
    }

    /**
     * Writes rewardVideoId despite the parameter name; cpId itself has no setter.
     */
    public void setRewardVideoId(int cpId) {
        this.rewardVideoId = cpId;
    }

    //获取 cpid
    public int getCpId() {
        return cpId;
    }

    public void setOuterId(int outerId) {
        this.outerId = outerId;
    }

    //获取 outerId
    public int getOuterId() {
        return outerId;
    }

    public void setInnerId(int innerId) {
        this.innerId = innerId;
    }

    //获取 innerId
    public int getInnerId() {
        return innerId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    //获取 appId
    public int getAppId() {
        return appId;
    }

    public String getPrimaryAppId() {
        return primaryAppId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    //获取 newsId
    public int getNewsId() {
        return newsId;
    }

    public void setDefaultSlotId(int defaultSlotId) {
        this.defaultSlotId = defaultSlotId;
    }

    /**
     * Falls back to the same value in both environments unless setDefaultSlotId has replaced it.
     */
    public int getDefaultSlotId() {
        return defaultSlotId;
    }
}
