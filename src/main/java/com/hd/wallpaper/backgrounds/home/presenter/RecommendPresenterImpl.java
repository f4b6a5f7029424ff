/*
 * Presenter for the home screen's tabs and pages. The first loadRecommend call uses PreloadCache's
 * main request when one was started, observing its value and error LiveData with the fragment as
 * owner. Otherwise it subscribes to the model's requestData directly. Either path ends in
 * showModules, which gives the view the non-null child modules as tabs and pages and picks the tab
 * to highlight, or in handleError. The RecommendModel is shared with PreloadCache when that model
 * exists. onDestroy disposes a live subscription and releases the model.
 */
package com.hd.wallpaper.backgrounds.home.presenter;

import android.arch.lifecycle.Observer;
import android.support.v4.app.Fragment;

import com.cs.bd.commerce.util.LogUtils;
import com.hd.wallpaper.backgrounds.home.model.RecommendModel;
import com.hd.wallpaper.backgrounds.home.model.RecommendModelImpl;
import com.hd.wallpaper.backgrounds.home.preload.PreloadCache;
import com.hd.wallpaper.backgrounds.home.view.recommend.RecommendView;
import com.hd.wallpaper.backgrounds.util.PerfTimer;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.framework.base.presenter.AbstractPresenter;
import com.torvetec.module.framework.d.a.LogUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class RecommendPresenterImpl extends AbstractPresenter<RecommendView> implements RecommendPresenter {

    private RecommendModel recommendModel;
    private boolean firstLoad;
    private io.reactivex.observers.DisposableObserver<ModuleDataBean> subscriber;
    private ModuleDataBean currentModule;

    public RecommendPresenterImpl(RecommendView view) {
        super(view);
        // Reuses the model PreloadCache created, so getPageCount asks the same instance that
        // served the preloaded request. A new model is made only if preloading never ran.
        this.recommendModel = PreloadCache.getInstance().getRecommendModel();
        if (this.recommendModel == null) {
            this.recommendModel = new RecommendModelImpl(getContext());
        }
        this.firstLoad = true;
    }

    @Override
    public void onCreate() {
        loadRecommend();
    }

    @Override
    public void onDestroy() {
        if (subscriber != null && !subscriber.isDisposed()) {
            subscriber.dispose();
        }
        // The model is released even when it is shared with PreloadCache.
        recommendModel.release();
    }


    @Override
    public void loadRecommend() {
        // The preload path is taken at most once. Every later call, such as a retry, makes a
        // direct request.
        if (firstLoad && PreloadCache.getInstance().isPreloading()) {
            firstLoad = false;
            // The view must be a Fragment. It is the lifecycle owner, so both observers stop with
            // it.
            Fragment fragment = (Fragment) view;
            LogUtils.i("HomeLoad", "使用 预加载的主界面数据");
            PreloadCache.getInstance().getMainLiveData().observe(fragment, new Observer() {
                @Override
                public void onChanged(Object o) {
                    onResult((ModuleDataBean)o);
                }

                public void onResult(ModuleDataBean moduleDataBean) {
                    LogUtils.i("HomeLoad", "预加载的主界面数据 完成");
                    // A null value reaches both showModules, which shows the empty view, and
                    // handleError, which then shows the error view.
                    showModules(moduleDataBean);
                    if (moduleDataBean == null) {
                        handleError(new Throwable("加载失败"));
                    }
                }
            });

            // PreloadCache posts here on a failed request and also on a null or empty tab list. In
            // the latter case both the empty view and the error view are requested.
            PreloadCache.getInstance().getMainErrorLiveData().observe(fragment, new Observer() {
                @Override
                public void onChanged(Object o) {
                    onFailure((Throwable)o);
                }

                public void onFailure(Throwable throwable) {
                    handleError(throwable);
                }
            });

        } else {
            Observable<ModuleDataBean> request = recommendModel.requestData();
            if (request != null) {
                subscriber = new io.reactivex.observers.DisposableObserver<ModuleDataBean>() {
                    @Override
                    public void onNext(ModuleDataBean moduleDataBean) {
                        showModules(moduleDataBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Clears the reference after completion, so onDestroy has nothing left to
                        // dispose.
                        subscriber = null;
                    }
                };
                PerfTimer.start();
                // No scheduler is set here, so onNext and onError run on the thread the model's
                // Observable emits on.
                request.subscribe(subscriber);
                LogUtils.w("HomeLoad", "无预加载数据，开始加载的主界面数据");
            }
        }
    }

    @Override
    public int getPageCount() {
        return recommendModel.getPageCount();
    }

    private void showModules(ModuleDataBean moduleData) {
        if (moduleData != null && moduleData.getChildmodules() != null && !moduleData.getChildmodules().isEmpty()) {

            // The index of the tab to highlight: the last module with firstScreen == 1, or 0 if
            // there is none. For example, [a, b(firstScreen 1), c(firstScreen 1)] gives indexOf(c)
            // = 2.
            int heightLight = 0;
            List<ModuleDataBean> list = new ArrayList<>();
            for (ModuleDataBean module : moduleData.getChildmodules()) {
                if (module != null) {
                    list.add(module);
                }

                if (module != null && module.getFirstScreen() == 1) {
                    heightLight = moduleData.getChildmodules().indexOf(module);
                }
            }

            // If every entry was null, the list is empty and the code falls through to the empty
            // view below.
            if (!list.isEmpty() && view != null) {
                view.setupTabs(moduleData, heightLight);
                view.setPages(list);

                currentModule = moduleData;

                return;
            }
        }

        if (view != null) {
            view.showEmptyView();
        }
    }

    private void handleError(Throwable e) {
        LogUtil.error("HomeActivity", "获取首页推荐数据失败，失败原因为:" + e.getMessage());

        if (view != null) {
            view.showErrorView(2, e.getMessage());
        }
    }
}
