package com.torvetec.module.photopick.crop;

import com.torvetec.module.common.base.presenter.ActivityPresenter;

/**
 * 裁切界面
 */
class PhotoCropPresenter extends ActivityPresenter<PhotoCropActivity> {

    /**
     * Has no start or stop logic. The crop flow lives in the Activity itself.
     */
    public PhotoCropPresenter(PhotoCropActivity mView) {
        super(mView);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {

    }
}
