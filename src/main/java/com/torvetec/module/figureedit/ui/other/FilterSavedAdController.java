/*
 * Lazily created, process-wide ad manager for the saved-filter popup. Every getInstance call with
 * a non-null listener rebinds it, so the last caller gets the ad events; null keeps the current
 * listener.
 */
package com.torvetec.module.figureedit.ui.other;

import com.torvetec.module.common.ad.BaseAdManager;
import com.torvetec.module.common.ad.AdListener;
import com.torvetec.module.common.ad.AdController;
import com.torvetec.module.framework.base.BaseApplication;

public class FilterSavedAdController extends BaseAdManager {

    public static FilterSavedAdController instance;

    public static FilterSavedAdController getInstance(AdListener adListener){
        if(instance == null){
            synchronized (FilterSavedAdController.class){
                if(instance == null){
                    instance = new FilterSavedAdController(adListener);
                }
            }
        }
        if(adListener != null){
            instance.setListener(adListener);
        }

        return instance;
    }

    private FilterSavedAdController(AdListener listener) {
        super(listener);
    }

    @Override
    protected AdController createAd() {
        // Built on the application context rather than an activity, so the ad controller does not
        // hold on to the page that first requested it.
        return new FilterSavedAdManager(BaseApplication.getApplication());
    }
}
