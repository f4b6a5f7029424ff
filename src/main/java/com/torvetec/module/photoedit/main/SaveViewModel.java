package com.torvetec.module.photoedit.main;

import android.arch.lifecycle.j;
import android.net.Uri;

import com.torvetec.module.framework.base.presenter.ActivityPresenter;
import com.torvetec.module.framework.base.view.activity.BaseActivity;

public class SaveViewModel extends ActivityPresenter<BaseActivity> {

    public j<Boolean> removeWatermarkVisible = new j<>();

    public j<Boolean> watermarkEnabled = new j<>();

    public j<Uri> imageUri = new j<>();

    public SaveViewModel(BaseActivity activity) {
        super(activity);
        setWatermarkFlags(false);
    }

    private void setWatermarkFlags(boolean vipMode) {
        removeWatermarkVisible.setValue(vipMode);
        watermarkEnabled.setValue(vipMode);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
