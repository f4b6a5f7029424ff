/*
 * Keeps one shared manager for the banner ad, reached through getInstance; BaseAdManager calls
 * createAd to build a FilterBottomBannerAd on the context from BaseApplication.getApplication().
 */
package com.torvetec.module.photoedit.filter.ad;

import com.torvetec.module.common.ad.AdController;
import com.torvetec.module.common.ad.AdListener;
import com.torvetec.module.common.ad.BaseAdManager;
import com.torvetec.module.framework.base.BaseApplication;

public class FilterBottomBannerManager extends BaseAdManager {

    public static FilterBottomBannerManager instance;

    /**
     * The listener from the first call goes to the constructor. On later calls a non-null listener
     * replaces the current one and null keeps it, so PreloadAdService can preload without
     * detaching a screen's listener.
     */
    public static FilterBottomBannerManager getInstance(AdListener listener) {
        if (instance == null) {
            synchronized (FilterBottomBannerManager.class) {
                if (instance == null) {
                    instance = new FilterBottomBannerManager(listener);
                }
            }
        }
        if (listener != null) {
            instance.setListener(listener);
        }
        return instance;
    }

    private FilterBottomBannerManager(AdListener listener) {
        super(listener);
    }

    @Override
    protected AdController createAd() {
        return new FilterBottomBannerAd(BaseApplication.getApplication());
    }
}
