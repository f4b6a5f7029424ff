/*
 * Adapts a mediation full-screen video ad to the AdSourceConfig flow. prepare registers an
 * out-loader for FILTER_TYPE. That loader first loads the mediation config, then loadAd builds and
 * loads a TTFullVideoAd and reports it to the loader listener once it is cached. show2 plays the
 * ad on the given activity and forwards show, click and close events to the AdLoadPool. The
 * activity remembered by show2 is shared with closeIfVisible, which asks VideoCoverManager to show
 * over it when the video ends or is skipped. destroy2 releases the SDK object.
 */
package com.calnenor.ad.commerce.adplatform;

import android.app.Activity;
import android.content.Context;

import com.calnenor.ad.ActivityTracker;
import com.calnenor.ad.UserIdProvider;
import com.calnenor.ad.commerce.MediationAdHelper;
import com.calnenor.ad.commerce.VideoCoverManager;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequestResult;
import flow.frame.lib.IAdHelper;

import java.lang.ref.WeakReference;

public class MobrainVideoInterstitialOpt extends AdSourceConfig {
    private static final String TAG = "MobrainVideoInterstitialOpt";
    private static final AdType FILTER_TYPE = new AdType(70, 7);
    public static final MobrainVideoInterstitialOpt INSTANCE = new MobrainVideoInterstitialOpt();

    /**
     * Set only by show2 and read by closeIfVisible; it stays null until the first show2, and being
     * weak it does not keep the activity from being collected.
     */
    private WeakReference<Activity> activityRef;

    public MobrainVideoInterstitialOpt() {
        super(TAG, FILTER_TYPE);
    }

    @Override
    public boolean isAd(Object ad) {
        return ad instanceof TTFullVideoAd;
    }

    @Override
    protected Class[] getAdClasses() {
        return new Class[]{TTFullVideoAd.class};
    }

    /**
     * Does nothing before the first show2, after the activity has been collected, or while it is
     * finishing; otherwise it passes the same weak reference on to VideoCoverManager.
     */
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
        activityRef = new WeakReference<>(activity);
        TTFullVideoAd fullVideoAd = (TTFullVideoAd) ad;
        // Each SDK callback is forwarded to the pool with this same ad object; video errors are
        // not reported.
        fullVideoAd.showFullAd(activity, new TTFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                LogUtils.d(TAG, "onFullVideoAdShow: ");
                pool.onAdShowed(fullVideoAd);
            }

            @Override
            public void onFullVideoAdClick() {
                LogUtils.d(TAG, "onFullVideoAdClick: ");
                pool.onAdClicked(fullVideoAd);
            }

            @Override
            public void onFullVideoAdClosed() {
                LogUtils.d(TAG, "onFullVideoAdClosed: ");
                pool.onAdClosed(fullVideoAd);
                // The cover manager's pending flag is cleared only after the pool has seen the
                // close, whichever path ended the video.
                VideoCoverManager.getInstance().setPending(false);
            }

            @Override
            public void onVideoComplete() {
                // Completion and skip both end in closeIfVisible, so the cover is requested on
                // either path.
                closeIfVisible();
            }

            @Override
            public void onSkippedVideo() {
                closeIfVisible();
            }

            @Override
            public void onVideoError() {
            }
        });
    }

    @Override
    public void prepare(AdRequestResult requestResult, IAdHelper.IAdLoader loader) {
        super.prepare(requestResult, loader);
        LogUtils.d(TAG, "prepare");
        loader.addFilterType(FILTER_TYPE);
        // The out-loader does not load directly: it waits for MediationAdHelper.loadConfig and
        // runs loadAd from its callback, passing the callback value through as x.
        loader.addOutAdLoader(FILTER_TYPE, (context, listener, source) -> {
            MediationAdHelper.loadConfig((x) -> loadAd(context, source, listener, x));
        });

        // Prepared with no activity; closeIfVisible supplies one later.
        VideoCoverManager.getInstance().prepareWithoutActivity();
    }

    private void loadAd(Context context, IAdHelper.IAdSource source, IAdHelper.IOutLoaderListener listener, Void x) {

        // The tracked top activity is preferred. The loader's context is used only when none is
        // tracked, and it must then be an Activity or the cast throws ClassCastException.
        Activity foregroundActivity = ActivityTracker.getInstance().getTopActivity();
        if (null == foregroundActivity) {
            foregroundActivity = (Activity) context;
        }
        LogUtils.d(TAG, "prepare: activity " + foregroundActivity.getClass().getName());
        LogUtils.d(TAG, "prepare1 context :" + context.getClass().getName());
        TTFullVideoAd fullVideoAd = new TTFullVideoAd(foregroundActivity, source.getAdUnitId());

        // Requests an image size equal to the screen size in pixels from DrawUtils, tagged with
        // the user id from UserIdProvider.
        AdSlot slot = new AdSlot.Builder()
                .setTTVideoOption(MediationAdHelper.buildVideoOption())
                .setSupportDeepLink(true)
                .setImageAdSize(DrawUtils.sWidthPixels, DrawUtils.sHeightPixels)
                .setUserID(UserIdProvider.getInstance(context).getUserId())
                .setOrientation(1)
                .build();

        fullVideoAd.loadFullAd(slot, new TTFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                LogUtils.e(TAG, "onFullVideoLoadFail : " + adError.code + ", " + adError.message);
                // The SDK error code goes to the listener and no ad is delivered.
                listener.onException(adError.code);
            }

            @Override
            public void onFullVideoAdLoad() {
                LogUtils.d(TAG, "onFullVideoAdLoad : ");
            }

            @Override
            public void onFullVideoCached() {
                listener.onFinish(fullVideoAd);
                LogUtils.d(TAG, "onFullVideoCached : ");
            }
        });
    }

    @Override
    public void destroy2(AdRequestResult requestResult, Object ad) {
        // The base cleanup runs first, then the SDK ad is released; ad must be a TTFullVideoAd or
        // the cast throws.
        super.destroy2(requestResult, ad);
        ((TTFullVideoAd) ad).destroy();
    }
}
