/*
 * Presenter for the crop screen whose lifecycle hooks do nothing; the activity keeps all crop
 * logic itself.
 */
package com.torvetec.module.photopick.crop;

import com.torvetec.module.framework.base.presenter.AbstractPresenter;

/**
 * 裁切界面
 */
class PhotoCropPresenter extends AbstractPresenter<PhotoCropActivity> {

    public PhotoCropPresenter(PhotoCropActivity mView) {
        super(mView);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {

    }
}
