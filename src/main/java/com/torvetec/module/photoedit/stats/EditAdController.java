/*
 * Edit-page ad controller that adds a forced path on top of ModuleAdController. tryShow goes on
 * only when canShow allows it and then clears the pending flag. forceShow sets that flag and calls
 * the parent's tryShow directly, without the canShow check.
 */
package com.torvetec.module.photoedit.stats;

import android.content.Context;

import com.calnenor.ad.biz.AdBizListener;
import com.calnenor.ad.biz.BaseAdBiz;
import com.torvetec.module.common.ad.ModuleAdController;

/**
 * 编辑页广告控制器。
 */
public class EditAdController extends ModuleAdController {

	/**
	 * 在一些特定时机里可能会强制展示广告。
	 */
	private boolean showPending = false;

	public EditAdController(Context context) {
		super(context);
	}

	@Override
	protected BaseAdBiz createBiz() {
		return new EditAdBiz(context, adListener);
	}

	/**
	 * 尝试展示广告，如果刚好符合展示规则则展示，否则不展示
	 */
	@Override
	public synchronized void tryShow() {
		if (canShow()) {
			showPending = false;
			super.tryShow();
		}
	}

	/**
	 * 强制展示广告。如果广告有广告则必然展示。
	 * <p>
	 * 对比该方法，tryShow()则会根据模块的展示规则进行展示或者不展示
	 */
	public void forceShow() {
		// The flag is set before the parent call, so it is already set while that call runs.
		showPending = true;
		super.tryShow();
	}

	@Override
	public synchronized boolean load(boolean show, AdBizListener loadingListener) {
		return super.load(show, loadingListener);
	}

	@Override
	protected int getLimit() {
		// The value 3 is handed to the parent controller, which decides how it is applied.
		return 3;
	}

	public class EditAdBiz extends BaseAdBiz {
		EditAdBiz(Context context, AdBizListener listener) {
			super(context, listener);
		}

		@Override
		public int getModuleId() {
			return 8301;
		}
	}
}
