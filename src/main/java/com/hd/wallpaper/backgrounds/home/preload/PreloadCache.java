/*
 * Process-wide cache that starts home data requests before their screens exist and hands the
 * results over through LiveData. preloadMain requests the tab list through a RecommendModel and
 * posts the value or an error to the main LiveData pair. For each child module it calls
 * preloadPage, which creates a value/error LiveData pair and a ChildModuleModel for that module id
 * and requests its page. The presenters later check isPreloading or hasPageModel and observe these
 * LiveData instead of requesting again. getRecommendModel hands the same model on. Per-module
 * state is kept in SparseArrays keyed by module id.
 */
package com.hd.wallpaper.backgrounds.home.preload;

import android.arch.lifecycle.MutableLiveData;
import android.util.SparseArray;

import com.cs.bd.commerce.util.LogUtils;
import com.hd.wallpaper.backgrounds.TorveTecApplication;
import com.hd.wallpaper.backgrounds.home.model.ChildModuleModel;
import com.hd.wallpaper.backgrounds.home.model.RecommendModel;
import com.hd.wallpaper.backgrounds.home.model.RecommendModelImpl;
import com.hd.wallpaper.backgrounds.util.PerfTimer;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PreloadCache {
    private static PreloadCache instance;

    /**
     * Set once preloadMain has run. RecommendPresenterImpl uses it to choose observing the main
     * LiveData over making its own request.
     */
    private boolean started = false;
    private RecommendModel recommendModel = null;
    private Observable<ModuleDataBean> mainRequest = null;

    private MutableLiveData<ModuleDataBean> mainLiveData = new MutableLiveData<>();
    private MutableLiveData<Throwable> mainErrorLiveData = new MutableLiveData<>();

    /**
     * These maps are keyed by child module id. pageLiveData and pageErrorLiveData entries are
     * always created together, and a pageModels entry marks a module whose page request has
     * already been started.
     */
    private SparseArray<MutableLiveData<ModuleDataBean>> pageLiveData = new SparseArray<>();
    private SparseArray<ChildModuleModel> pageModels = new SparseArray<>();
    private SparseArray<MutableLiveData<Throwable>> pageErrorLiveData = new SparseArray<>();

    public static PreloadCache getInstance() {
        if (instance == null) {
            instance = new PreloadCache();
        }
        return instance;
    }
    // 预加载主界面tab数据
    public void preloadMain() {
        if (recommendModel == null) {
            // The model is created once and reused by later preloadMain calls and by
            // RecommendPresenterImpl.
            recommendModel = new RecommendModelImpl(TorveTecApplication.getApplication());
        }
        started = true;
        mainRequest = recommendModel.requestData();
        LogUtils.i("HomeLoad", "预加载 主界面 数据");
        // Results are delivered with postValue, which is safe from any thread. A response slower
        // than 10 seconds ends in the error consumer.
        mainRequest.timeout(10, TimeUnit.SECONDS).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onResult((ModuleDataBean)o);
            }

            public void onResult(ModuleDataBean moduleDataBean) throws Exception {
                LogUtils.w("HomeLoad", "预加载的主界面tab数据 完成");
                // A null or empty tab list posts an error and then still posts the value below, so
                // observers of both LiveData receive both.
                if (moduleDataBean == null || moduleDataBean.getChildmodules() == null || moduleDataBean.getChildmodules().size() == 0){
                    mainErrorLiveData.postValue(new Throwable("预加载的主界面tab数据 异常"));
                }
                mainLiveData.postValue(moduleDataBean);

                if (moduleDataBean != null && moduleDataBean.getChildmodules() != null && moduleDataBean.getChildmodules().size() > 0) {
                    // Each child module's page is preloaded. A module id seen before is not
                    // requested again, because of the checks in preloadPage.
                    for (ModuleDataBean bean : moduleDataBean.getChildmodules()) {
                        preloadPage(bean.getModuleId());
                    }
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onFailure((Throwable)o);
            }

            public void onFailure(Throwable throwable) throws Exception {
                LogUtils.e("HomeLoad", "预加载的主界面tab数据 异常");
                mainErrorLiveData.postValue(throwable);
            }
        });
        PerfTimer.start();
    }

    private void preloadPage(final int moduleId) {
        LogUtils.w("HomeLoad", "预加载的主界面page数据, module Id :" + moduleId);
        // The LiveData pair exists before the request starts, so the callbacks and callers of
        // getPageLiveData find it.
        if (pageLiveData.indexOfKey(moduleId) < 0) {
            MutableLiveData<ModuleDataBean> liveData = new MutableLiveData<>();
            pageLiveData.put(moduleId, liveData);
            pageErrorLiveData.put(moduleId, new MutableLiveData());
        }

        // Each module id is requested at most once per process. A later preloadMain for the same
        // id reuses the earlier LiveData and makes no new request.
        if (pageModels.indexOfKey(moduleId) < 0) {
            ChildModuleModel childModuleModel = new ChildModuleModel(TorveTecApplication.getApplication(), moduleId);
            pageModels.put(moduleId, childModuleModel);
            Observable<ModuleDataBean> rx = childModuleModel.requestPage();
            // The request runs on the io scheduler. The callbacks post to LiveData so observers
            // receive the results on the main thread.
            rx.subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onResult((ModuleDataBean)o);
                }

                public void onResult(ModuleDataBean moduleDataBean) throws Exception {
                    LogUtils.w("HomeLoad", "预加载的主界面page数据, module Id :" + moduleId + "完成");
                    MutableLiveData<ModuleDataBean> chileLiveData = pageLiveData.get(moduleId);
                    if (chileLiveData != null) {
                        chileLiveData.postValue(moduleDataBean);
                    } else {
                        LogUtils.w("HomeLoad", "chileLiveData is null " + moduleId);
                    }
                }
            }, new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onFailure((Throwable)o);
                }

                public void onFailure(Throwable throwable) throws Exception {
                    LogUtils.e("HomeLoad", "预加载的主界面page数据, module Id :" + moduleId + " 失败");
                    throwable.printStackTrace();
                    pageErrorLiveData.get(moduleId).postValue(throwable);
                }
            });
        }
    }

    public RecommendModel getRecommendModel() {
        return recommendModel;
    }

    public MutableLiveData<ModuleDataBean> getMainLiveData() {
        return mainLiveData;
    }

    /**
     * Returns null for a module that was never preloaded. ChildPresenterImpl checks hasPageModel
     * before calling this.
     */
    public MutableLiveData<ModuleDataBean> getPageLiveData(int id) {
        return pageLiveData.get(id);
    }

    public boolean hasPageModel(int id) {
        return pageModels.indexOfKey(id) >= 0;
    }

    public MutableLiveData<Throwable> getPageErrorLiveData(int id) {
        return pageErrorLiveData.get(id);
    }

    public MutableLiveData<Throwable> getMainErrorLiveData() {
        return mainErrorLiveData;
    }

    public boolean isPreloading() {
        return started;
    }
}
