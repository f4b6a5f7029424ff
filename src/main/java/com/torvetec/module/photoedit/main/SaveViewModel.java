/*
 * Holds the LiveData shared with SaveActivity: the image uri, the watermark flag and the
 * remove-watermark visibility flag. Both watermark flags start false, so the watermark is off and
 * the remove-watermark view is hidden.
 */
package com.torvetec.module.photoedit.main;

import android.arch.lifecycle.MutableLiveData;
import android.net.Uri;

import com.torvetec.module.framework.base.presenter.AbstractPresenter;
import com.torvetec.module.framework.base.view.activity.BaseActivity;

public class SaveViewModel extends AbstractPresenter<BaseActivity> {

    public MutableLiveData<Boolean> removeWatermarkVisible = new MutableLiveData<>();

    public MutableLiveData<Boolean> watermarkEnabled = new MutableLiveData<>();

    public MutableLiveData<Uri> imageUri = new MutableLiveData<>();

    public SaveViewModel(BaseActivity activity) {
        super(activity);
        setWatermarkFlags(false);
    }

    /**
     * Both flags always get the same value. Passing false turns the watermark off and hides the
     * remove-watermark view.
     */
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
