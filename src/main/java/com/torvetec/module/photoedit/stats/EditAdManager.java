/*
 * Single manager for edit-page ads. getInstance creates it once under a class lock and, on every
 * call with a non-null listener, installs that listener. createAd supplies an EditAdController
 * bound to the application context.
 */
package com.torvetec.module.photoedit.stats;

import com.torvetec.module.common.ad.AdController;
import com.torvetec.module.common.ad.AdListener;
import com.torvetec.module.common.ad.BaseAdManager;
import com.torvetec.module.framework.base.BaseApplication;

/**
 * 编辑页广告管理。
 */
public class EditAdManager extends BaseAdManager {

	public static EditAdManager instance;

	public static EditAdManager getInstance(AdListener adInfo) {
		if (instance == null) {
			synchronized (EditAdManager.class) {
				// 双检查
				if (instance == null) {
					instance = new EditAdManager(adInfo);
				}
			}
		}
		// 更新广告位信息
		if (adInfo != null) {
			// A null listener keeps the one already set, so a caller that only needs the instance
			// may pass null.
			instance.setListener(adInfo);
		}
		return instance;
	}

	private EditAdManager(AdListener adInfo) {
		super(adInfo);
	}

	@Override
	protected AdController createAd() {
		return new EditAdController(BaseApplication.getApplication());
	}

	/**
	 * 特定时机展示广告的时候调用的方法，
	 * 编辑页的控制器会强制展示，其他控制器按展示规则尝试展示
	 */
	public void showAd() {
		// An edit-page controller is forced to show; any other controller type falls back to its
		// rule-checked tryShow.
		if (controller instanceof EditAdController) {
			((EditAdController) controller).forceShow();
		} else {
			controller.tryShow();
		}
	}
}
