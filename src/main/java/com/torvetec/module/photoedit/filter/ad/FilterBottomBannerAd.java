/*
 * Supplies the label and the ad business object for one banner ad slot: ModuleAdController calls
 * getTitle and createBiz, and the biz reports the fixed module id 8271.
 */
package com.torvetec.module.photoedit.filter.ad;

import android.content.Context;

import com.calnenor.ad.biz.AdBizListener;
import com.calnenor.ad.biz.BaseAdBiz;
import com.torvetec.module.common.ad.ModuleAdController;

public class FilterBottomBannerAd extends ModuleAdController {

    public FilterBottomBannerAd(Context context) {
        super(context);
    }

    @Override
    protected String getTitle() {
        return "滤镜底部小banner";
    }

    @Override
    protected BaseAdBiz createBiz() {
        return new BottomBannerAdBiz(context, adListener);
    }

    /**
     * Declared as a non-static inner class, so each instance keeps a reference to its enclosing
     * controller.
     */
    public class BottomBannerAdBiz extends BaseAdBiz {
        public BottomBannerAdBiz(Context context, AdBizListener listener) {
            super(context, listener);
        }

        @Override
        public int getModuleId() {
            return 8271;
        }
    }
}
