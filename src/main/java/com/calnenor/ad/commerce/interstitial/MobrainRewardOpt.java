/*
 * Loads and shows a TTRewardAd once MediationAdHelper.loadConfig calls back. prepare first runs
 * the base prepare, which measures the screen, then registers an out loader that builds the ad on
 * the top activity when there is one, and reports it to the listener once its video is cached.
 * Unlike the other options here, the playback listener is attached in show and forwards events to
 * the once-ad rather than to the loader's listener. destroy releases the ad object.
 */
package com.calnenor.ad.commerce.interstitial;

import android.app.Activity;
import android.content.Context;

import com.calnenor.ad.UserIdProvider;
import com.calnenor.ad.commerce.MediationAdHelper;
import com.calnenor.ad.commerce.VideoCoverManager;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequestResult;
import flow.frame.lib.IAdHelper;

import java.lang.ref.WeakReference;

public class MobrainRewardOpt extends AdOptBase {

    private static final AdType rewardType = new AdType(70, 4);
    /**
     * Shared instance; the constructor is public, so further instances can also be made.
     */
    public static final MobrainRewardOpt INSTANCE = new MobrainRewardOpt();

    public MobrainRewardOpt() {
        super("MobrainRewardOutOpt", rewardType);
    }

    @Override
    public boolean isSupported(Object ad) {
        return ad instanceof TTRewardAd;
    }

    @Override
    protected Class[] getSupportClasses() {
        return new Class[]{TTRewardAd.class};
    }

    /**
     * Set in show and read by releaseActivity; the ad itself is not stored here but passed in to
     * show and destroy.
     */
    private WeakReference<Activity> activityRef;
    /**
     * The ad argument must be a TTRewardAd, or the cast throws ClassCastException.
     */
    @Override
    public void show(final OnceInterstitialAd onceAd, Activity a, Context ctx, Object ad) {
        this.activityRef = new WeakReference<>(a);
        ((TTRewardAd) ad).showRewardAd(a, new TTRewardedAdListener() {
            @Override
            public void onRewardClick() {
                LogUtils.d("MobrainRewardOutOpt", "onRewardClick: ");
                onceAd.onAdClicked(ad);
            }

            @Override
            public void onRewardedAdClosed() {
                LogUtils.d("MobrainRewardOutOpt", "onRewardedAdClosed: ");
                onceAd.onAdClosed(ad);
                VideoCoverManager.getInstance().setPending(false);
            }

            @Override
            public void onRewardedAdShow() {
                LogUtils.d("MobrainRewardOutOpt", "onRewardedAdShow: ");
                onceAd.onAdShowed(ad);
            }

            // Reward verification and video errors are ignored.
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onVideoComplete() {
                // Both a full play and a skip hand the recorded activity to the cover manager.
                releaseActivity();
            }

            @Override
            public void onSkippedVideo() {
                releaseActivity();
            }
        });
    }

    @Override
    public void prepare(final AdRequestResult requestResult, IAdHelper.IAdLoader loader) {
        super.prepare(requestResult, loader);
        loader.addFilterType(rewardType);
        loader.addOutAdLoader(rewardType, (ctx, listener, adSource) -> {
            // The ad is only created after the config callback runs; the callback's argument is
            // not used.
            MediationAdHelper.loadConfig(unused -> {
                Activity a = com.calnenor.ad.ActivityTracker.getInstance().getTopActivity();
                // 优先使用当前Activity请求激励视频
                Context loadContext = a != null ? a : ctx;
                // The ad is held in a local, so each load makes a new object and the option keeps
                // no cache between prepares.
                TTRewardAd rewardAd = new TTRewardAd(loadContext, adSource.getAdUnitId());
                // The image size is the full screen in pixels from DrawUtils, and the user id
                // comes from UserIdProvider for the request's context.
                AdSlot adSlot = new AdSlot.Builder()
                        .setSupportDeepLink(true)
                        .setAdStyleType(1)
                        .setImageAdSize(DrawUtils.sWidthPixels, DrawUtils.sHeightPixels)
                        .setUserID(UserIdProvider.getInstance(requestResult.getContext()).getUserId())
                        .setOrientation(1)
                        .build();
                rewardAd.loadRewardAd(adSlot, new TTRewardedAdLoadCallback() {

                    @Override
                    public void onRewardVideoLoadFail(AdError adError) {
                        LogUtils.e("MobrainRewardOutOpt", "onRewardVideoLoadFail: code="+adError.code+", msg="+adError.message);
                        listener.onException(adError.code);
                    }

                    @Override
                    public void onRewardVideoAdLoad() {
                        LogUtils.e("MobrainRewardOutOpt", "load RewardVideo ad success !");
                    }

                    @Override
                    public void onRewardVideoCached() {
                        LogUtils.d("MobrainRewardOutOpt", "onRewardVideoAdLoad: ");
                        // The listener is told only once the video is cached; onRewardVideoAdLoad
                        // just logs.
                        listener.onFinish(rewardAd);
                    }

                });
            });
        });
        VideoCoverManager.getInstance().prepareWithoutActivity();
    }

    /**
     * Shows the cover only while the recorded activity is still referenced and not finishing.
     */
    private void releaseActivity() {
        if(activityRef != null) {
            Activity a = activityRef.get();
            if(a!= null && !a.isFinishing()) {
                VideoCoverManager.getInstance().setActivityAndShow(activityRef);
            }
        }
    }

    /**
     * Runs the base destroy first, then casts the ad to TTRewardAd and destroys it.
     */
    @Override
    public void destroy(AdRequestResult requestResult, Object ad) {
        super.destroy(requestResult, ad);
        LogUtils.d("MobrainRewardOutOpt", "destroy !");
        ((TTRewardAd) ad).destroy();
    }
}
