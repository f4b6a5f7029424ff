/*
 * Loads and shows a KsRewardVideoAd as a singleton option. prepare skips loading while the stored
 * ad is still enabled; otherwise it sets the loader's types and filter, then registers an out
 * loader. That loader requests reward videos for the source's unit id, keeps the first one in
 * ksRewardVideoAd and wires its interaction events to the loader's listener. show plays that
 * stored ad on the given activity and keeps the activity, so the video cover can be shown over it
 * when playback ends.
 */
package com.calnenor.ad.commerce.interstitial;

import android.app.Activity;
import android.content.Context;

import com.calnenor.ad.commerce.VideoCoverManager;
import com.calnenor.ad.utils.AdLog;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequestResult;
import flow.frame.lib.IAdHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class KsRewardOpt extends AdOptBase {
    private static final String TAG = "KSRewardVideoAdOpt";
    private static final AdType rewardType = new AdType(69, 4);

    public static final KsRewardOpt INSTANCE = new KsRewardOpt();
    private KsRewardOpt() {
        super(TAG, rewardType);
    }

    @Override
    protected Class[] getSupportClasses() {
        return new Class[]{KsRewardVideoAd.class};
    }

    @Override
    public boolean isSupported(Object ad) {
        return ad instanceof KsRewardVideoAd;
    }

    @Override
    public void prepare(final AdRequestResult requestResult, IAdHelper.IAdLoader loader) {
        if (ksRewardVideoAd != null && ksRewardVideoAd.isAdEnable()) {
            AdLog.infoWithTag(TAG, "存在激励视频缓存，退出准备流程");
            return;
        }
        // The loader's types are set to the reward type alone before that type is added as a
        // filter.
        loader.setAdTypes(rewardType);
        loader.addFilterType(rewardType);
        loader.addOutAdLoader(rewardType, (ctx, listener, adSource) -> {
            // The unit id must be numeric: Long.parseLong throws NumberFormatException for a value
            // such as "abc", inside the loader callback and before any request is made.
            KsScene scene = new KsScene.Builder(Long.parseLong(adSource.getAdUnitId())).build();
            AdLog.infoWithTag(TAG, "服务器下发source " + adSource.getAdUnitId());
            AdLog.debugWithTag(TAG, "开始请求快手激励视频广告");
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    // Logged and passed on to the listener.
                    AdLog.errorWithTag(TAG, "请求快手激励视频广告失败：" + "code: " + i + " msg: " + s);
                    listener.onException(i);
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    if (list != null && list.size() > 0) {
                        // Only the first ad of the list is kept; any others are ignored.
                        ksRewardVideoAd = list.get(0);
                        // The ad is reported to the listener only if it is enabled; otherwise it
                        // stays stored and the load fails with code 0, as an empty list does.
                        if(ksRewardVideoAd != null && ksRewardVideoAd.isAdEnable()){
                            ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    AdLog.debugWithTag(TAG, "激励视频广告点击");
                                    listener.onAdClicked(ksRewardVideoAd);
                                }

                                @Override
                                public void onPageDismiss() {
                                    AdLog.debugWithTag(TAG, "激励视频广告关闭");
                                    listener.onAdClosed(ksRewardVideoAd);
                                    // Closing clears the cover manager's pending flag; the cover
                                    // itself is shown from onVideoPlayEnd through releaseActivity.
                                    VideoCoverManager.getInstance().setPending(false);
                                }

                                @Override
                                public void onVideoPlayError(int i, int i1) {
                                    AdLog.debugWithTag(TAG, "激励视频广告播放出错");
                                    // Only the first error code reaches the listener; the second
                                    // is dropped.
                                    listener.onException(i);
                                }

                                @Override
                                public void onVideoPlayEnd() {
                                    AdLog.debugWithTag(TAG, "激励视频广告播放完成");
                                    // Clearing the stored ad here makes the next prepare load a
                                    // new one instead of returning early.
                                    ksRewardVideoAd = null;
                                    listener.onFinish(ksRewardVideoAd);
                                    releaseActivity();
                                }

                                @Override
                                public void onVideoPlayStart() {
                                    AdLog.debugWithTag(TAG, "激励视频广告播放开始");
                                    listener.onAdShowed(ksRewardVideoAd);
                                }

                                @Override
                                public void onRewardVerify() {
                                    AdLog.debugWithTag(TAG, "激励视频广告获取激励");
                                }
                            });
                            AdLog.debugWithTag(TAG, "请求快手激励视频广告成功");
                            // The ad is reported as soon as it loads and is enabled, with no wait
                            // for its video to be cached.
                            listener.onFinish(ksRewardVideoAd);
                        } else {
                            listener.onException(0);
                        }
                    } else {
                        listener.onException(0);
                    }
                }
            });
        });
        // The cover manager is prepared on every call that gets past the cache check, whether or
        // not a load later succeeds.
        VideoCoverManager.getInstance().prepareWithoutActivity();
    }

    private KsRewardVideoAd ksRewardVideoAd;
    private WeakReference<Activity> activityRef;
    @Override
    public void show(OnceInterstitialAd onceAd, Activity a, Context ctx, Object ad) {
        // The stored field, not the ad argument, is played, with null options, so show needs a
        // prior successful load: the field is null before one and after playback ends.
        ksRewardVideoAd.showRewardVideoAd(a, null);
        // Kept so releaseActivity can show the cover on this activity once playback ends.
        activityRef = new WeakReference<>(a);
    }

    /**
     * Shows the cover over the recorded activity only if it is still referenced and not finishing.
     */
    private void releaseActivity() {
        if(activityRef != null) {
            Activity a = activityRef.get();
            if(a!= null && !a.isFinishing()) {
                VideoCoverManager.getInstance().setActivityAndShow(activityRef);
            }
        }
    }
}
