/*
 * Loads and shows a RewardVideoAD as a singleton option for one ad type. prepare returns early
 * while a cached ad is still valid; otherwise it registers an out loader that builds a
 * RewardVideoAD from the server's source ids, stores it in rewardAd and reports SDK events to the
 * loader's listener. show records the activity and plays the cached ad, or reports a failed show
 * when none is ready. After playback completes, the recorded activity is handed to
 * VideoCoverManager so a cover can be shown over it.
 */
package com.calnenor.ad.commerce.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.calnenor.ad.commerce.VideoCoverManager;
import com.calnenor.ad.utils.AdLog;
import com.cs.bd.commerce.util.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequestResult;
import flow.frame.lib.IAdHelper;

import java.lang.ref.WeakReference;

public class GtdRewardOpt extends AdOptBase {

    private static final String TAG = "VideoAdOpt_GTDReward";
    public static final AdType gtdRewardType = new AdType(62, 4);

    public static final GtdRewardOpt INSTANCE = new GtdRewardOpt();
    private GtdRewardOpt() {
        super(TAG, gtdRewardType);
    }

    @Override
    protected Class[] getSupportClasses() {
        return new Class[]{RewardVideoAD.class};
    }

    @Override
    public boolean isSupported(Object ad) {
        return ad instanceof RewardVideoAD;
    }

    /**
     * Set false when the ad starts showing and true when it is closed, so onVideoComplete can tell
     * whether the close came first.
     */
    private boolean rewarded = false;
    @Override
    public void prepare(final AdRequestResult requestResult, IAdHelper.IAdLoader loader) {
        // isAdReady also drops an expired or already shown ad, so this check both tests and clears
        // the cache.
        if(isAdReady()) {
            AdLog.infoWithTag(TAG, "存在缓存, 退出准备流程");
            return;
        }
        loader.addFilterType(gtdRewardType);
        loader.addOutAdLoader(gtdRewardType, (ctx, listener, adSource) -> {
            AdLog.infoWithTag(TAG, "服务器下发source " + adSource);
            String appId = adSource.getSourceInitId();
            String adPosId = adSource.getAdUnitId();
            // The listener below reads the rewardAd field rather than a local, so it refers to
            // whichever ad is stored there when a callback fires.
            rewardAd = new RewardVideoAD(ctx, appId, adPosId, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    AdLog.infoWithTag(TAG, "加载到广点通激励视频 (缓存中)");
                    // Finishing at onADLoad rather than onVideoCached reports the ad before its
                    // video is cached.
                    listener.onFinish(rewardAd);
                }

                @Override
                public void onVideoCached() {
                    AdLog.infoWithTag(TAG, "广点通激励视频: 已缓存, 可以播放");
                }

                @Override
                public void onADShow() {
                    rewarded = false;
                    AdLog.infoWithTag(TAG, "广点通激励视频: 开始展示");
                    listener.onAdShowed(rewardAd);
                }

                @Override
                public void onADExpose() {
                    AdLog.infoWithTag(TAG, "广点通激励视频: 到达前台展示");
                }

                @Override
                public void onReward() {
                    AdLog.infoWithTag(TAG, "广点通激励视频: 激励发放");
                }

                @Override
                public void onADClick() {
                    AdLog.infoWithTag(TAG, "广点通激励视频: 被点击");
                    listener.onAdClicked(rewardAd);
                }

                @Override
                public void onVideoComplete() {
                    AdLog.infoWithTag(TAG, "广点通激励视频: 播放完毕");
                    // If the video ends before the close, the request result is told directly;
                    // after the close, the listener is told instead.
                    if(!rewarded) {
                        LogUtils.d(TAG, "onVideoComplete: 直接触发adRequester");
                        requestResult.onVideoPlayFinish(rewardAd);
                    }else {
                        LogUtils.d(TAG, "onVideoComplete: ");
                        listener.onAdVideoPlayFinish(rewardAd);
                    }
                    releaseActivity();
                }

                @Override
                public void onADClose() {
                    AdLog.infoWithTag(TAG, "广点通激励视频: 被关闭");
                    rewarded = true;
                    listener.onAdClosed(rewardAd);
                    VideoCoverManager.getInstance().setPending(false);
                }

                @Override
                public void onError(AdError adError) {
                    AdLog.errorWithTag(TAG, "广点通激励视频: 流程出错: " + adError.getErrorMsg());
                    listener.onException(0);
                }

            });
            rewardAd.loadAD();
        });
        VideoCoverManager.getInstance().prepareWithoutActivity();
    }

    private WeakReference<Activity> activityRef;
    private RewardVideoAD rewardAd;

    /**
     * Shows the video cover over the activity passed to show, but only if it is still referenced
     * and not finishing.
     */
    private void releaseActivity() {
        if(activityRef != null) {
            Activity a = activityRef.get();
            if(a!= null && !a.isFinishing()) {
                VideoCoverManager.getInstance().setActivityAndShow(activityRef);
            }
        }
    }

    @Override
    public void show(OnceInterstitialAd onceAd, Activity a, Context ctx, Object ad) {
        this.activityRef = new WeakReference<>(a);
        if (isAdReady()) {
            // Plays on the once-ad's activity context, not on the activity parameter, which is
            // only kept for the cover.
            rewardAd.showAD((Activity) onceAd.getActivityContext());
        }else {
            // 没有可用缓存，按展示失败处理
            onceAd.notifyShowFailed();
            onceAd.finish();
        }
    }

    /**
     * Ready means an ad is stored, elapsedRealtime has not passed its expire timestamp and it has
     * not been shown; otherwise the field is cleared to null.
     */
    private boolean isAdReady() {
        if (rewardAd != null &&
                (SystemClock.elapsedRealtime() > rewardAd.getExpireTimestamp()
                        || rewardAd.hasShown())) {
            rewardAd = null;
        }
        return rewardAd != null;
    }
}
