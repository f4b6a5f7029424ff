/*
 * Holds the main screen's LiveData state (image uri, ready flag and VIP flag) for MainActivity.
 * The VIP flag is computed from IVipService when the object is built. It is checked again on every
 * ON_RESUME of the activity, so a VIP change made on another screen reaches observers when the
 * user comes back. On destroy, a fixed IUnlock.removeTransient call runs unless disableAutoUnlock
 * was called first.
 */
package com.torvetec.module.photoedit.main;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.MutableLiveData;
import android.net.Uri;

import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.unlock.IUnlock;
import com.torvetec.module.common.router.vip.IVipService;
import com.torvetec.module.framework.base.presenter.AbstractPresenter;

public class MainViewModel extends AbstractPresenter<MainActivity> {

    public MutableLiveData<Uri> imageUri = new MutableLiveData<>();

    public MutableLiveData<Boolean> readyState = new MutableLiveData<>();

    public MutableLiveData<Boolean> vipState = new MutableLiveData<>();

    private boolean autoUnlockOnExit = true;

    public MainViewModel(MainActivity activity) {
        super(activity);
        IVipService vipService = RouterHelper.getService(IVipService.class);
        // A missing IVipService is treated as VIP, so without that service every user gets VIP
        // behaviour.
        if (vipService == null || vipService.isVip()) {
            vipState.setValue(true);
        } else {
            vipState.setValue(false);
        }
        Lifecycle lifecycle = activity.getLifecycle();
        lifecycle.addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void maybeVipStatusChanged() {
                // getValue() is never null here, because the constructor sets vipState before this
                // observer is registered. Comparing first keeps an unchanged value from being sent
                // to observers again.
                boolean isVip = vipService == null || vipService.isVip();
                if (!vipState.getValue().equals(isVip)) {
                    vipState.setValue(isVip);
                }
            }
        });
    }

    public void disableAutoUnlock() {
        autoUnlockOnExit = false;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        // Stays true unless disableAutoUnlock ran before the activity was destroyed.
        if (autoUnlockOnExit) {
            RouterHelper.getService(IUnlock.class)
                    .removeTransient(2, 1, 5, 7, 8);
        }
    }
}
