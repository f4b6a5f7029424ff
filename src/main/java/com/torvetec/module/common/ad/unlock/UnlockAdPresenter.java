/*
 * Drives one unlock ad for a view. The constructor picks an AdModel from the factory by scene and
 * builds a listener, and showAd hands that listener to the model. A click on the ad is passed to
 * the view as onAdCompleted. On close, mode decides what happens first: the map is unlocked
 * through the model's Single, the model is told of the close, or nothing extra happens. The view
 * then hears onAdClosed. Log lines carry the model's id.
 */
package com.torvetec.module.common.ad.unlock;

import android.content.Context;

import com.calnenor.ad.bean.BaseAdBean;
import com.calnenor.ad.biz.AdBizListener;
import com.torvetec.module.common.ad.model.factory.AdModel;
import com.torvetec.module.common.ad.model.factory.AdModelFactory;
import com.torvetec.module.common.ad.callback.UnlockAdCallback;
import com.torvetec.module.framework.d.a.LogUtil;

import io.reactivex.Single;

/**
 * Description: 解锁广告的presenter
 */

public class UnlockAdPresenter {
    private AdModel adModel;
    private int mapId;
    private int mode;
    /**
     * Receiver of completion and close events; the listener skips every view call when it is null.
     */
    private UnlockAdCallback view;
    private AdBizListener adCallback;
    /**
     * Model id captured once at construction and put in front of each log line by formatLog.
     */
    private int logId;

    public UnlockAdPresenter(Context context, UnlockAdCallback view, int mapId, int mode, int scene) {
        this.view = view;
        this.mapId = mapId;
        this.mode = mode;
        adModel = AdModelFactory.create(context, scene);
        logId = adModel.getId();
        // Built once per presenter and reused for every showAd call, so the ad events always see
        // the mapId and mode given to the constructor.
        adCallback = new AdBizListener() {
            @Override
            public void onAdReady(BaseAdBean ad) {

            }

            @Override
            public void onAdClicked(Object ad) {
                // A click is reported to the view as completion of the ad.
                if (view != null) {
                    view.onAdCompleted();
                }
            }

            @Override
            public void onAdClosed(Object ad) {
                LogUtil.debug("UnlockWallpapaerAd", formatLog("广告关闭presenter"));
                if (view != null) {
                    // Modes 1 and 2 request the unlock for mapId and only log the outcome. Mode 3
                    // adds nothing. Mode 4 tells the model the ad closed. Any other mode goes
                    // straight to the view.
                    if (mode == 1 || mode == 2) {
                        getAdObservable().subscribe((aBoolean, throwable) -> onUnlockResult(aBoolean, throwable));
                    } else if (mode == 3) {

                    } else if (mode == 4) {
                        if (adModel != null) {
                            adModel.onAdClosed();
                        }
                    }
                    // Runs for every mode once the branch above returns, and does not wait for any
                    // unlock result.
                    view.onAdClosed();
                }
            }

            private void onUnlockResult(Boolean aBoolean, Throwable throwable) throws Exception {
                // RxJava passes a null value when the Single fails, so both null and false are
                // logged as a failed unlock.
                if (aBoolean != null && aBoolean) {
                    LogUtil.debug("UnlockWallpapaerAd", formatLog("解锁成功,mapId为" + mapId));
                } else {
                    LogUtil.error("UnlockWallpapaerAd", formatLog("解锁失败,mapId为" + mapId));
                }
            }
        };

    }

    /**
     * The listener built in the constructor carries each ad event back to this presenter.
     */
    public void showAd() {
        adModel.showAd(adCallback);
    }

    /**
     * Public so callers can also trigger the unlock; each call asks the model again with the
     * constructor's mapId and mode.
     */
    public Single<Boolean> getAdObservable() {
        return adModel.unlock(mapId, mode);
    }

    /**
     * For logId 7 and text "abc" this yields "[7]abc".
     */
    private String formatLog(String text) {
        return "[" + logId + "]" + text;
    }
}
