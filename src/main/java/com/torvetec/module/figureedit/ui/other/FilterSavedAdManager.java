/*
 * Ad controller for the saved-filter popup. It supplies a display title and a business object that
 * reports a fixed module id.
 */
package com.torvetec.module.figureedit.ui.other;

import android.content.Context;

import com.calnenor.ad.biz.AdBizListener;
import com.calnenor.ad.biz.BaseAdBiz;
import com.torvetec.module.common.ad.ModuleAdController;

public class FilterSavedAdManager extends ModuleAdController {
    public FilterSavedAdManager(Context context) {
        super(context);
    }

    @Override
    protected BaseAdBiz createBiz() {
        return new FilterSavedAdBiz(context, adListener);
    }

    @Override
    protected String getTitle() {
        return "滤镜保存成功弹窗";
    }

    /**
     * Non-static inner class, so createBiz can hand it the outer controller's context and
     * adListener.
     */
    public class FilterSavedAdBiz extends BaseAdBiz{
        public FilterSavedAdBiz(Context context, AdBizListener listener) {
            super(context, listener);
        }

        @Override
        public int getModuleId() {
            /**滤镜图片保存成功*/
            return 8272;
        }
    }
}
