/*
 * Presenter for the scan screen whose lifecycle hooks do nothing; the activity drives the
 * animation and the result.
 */
package com.torvetec.module.photopick.scan;

import com.torvetec.module.framework.base.presenter.AbstractPresenter;

class PhotoScanPresenter extends AbstractPresenter<PhotoScanView> {
    public PhotoScanPresenter(PhotoScanView mView) {
        super(mView);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {

    }
}
