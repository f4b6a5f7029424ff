/*
 * Supplies the label and the ad business object for the save-success popup slot:
 * ModuleAdController calls getTitle and createBiz, and the biz reports the fixed module id 8272.
 */
package com.torvetec.module.photoedit.filter.ad;

import android.content.Context;

import com.calnenor.ad.biz.AdBizListener;
import com.calnenor.ad.biz.BaseAdBiz;
import com.torvetec.module.common.ad.ModuleAdController;

public class FilterSaveSuccessAd extends ModuleAdController {

    public FilterSaveSuccessAd(Context context) {
        super(context);
    }

    @Override
    protected String getTitle() {
        return "滤镜保存成功弹窗";
    }

    @Override
    protected BaseAdBiz createBiz() {
        return new SaveSuccessAdBiz(context, adListener);
    }

    /**
     * Declared as a non-static inner class, so each instance keeps a reference to its enclosing
     * controller.
     */
    public class SaveSuccessAdBiz extends BaseAdBiz {
        public SaveSuccessAdBiz(Context context, AdBizListener listener) {
            super(context, listener);
        }

        @Override
        public int getModuleId() {
            return 8272;
        }
    }
}
