/*
 * Warms the filter catalog ahead of use. A singleton asks FilterHelper for the catalog modules and
 * moves to the Android main thread for the result. It then starts one separate module request for
 * each child module it finds. Results and errors are only logged, so the loaded data stays
 * wherever the helper keeps it.
 */
package com.torvetec.module.photoedit.preload;

import com.calnenor.ad.commerce.CommerceEnv;
import com.cs.bd.commerce.util.LogUtils;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.photoedit.filter.FilterHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 负责处理集中预加载滤镜的逻辑。
 */
public class FilterPreloader {

    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static FilterPreloader instance;

    private boolean firstLoad = true;
    private boolean firstLoadDone = true;
    private boolean preloading = false;

    /**
     * Built when the instance is constructed, from the app context held by CommerceEnv, so
     * CommerceEnv must be ready before the first getInstance call.
     */
    private FilterHelper filterRepository = new FilterHelper(CommerceEnv.instance.getAppContext());

    public static FilterPreloader getInstance() {
        if (instance == null) {
            instance = new FilterPreloader();
        }
        return instance;
    }

    /**
     * 预加载第一页的数据。
     */
    public void preloadFirstPage() {
        // 不需要重复预加载
        if (!preloading) {
            startPreload();
        }
    }

    /**
     * The flag is set before subscribing, so a second preloadFirstPage call made while the request
     * is still running returns early. Nothing in this class sets it back, so the preload runs at
     * most once per instance.
     */
    private void startPreload() {
        preloading = true;
        LogUtils.i("yzh", "预加载滤镜第一页的预加载数据");

        // The catalog result is observed on the main thread, so onFirstPageLoaded and the child
        // requests it starts all begin there.
        filterRepository.loadCatalogModules()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onSuccess((ModuleDataBean) o);
                    }

                    public void onSuccess(ModuleDataBean resultBean) throws Exception {
                        LogUtils.i("yzh", "预加载滤镜第一页的预加载数据完成");
                        onFirstPageLoaded(resultBean);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) throws Exception {
                        LogUtils.w("yzh", "预加载滤镜第一页的预加载数据 异常");
                    }
                });
    }

    /**
     * Returns without doing anything when the bean is null, its child list is null, or that list
     * is empty; otherwise every child gets its own request.
     */
    private void onFirstPageLoaded(ModuleDataBean resultBean) {
        if (resultBean == null || resultBean.getChildmodules() == null) {
            return;
        }
        if (resultBean.getChildmodules().size() == 0) {
            return;
        }

        LogUtils.i("yzh", "预加载所有子滤镜的数据");

        preloadChildren(resultBean.getChildmodules());
    }

    private void preloadChildren(List<ModuleDataBean> floorBeans) {
        for (ModuleDataBean floorBean : floorBeans) {
            preloadChild(floorBean);
        }
    }

    /**
     * Child requests set no observeOn, so their callbacks run on whatever thread the helper's
     * stream delivers on. Each child succeeds or fails on its own, and one failure does not stop
     * the others.
     */
    private void preloadChild(ModuleDataBean floorBean) {
        filterRepository.loadModule(floorBean.getModuleId())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onSuccess((ModuleDataBean) o);
                    }

                    public void onSuccess(ModuleDataBean resultBean) throws Exception {
                        LogUtils.i("yzh", "预加载滤镜 : " + floorBean.getModuleName() + " 的数据完成");
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) throws Exception {
                        LogUtils.w("yzh", "预加载滤镜" + floorBean.getModuleName() + "的数据 异常");
                    }
                });
    }
}
