/*
 * Presenter for one child module's list. loadData fills the list in one of two ways: from the page
 * PreloadCache started for this module, observed through LiveData, or through a direct
 * ChildModuleModel request on the io scheduler. refresh replaces the content using the model's
 * refresh request. Results go into allModules, which accumulates, and pageModules, which holds the
 * latest page. loadData results are then shown on the main thread through showModules,
 * showEmptyIfNeeded or showErrorIfNeeded. The volatile loading flag gates both loadData and
 * refresh, so only one request is in flight at a time. detachView nulls the view so that late
 * results are dropped.
 */
package com.hd.wallpaper.backgrounds.home.presenter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.calnenor.ad.bean.BaseAdBean;
import com.cs.bd.commerce.util.LogUtils;
import com.hd.wallpaper.backgrounds.home.model.ChildModuleModel;
import com.hd.wallpaper.backgrounds.home.preload.PreloadCache;
import com.hd.wallpaper.backgrounds.home.view.ChildView;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.framework.d.a.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class ChildPresenterImpl implements ChildPresenter {
    /**
     * Only set and read through the accessors; the requests made here do not use it.
     */
    private int pageIndex;
    private volatile boolean loading;
    private Context context;
    private ChildView view;
    private List<ModuleDataBean> allModules;
    private List<ModuleDataBean> pageModules;
    private ChildModuleModel moduleModel;
    /**
     * Stays true until a loadData call finds a preloaded page for this module, so the preload is
     * observed at most once.
     */
    private boolean firstLoad;
    private int moduleId;

    public ChildPresenterImpl(ChildView view, Context context, int moduleId, boolean firstLoad) {
        this.view = view;
        this.context = context;
        this.pageIndex = 0;
        // Used for direct page and refresh requests. The preloaded page comes from a separate
        // ChildModuleModel held by PreloadCache.
        this.moduleModel = new ChildModuleModel(context, moduleId);
        this.pageModules = new ArrayList<>();
        this.allModules = new ArrayList<>();
        this.firstLoad = true;
        this.moduleId = moduleId;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }
    //请求当前模块
    @Override
    public void loadData() {
        // Ignores calls while a load is in flight; loading is cleared once the page state is
        // updated (showModules, showEmptyIfNeeded), in showErrorIfNeeded, or when no page comes.
        if (loading) {
            return;
        }
        LogUtil.debug("HomeActivity", "开始获取数据");
        loading = true;

        // Takes the preload path at most once, and only if PreloadCache has already started a
        // request for this module id.
        if (firstLoad && PreloadCache.getInstance().hasPageModel(moduleId)) {
            firstLoad = false;

            LogUtils.i("HomeLoad", "使用 预加载的主界面 child 数据");
            // The context must be an AppCompatActivity. It is the lifecycle owner, so the
            // observers are removed when it is destroyed.
            AppCompatActivity activity = (AppCompatActivity) context;
            // LiveData gives its latest value to a new observer, so a page that finished before
            // this call is delivered right away.
            PreloadCache.getInstance().getPageLiveData(moduleId).observe(activity, (moduleDataBean)-> handleModules(moduleDataBean));
            PreloadCache.getInstance().getPageErrorLiveData(moduleId).observe(activity, (throwable -> handleError(throwable)));
        } else {
            LogUtils.i("HomeLoad", "网络请求主界面 child 数据");

            // The model decides which page to request. A null Observable means there is nothing
            // more to load, and that case is handled below.
            Observable<ModuleDataBean> request = moduleModel.requestPage();
            if (request != null) {
                io.reactivex.observers.DisposableObserver o = new io.reactivex.observers.DisposableObserver<ModuleDataBean>() {
                    @Override
                    public void onNext(ModuleDataBean moduleDataBean) {
                        handleModules(moduleDataBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onComplete() { }
                };
                // The request runs on io. handleModules and handleError switch to the main thread
                // before touching the view.
                request.subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(o);
            } else {
                LogUtil.error("HomeActivity", "没更多数据了");
                loading = false;
            }
        }
    }

    /**
     * Runs on the io thread for direct requests, or on the main thread for LiveData. A non-empty
     * result is appended to allModules and replaces pageModules before it is displayed. An empty
     * list goes to showEmptyIfNeeded. A null result only clears loading and shows nothing.
     */
    private void handleModules(ModuleDataBean moduleDataBean) {
        if (moduleDataBean != null) {
            if (moduleDataBean.getChildmodules() != null && !moduleDataBean.getChildmodules().isEmpty()) {
                allModules.addAll(moduleDataBean.getChildmodules());

                pageModules.clear();
                pageModules.addAll(moduleDataBean.getChildmodules());
                // Single.just(0) only serves to run the lambda on the main thread; the emitted 0
                // carries no meaning.
                Single.just(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(integer -> {
                    showModules(moduleDataBean, integer);
                });
            }
            else {
                Single.just(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(integer -> {
                    showEmptyIfNeeded(integer);
                });
            }
        } else {
            loading = false;
        }
    }

    private void showModules(ModuleDataBean moduleModel, Integer integer) throws Exception {
        loading = false;
        if (view != null) {
            LogUtils.w("HomeLoadList", "module loaded size : " + moduleModel.getChildmodules().size());
            view.showData(pageModules);
            // The parameter moduleModel is the response, and this.moduleModel is the model that
            // receives its pageid and pages to decide whether this was the last page.
            if (this.moduleModel.isLastPage(moduleModel.getPageid(), moduleModel.getPages())) {
                view.noMoreData();
            }
        }
    }

    private void showEmptyIfNeeded(Integer integer) throws Exception {
        loading = false;
        // An empty response keeps a page that is already shown. The empty view appears only if
        // nothing has been loaded yet.
        if (pageModules.isEmpty()) {
            if (view != null) {
                view.showEmptyView();
            }
        }
    }

    private void handleError(Throwable e) {
        LogUtil.error("HomeActivity", "获取首页推荐数据失败，失败原因为:" + e.getMessage());
        Single.just(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(integer -> {
            showErrorIfNeeded(e, integer);
        });
    }

    private void showErrorIfNeeded(Throwable e, Integer integer) throws Exception {
        // An error that arrives after content is already shown is only logged, and the list stays
        // visible.
        if (pageModules == null || pageModules.isEmpty()) {
            if (view != null) {
                view.showErrorView(2, e.getMessage());
            }
        }
        loading = false;
    }

    @Override
    public void refresh() {
        if (loading) {
            return;
        }

        LogUtil.debug("HomeActivity", "开始刷新壁纸数据");
        loading = true;
        // There is no subscribeOn here, so the callbacks and view calls run on whatever thread the
        // model's Observable emits on.
        Observable<ModuleDataBean> request = moduleModel.requestRefresh();
        if (request != null) {
            request.subscribe(new io.reactivex.observers.DisposableObserver<ModuleDataBean>() {
                @Override
                public void onNext(ModuleDataBean moduleModel) {
                    if (moduleModel != null) {
                        if (moduleModel.getChildmodules() != null && !moduleModel.getChildmodules().isEmpty()) {
                            // Unlike loadData, a refresh replaces allModules instead of appending
                            // to it.
                            allModules.clear();
                            allModules.addAll(moduleModel.getChildmodules());

                            pageModules.clear();
                            pageModules.addAll(moduleModel.getChildmodules());

                            if (view != null) {
                                view.showData(pageModules);

                                if (ChildPresenterImpl.this.moduleModel.isLastPage(moduleModel.getPageid(), moduleModel.getPages())) {
                                    view.noMoreData();
                                }
                            }
                        } else if (pageModules.isEmpty()) {
                            if (view != null) {
                                view.showEmptyView();
                            }
                        }
                    }
                    loading = false;
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.error("HomeActivity", "获取首页推荐数据失败，失败原因为:" + e.getMessage());
                    if (view != null) {
                        view.showErrorView(2, e.getMessage());
                    }
                    loading = false;
                }

                @Override
                public void onComplete() { }
            });
        } else {
            // A null refresh request shows the error view with a fixed message.
            if (view != null) {
                view.showErrorView(2, "no data");
            }
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void detachView() {
        // After this call, results are dropped by the view null checks, while the collected lists
        // are kept.
        this.view = null;
    }


    @Override
    public int getPageSize() {
        return 0;
    }

    @Override
    public int getPageCount() {
        return 0;
    }

    @Override
    public void showAd(BaseAdBean adBean) {
    }
}
