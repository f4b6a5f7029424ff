/*
 * Loads and shows a full-screen video ad as an interstitial. prepare stores a vertical 1080 by
 * 1920 slot config, registers an out-loader for FILTER_TYPE and prepares VideoCoverManager.
 * loadOutAd loads the ad, attaches an interaction listener that reports to the loader listener,
 * and delivers the ad as soon as it is loaded. show2 swaps in a listener that reports to the
 * AdLoadPool instead, then shows the ad on the given activity. When the video completes or is
 * skipped, closeIfVisible asks VideoCoverManager to show over the activity that show2 remembered.
 */
package com.calnenor.ad.commerce.adplatform;

import android.app.Activity;
import android.content.Context;

import com.calnenor.ad.commerce.VideoCoverManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.activity.base.TTFullScreenExpressVideoActivity;
import com.bytedance.sdk.openadsdk.activity.base.TTFullScreenVideoActivity;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.AdType;
import flow.frame.ad.TTAdConfig;
import flow.frame.ad.requester.AdRequestResult;
import flow.frame.lib.IAdHelper;

import java.lang.ref.WeakReference;

public class TTInterstitialVideoAdOpt extends AdSourceConfig {
    private static final String TAG = "TTInterstitialVideoAdOpt";
    private static final AdType FILTER_TYPE = new AdType(64, 7);
    public static final TTInterstitialVideoAdOpt INSTANCE = new TTInterstitialVideoAdOpt();

    /**
     * Set by show2; closeIfVisible does nothing while it is null, or while its activity is
     * collected or finishing.
     */
    private WeakReference<Activity> activityRef;

    private TTInterstitialVideoAdOpt() {
        super(TAG, FILTER_TYPE);
    }

    @Override
    protected Class[] getAdClasses() {
        return new Class[]{TTFullScreenVideoAd.class, TTFullScreenExpressVideoActivity.class, TTFullScreenVideoActivity.class};
    }

    @Override
    public void prepare(AdRequestResult requestResult, IAdHelper.IAdLoader loader) {
        // Sizes are fixed pixel values, not derived from the screen; the out-loader builds its own
        // slot for each request.
        AdSlot adSlot = new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(1080f, 1920f)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        //设置自定义广告加载参数
        loader.setTTAdCfg(new TTAdConfig(adSlot));
        //添加接受的广告apiCode
        loader.addFilterType(FILTER_TYPE);
        //添加外部加载器
        loader.addOutAdLoader(FILTER_TYPE, (context, listener, source) -> {
            loadOutAd(requestResult, context, listener, source);
        });
        // Done here so the cover manager is prepared before any activity is known.
        VideoCoverManager.getInstance().prepareWithoutActivity();
    }

    private void loadOutAd(AdRequestResult requestResult, Context context, IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource source) {
        LogUtils.d(TAG, "loadOutAd: 调用了 outLoader" + requestResult.name + " source = " + source);

        // Per-request slot carrying the source's ad unit id, with the same image size and
        // orientation but no express size.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(source.getAdUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.d(TAG, "onError: 穿山甲视频插屏加载失败，code=" + code + " msg=" + msg);
                listener.onException(code);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtils.d(TAG, "onFullScreenVideoAdLoad: " + ttFullScreenVideoAd);
                // This load-time listener reports to the out-loader listener, and it stays in
                // effect only until show2 replaces it.
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    //广告展示时
                    @Override
                    public void onAdShow() {
                        LogUtils.d(TAG, "onAdShow: ");
                        //展示时，通知广告API已经被展示
                        listener.onAdShowed(ttFullScreenVideoAd);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.d(TAG, "onAdVideoBarClick: ");
                        //通知广告API已经被点击
                        listener.onAdClicked(ttFullScreenVideoAd);
                    }

                    /**
                     * 广告关闭回调
                     */
                    @Override
                    public void onAdClose() {
                        LogUtils.d(TAG, "onAdClose: ");
                        listener.onAdClosed(ttFullScreenVideoAd);
                    }

                    /**
                     * 视频播放完成回调
                     */
                    @Override
                    public void onVideoComplete() {
                        LogUtils.d(TAG, "onVideoComplete: ");
                        // Playback finish is reported to the loader listener as
                        // onAdVideoPlayFinish, before the cover is requested.
                        listener.onAdVideoPlayFinish(ttFullScreenVideoAd);
                        closeIfVisible();
                    }

                    /**
                     * 用户点击了跳过
                     */
                    @Override
                    public void onSkippedVideo() {
                        LogUtils.d(TAG, "onSkippedVideo: ");
                        closeIfVisible();
                    }
                });
                // The ad is delivered on load without waiting for onFullScreenVideoCached, which
                // only logs.
                listener.onFinish(ttFullScreenVideoAd);
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.d(TAG, "onFullScreenVideoCached: FullVideoAd video cached");
            }
        });
    }

    @Override
    public boolean isAd(Object ad) {
        // Only the ad object class counts as an ad here, not the activity classes that
        // getAdClasses also returns.
        return ad instanceof TTFullScreenVideoAd;
    }

    private void closeIfVisible() {
        if (null != activityRef) {
            Activity activity = activityRef.get();
            if (null != activity && !activity.isFinishing()) {
                VideoCoverManager.getInstance().setActivityAndShow(activityRef);
            }
        }
    }

    @Override
    public void show2(AdLoadPool pool, Activity activity, Context context, Object ad) {
        // Record the activity for closeIfVisible. It is also the activity the ad is shown on.
        activityRef = new WeakReference<>(activity);
        TTFullScreenVideoAd videoAd = (TTFullScreenVideoAd) ad;
        // Clearing and then setting replaces the load-time listener, so after show2 every event
        // goes to the pool rather than to the loader listener.
        videoAd.setFullScreenVideoAdInteractionListener(null);
        videoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            //广告展示时
            @Override
            public void onAdShow() {
                LogUtils.d(TAG, "onAdShow_reset: ");
                //展示时，通知广告API已经被展示
                pool.onAdShowed(videoAd);
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtils.d(TAG, "onAdVideoBarClick_reset: ");
                //通知广告API已经被点击
                pool.onAdClicked(videoAd);
            }

            /**
             * 广告关闭回调
             */
            @Override
            public void onAdClose() {
                LogUtils.d(TAG, "onAdClose_reset: ");
                pool.onAdClosed(videoAd);
                // The pending flag is cleared after the pool has been told of the close.
                VideoCoverManager.getInstance().setPending(false);
            }

            /**
             * 视频播放完成回调
             */
            @Override
            public void onVideoComplete() {
                LogUtils.d(TAG, "onVideoComplete_reset: ");
                // Here the pool's onVideoPlayFinish is used, the counterpart of
                // onAdVideoPlayFinish in the load-time listener.
                pool.onVideoPlayFinish(videoAd);
                closeIfVisible();
            }

            /**
             * 用户点击了跳过
             */
            @Override
            public void onSkippedVideo() {
                LogUtils.d(TAG, "onSkippedVideo_reset: ");
                // A skip gives no play-finish report, only the cover request.
                closeIfVisible();
            }
        });

        // The ad is shown on the activity argument, not on the pool's context.
        videoAd.showFullScreenVideoAd(activity);
    }


}
