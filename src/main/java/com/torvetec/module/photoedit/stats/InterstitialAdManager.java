/*
 * Keeps an interstitial ad preloaded. requestAd asks the ad business object to preload unless a
 * current ad became ready less than an hour ago, the loading flag is set, or the user is VIP.
 * Listener callbacks are posted to the main thread. There, onAdReady clears the loading flag and
 * stamps the time, and onAdClosed notifies the weakly held callback.
 */
package com.torvetec.module.photoedit.stats;

import android.content.Context;

import com.calnenor.ad.bean.BaseAdBean;
import com.calnenor.ad.biz.AdBizListener;
import com.calnenor.ad.biz.AdBizListenerAdapter;
import com.calnenor.ad.biz.BaseAdBiz;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.vip.IVipService;
import com.torvetec.module.framework.c.ThreadHelper;

import java.lang.ref.WeakReference;

public class InterstitialAdManager {

	private static InterstitialAdManager instance;
	/**
	 * Held weakly, so this singleton does not keep the callback's owner reachable; on close it is
	 * notified only if it has not been collected.
	 */
	private WeakReference<AdLoadCallback> callback;
	private int retryCount;
	private boolean loading;
	/**
	 * Despite its name, this is written in onAdReady, so it marks when an ad became ready;
	 * requestAd measures its one-hour freshness window from here.
	 */
	private long lastShownTime;
	private InterstitialAdBiz adBiz;

	public static InterstitialAdManager getInstance(Context context) {
		if (instance == null) {
			synchronized (InterstitialAdManager.class) {
				if (instance == null) {
					instance = new InterstitialAdManager(context);
				}
			}
		}
		return instance;
	}

	private InterstitialAdManager(Context context) {
		adBiz = new InterstitialAdBiz(context, new AdBizListenerAdapter() {
			@Override
			public void onAdReady(BaseAdBean ad) {
				ThreadHelper.getInstance().postToMain(() -> {
					loading = false;
					lastShownTime = System.currentTimeMillis();
				});
			}

			@Override
			public void onAdClosed(Object ad) {
				ThreadHelper.getInstance().postToMain(() -> {
					if (callback != null) {
						AdLoadCallback cb = callback.get();
						if (cb != null) {
							cb.onLoaded();
						}
					}
				});
			}
		});
	}

	/**
	 * 请求广告
	 */
	public void requestAd() {
		this.retryCount = 3;
		if (adBiz.getCurrentAd() != null) {
			// 已经有数据了
			if (lastShownTime + 3600000L > System.currentTimeMillis()) {
				return;
			}
		}
		if (loading) {
			return;
		}
		// VIP users get no preload at all.
		if (RouterHelper.getService(IVipService.class).isVip()) {
			return;
		}

		adBiz.onPreload();
	}

	public boolean canShowAd() {
		return false;
	}

	private static final class InterstitialAdBiz extends BaseAdBiz {

		InterstitialAdBiz(Context context, AdBizListener listener) {
			super(context, listener);
		}

		@Override
		public int getModuleId() {
			// Fixed ad module id for this interstitial placement.
			return 8562;
		}
	}

	public interface AdLoadCallback {

		void onLoaded();
	}
}
