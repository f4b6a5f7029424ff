/*
 * Keeps one shared manager for the save-success ad, fetched through getInstance; BaseAdManager
 * calls createAd to build a FilterSaveSuccessAd on the context from
 * BaseApplication.getApplication().
 */
package com.torvetec.module.photoedit.filter.ad;

import com.torvetec.module.common.ad.AdController;
import com.torvetec.module.common.ad.AdListener;
import com.torvetec.module.common.ad.BaseAdManager;
import com.torvetec.module.framework.base.BaseApplication;

public class FilterSaveSuccessManager extends BaseAdManager {

    public static FilterSaveSuccessManager instance;

    /**
     * The first call's listener goes to the constructor. Afterwards a non-null listener replaces
     * the current one and null leaves it as is, so a caller can reach the manager without changing
     * who is notified.
     */
    public static FilterSaveSuccessManager getInstance(AdListener listener) {
        if (instance == null) {
            synchronized (FilterSaveSuccessManager.class) {
                if (instance == null) {
                    instance = new FilterSaveSuccessManager(listener);
                }
            }
        }
        if (listener != null) {
            instance.setListener(listener);
        }
        return instance;
    }

    private FilterSaveSuccessManager(AdListener listener) {
        super(listener);
    }

    @Override
    protected AdController createAd() {
        return new FilterSaveSuccessAd(BaseApplication.getApplication());
    }
}
