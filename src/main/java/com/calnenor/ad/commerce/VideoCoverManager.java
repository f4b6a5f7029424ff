/*
 * Loads one interstitial for the default slot when the video_ad_switch AB flag is on. It launches
 * VideoCoverActivity on a caller's activity only after the ad has loaded and a show has been
 * requested, and onActivityResume then shows the loaded ad on the given activity. State lives in a
 * lazily created singleton: the current requester, a pending flag, the target activity and the
 * cover activity, with activities held through weak references. When the ad closes, fails or is
 * destroyed, the cover activity is finished and release clears the state, so prepare can load
 * again.
 */
package com.calnenor.ad.commerce;

import android.app.Activity;

import com.calnenor.ad.commerce.ab.AdConfig;
import com.calnenor.ad.commerce.ab.base.AbPrefs;
import com.calnenor.ad.commerce.adplatform.AdLoadPool;
import com.calnenor.ad.commerce.pool.InterstitialAdPool;
import com.calnenor.ad.commerce.videocover.VideoCoverActivity;
import com.calnenor.ad.utils.AdLog;

import flow.frame.ad.requester.AdRequestResult;
import flow.frame.ad.requester.AdInfo;

import java.lang.ref.WeakReference;

public class VideoCoverManager extends AdShowController {

	private static VideoCoverManager instance;

	public static VideoCoverManager getInstance() {
		if (instance == null) {
			synchronized (VideoCoverManager.class) {
				if (instance == null) {
					instance = new VideoCoverManager();
				}
			}
		}
		return instance;
	}

	@Override
	public InterstitialAdPool getAdPool(int adId) {
		return InterstitialAdPool.getInstance(DummyActivityHolder.getDummyActivity(), adId);
	}

	private AdLoadPool requester;
	private WeakReference<Activity> activityRef;
	private WeakReference<Activity> coverActivityRef;
	private boolean pending = false;

	public void prepareWithoutActivity() {
		prepare((Activity) null);
	}

	public synchronized void prepare(Activity activity) {
		AdLog.debugWithTag("VideoCoverAd", "id :" + AdConfig.getInstance().getDefaultSlotId());

		if (!AbPrefs.getInstance(CommerceEnv.instance.getAppContext()).getBoolean("video_ad_switch", false)) {
			return;
		}
		AdLog.debugWithTag("VideoCoverAd", "try prepare");

		// A requester that is loaded or still loading is kept, so calling prepare again does not
		// discard a pending ad. A null requester, or one that is neither loaded nor loading, is
		// replaced.
		if (requester != null && (requester.isLoaded() || requester.isLoading())) {
			return;
		}
		AdLoadPool loadPool;
		loadPool = new AdLoadPool("VideoCoverAd",
				activity == null ? DummyActivityHolder.getDummyActivity() : activity,
				CommerceEnv.instance,
				AdConfig.getInstance().getDefaultSlotId(),
				InterstitialAdPool.backupModules);
		requester = loadPool;
		requester.setRetryTimes(0);
		requester.addListener(new AdRequestResult.AdRequestCallback() {
			@Override
			public void onAdLoaded(AdRequestResult adRequester, AdInfo result) {
				AdLog.debugWithTag("VideoCoverAd", "，onAdLoaded ，class :" + result.ad.getClass().getName());
				// showCover launches only when setActivityAndShow has already marked a show as
				// pending; otherwise the loaded ad waits for that call.
				showCover();
			}

			@Override
			public void onAdDestroyed(AdRequestResult adRequester) {
				AdLog.debugWithTag("VideoCoverAd", "，onAdDestroyed");
				super.onAdDestroyed(adRequester);
				// Each terminal event detaches this callback and resets state through release,
				// which also destroys the requester.
				requester.removeListener(this);
				closeCoverActivity();
				release();
			}

			@Override
			public void onAdFailed(AdRequestResult adRequester, int error) {
				AdLog.debugWithTag("VideoCoverAd", "，onAdFailed");
				super.onAdFailed(adRequester, error);
				requester.removeListener(this);
				closeCoverActivity();
				release();
			}
			@Override
			public void onAdClosed(AdRequestResult adRequester) {
				AdLog.debugWithTag("VideoCoverAd", "，onAdClosed");
				super.onAdClosed(adRequester);
				requester.removeListener(this);
				closeCoverActivity();
				release();
			}

		});
		requester.load();
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public void setActivityAndShow(WeakReference<Activity> activityRef) {
		this.pending = true;
		this.activityRef = activityRef;
		if (requester != null && requester.isLoaded()) {
			showCover();
		}
	}

	public void showCover() {
		// Pending is cleared after any attempt with a target reference, even when the activity was
		// finishing and nothing launched, so a later load will not launch on its own.
		if (pending && activityRef != null) {
			Activity activity = activityRef.get();
			if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
				AdLog.debugWithTag("VideoCoverAd", "show1");
				VideoCoverActivity.launch(activity);
			}
			pending = false;
		}

	}

	public void onActivityResume(Activity activity) {
		setCoverActivity(activity);
		// The ad is shown only once it is loaded, and the same activity is passed as both show
		// arguments.
		if (requester != null && requester.isLoaded()) {
			requester.show(activity, activity);
		}
	}

	public void setCoverActivity(Activity activity) {
		coverActivityRef = new WeakReference<>(activity);
	}

	public void closeCoverActivity() {
		if (coverActivityRef != null) {
			Activity activity = coverActivityRef.get();
			if (activity != null && !activity.isFinishing()) {
				AdLog.debugWithTag("ttttttttttttt", "VideoCoverAd closeVideoCoverAct activity.finish");
				activity.finish();
			}
			coverActivityRef.clear();
		}
		// The reference is nulled even when the activity was already finishing, so a second call
		// does nothing.
		coverActivityRef = null;
	}

	public void release() {
		if (requester != null) {
			requester.destroy();
		}
		requester = null;
		activityRef = null;
		pending = false;
	}
}
