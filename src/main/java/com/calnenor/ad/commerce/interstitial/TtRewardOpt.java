/*
 * Loads and shows a TTRewardVideoAd as a singleton option. prepare sets a default request config
 * on the loader, filters on the reward type and registers an out loader that requests a video for
 * the source's unit id. When a video loads, an interaction listener is attached and the ad is
 * reported to the loader's listener at once. show plays the ad on the once-ad's activity context
 * and records the activity, which releaseActivity uses to show the video cover when playback
 * completes or is skipped.
 */
package com.calnenor.ad.commerce.interstitial;

import android.app.Activity;
import android.content.Context;

import com.calnenor.ad.commerce.VideoCoverManager;
import com.calnenor.ad.utils.AdLog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity;
import com.bytedance.sdk.openadsdk.activity.base.TTRewardVideoActivity;
import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.AdType;
import flow.frame.ad.TTAdConfig;
import flow.frame.ad.requester.AdRequestResult;
import flow.frame.lib.IAdHelper;

import java.lang.ref.WeakReference;

/**
 * 穿山甲激励视频的请求与展示策略
 */

public class TtRewardOpt extends AdOptBase {
    private static final String TAG = "VideoAdOpt_TTReward";
    public static final AdType rewardType = new AdType(64, 4);

    public static final TtRewardOpt INSTANCE = new TtRewardOpt();
    private TtRewardOpt() {
        super(TAG, rewardType);
    }

    /**
     * Two SDK activity classes are listed besides the ad class, while isSupported accepts only
     * TTRewardVideoAd instances.
     */
    @Override
    protected Class[] getSupportClasses() {
        // 支持处理穿山甲激励视频广告类对象
        return new Class[] {TTRewardVideoAd.class, TTRewardExpressVideoActivity.class,
                TTRewardVideoActivity.class};
    }

    @Override
    public boolean isSupported(Object ad) {
        return ad instanceof TTRewardVideoAd;
    }

    @Override
    public void prepare(final AdRequestResult requestResult, IAdHelper.IAdLoader loader) {
        // Express view size of 330x200 dp converted to pixels, images of 1080x1920 and orientation
        // 1; this slot is the loader's config, separate from the slot built for each request
        // below.
        AdSlot adSlot = new AdSlot.Builder()
                .setExpressViewAcceptedSize(DrawUtils.dip2px(330), DrawUtils.dip2px(200))
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .setSupportDeepLink(true)
                .build();
        // 设置穿山甲广告请求配置
        loader.setTTAdCfg(new TTAdConfig(adSlot));
        // 添加过滤类型
        loader.addFilterType(rewardType);

        loader.addOutAdLoader(rewardType, (ctx, listener, adSource) -> {
            AdLog.infoWithTag(TAG, "服务器下发source " + adSource);
            // This per-request slot sets no express view size, unlike the config slot above.
            AdSlot adSlot1 = new AdSlot.Builder()
                    .setCodeId(adSource.getAdUnitId()) //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("金币") // 奖励的名称
                    .setRewardAmount(10)  //奖励的数量
                    .setUserID("")//用户id
                    .setOrientation(1) //期望视频的播放方向
                    .build();
            // 请求广告
            TTAdSdk.getAdManager().createAdNative(ctx).loadRewardVideoAd(adSlot1, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    AdLog.errorWithTag(TAG, "穿山甲激励视频: 流程出错: " + message);
                    listener.onException(code);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    // 激励视频广告位交互回调
                    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        // 展示激励视频广告时回调
                        @Override
                        public void onAdShow() {
                            AdLog.infoWithTag(TAG, "穿山甲激励视频: 展示");
                            listener.onAdShowed(ad);
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            AdLog.infoWithTag(TAG, "穿山甲激励视频: 点解");
                            listener.onAdClicked(ad);
                        }

                        // 激励视频是否已关闭
                        private boolean closed;
                        @Override
                        public void onAdClose() {
                            AdLog.infoWithTag(TAG, "穿山甲激励视频: 关闭");
                            // The flag lives in each listener, so every loaded ad tracks its own
                            // close; onVideoComplete reads it.
                            closed = true;
                            listener.onAdClosed(ad);
                            VideoCoverManager.getInstance().setPending(false);
                        }

                        // 激励视频播放完毕时回调
                        @Override
                        public void onVideoComplete() {
                            // The cover is triggered before the finish is reported.
                            releaseActivity();
                            // Completion before the close goes straight to the request result;
                            // after the close, it goes to the listener as a video play finish.
                            if(!closed) {
                                LogUtils.d(TAG, "onVideoComplete: 直接触发adRequester");
                                requestResult.onVideoPlayFinish(ad);
                            }else {
                                LogUtils.d(TAG, "onVideoComplete: ");
                                listener.onAdVideoPlayFinish(ad);
                            }
                        }

                        @Override
                        public void onVideoError() {
                            // Video errors always report code 1, not a code from the SDK.
                            listener.onException(1);
                        }

                        // The verify result, including its error code and message, is not handled.
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        }

                        @Override
                        public void onSkippedVideo() {
                            releaseActivity();
                        }

                    });
                    // 加载到激励视频
                    AdLog.infoWithTag(TAG, "加载到穿山甲激励视频");
                    // The ad is reported on load, before onRewardVideoCached, which only logs.
                    listener.onFinish(ad);
                }

                @Override
                public void onRewardVideoCached() {
                    AdLog.infoWithTag(TAG, "穿山甲激励视频: 进入缓存");
                }

            });

        });
        // Called each time prepare runs, since this option has no cache check.
        VideoCoverManager.getInstance().prepareWithoutActivity();
    }

    private WeakReference<Activity> activityRef;
    /**
     * Shows the cover only if the activity recorded by show is still referenced and not finishing.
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
     * The cast requires a TTRewardVideoAd, and the video plays on the once-ad's activity context
     * rather than on the activity parameter.
     */
    @Override
    public void show(OnceInterstitialAd onceAd, Activity a, Context ctx, Object ad) {
        ((TTRewardVideoAd) ad).showRewardVideoAd((Activity) onceAd.getActivityContext());
        activityRef = new WeakReference<>(a);
    }

}
