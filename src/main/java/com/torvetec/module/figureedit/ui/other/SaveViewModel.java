/*
 * Holds SaveActivity's observable state: the image URI, whether a watermark is applied, and
 * whether the remove-watermark marker shows. The constructor sets both flags to false through
 * setWatermarkState, which keeps them equal, and the lifecycle hooks are empty.
 */
package com.torvetec.module.figureedit.ui.other;

import android.arch.lifecycle.MutableLiveData;
import android.net.Uri;

import com.torvetec.module.framework.base.presenter.AbstractPresenter;
import com.torvetec.module.framework.base.view.activity.BaseActivity;

public class SaveViewModel extends AbstractPresenter<BaseActivity> {
    public MutableLiveData<Uri> imageUri = new MutableLiveData<>();
    public MutableLiveData<Boolean> removeWatermarkMarkVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> watermarkEnabled = new MutableLiveData<>();

    public SaveViewModel(BaseActivity view) {
        super(view);
        setWatermarkState(false);
    }

    /**
     * Writes both flags together so the marker's visibility always matches the watermark state;
     * setValue, unlike postValue, must run on the main thread.
     */
    private void setWatermarkState(boolean enabled) {
        removeWatermarkMarkVisible.setValue(enabled);
        watermarkEnabled.setValue(enabled);
    }

    @Override
    public void onCreate() { }

    @Override
    public void onDestroy() { }

}
