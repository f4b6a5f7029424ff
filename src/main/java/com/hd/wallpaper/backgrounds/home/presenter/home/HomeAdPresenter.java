/*
 * Connects a shared HomeAdManager to a HomeAdView. onCreate refreshes the user model, installs a
 * listener on the manager, then subscribes to an asynchronous count increment on the main thread.
 * Ads that become ready, or that are left cached, go through showAd, which hands the ad to the
 * view and marks it shown on the manager. A click makes the view show its ad and restarts loading
 * by destroying the manager and then starting it again.
 */
package com.hd.wallpaper.backgrounds.home.presenter.home;

import com.calnenor.ad.bean.BaseAdBean;
import com.calnenor.ad.biz.AdBizListenerAdapter;
import com.hd.wallpaper.backgrounds.home.model.ad.manager.HomeAdManager;
import com.hd.wallpaper.backgrounds.home.view.home.HomeAdView;
import com.torvetec.module.common.base.model.UserModel;
import com.torvetec.module.framework.base.presenter.AbstractPresenter;
import com.torvetec.module.framework.c.ThreadHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

@Deprecated
public class HomeAdPresenter extends AbstractPresenter<HomeAdView> implements HomeAdContract {

    private HomeAdManager adManager;

    public HomeAdPresenter(HomeAdView view) {
        super(view);
        adManager = HomeAdManager.getInstance(this.getContext());
    }

    @Override
    public void release() {
        adManager.destroy();
    }

    @Override
    public void onCreate() {
        UserModel.getInstance().refresh();
        adManager.setListener(new AdBizListenerAdapter() {

            // Belongs to this listener; after the first click it stays true, so later ready ads
            // skip the manager's canShow check.
            private boolean isClicked = false;

            @Override
            public void onAdReady(BaseAdBean adBean) {
                showAd(adBean, isClicked);
            }

            @Override
            public void onAdClicked(Object object) {
                isClicked = true;
                if (ThreadHelper.isMainThread()) {
                    view.showAd();
                } else {
                    ThreadHelper.getInstance().postToMain(()->showAdView());
                }
                // 预加载广告
                adManager.destroy();
                adManager.startLoad();
            }

            private void showAdView() {
                view.showAd();
            }
        });
        // The two-argument consumer runs on success and on error alike, so onAdLoadFailed marks a
        // failure and offers the cached ad either way.
        adManager.incrementCountAsync().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onAdLoadFailed);
    }

    private void onAdLoadFailed(Object object, Throwable throwable) throws Exception {
        adManager.markLoadFailed();
        // 立即显示广告
        showAd(adManager.getCachedAd(), false);
    }

    private void showAd(BaseAdBean adBean, boolean isForbid) {
        // Shows only a non-null ad, and only while none is already showing; an isForbid of true
        // bypasses canShow.
        if (adBean != null && !view.isAdShowing() && (isForbid || adManager.canShow())) {
            view.onAdLoaded(adBean);
            adManager.markShown();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void refresh() {

    }
}
