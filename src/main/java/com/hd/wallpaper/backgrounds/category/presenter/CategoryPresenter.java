/*
 * Drives the category detail view by loading pages of tag resources through CategoryModel and
 * passing them to the view. Each request runs on the RxJava io scheduler, and every view update is
 * posted back to the Android main thread through Single.just(0).observeOn. The loading flag stops
 * a second request from starting while one is in flight. onCreate loads the first page, refresh
 * and later loadData calls load the following pages, and onDestroy releases the model.
 */
package com.hd.wallpaper.backgrounds.category.presenter;

import com.hd.wallpaper.backgrounds.category.model.CategoryModel;
import com.hd.wallpaper.backgrounds.category.view.CategoryDetailView;
import com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean.TagResourceResult;
import com.torvetec.module.framework.base.presenter.AbstractPresenter;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.TagBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class CategoryPresenter extends AbstractPresenter<CategoryDetailView> {

    private CategoryModel model;

    /**
     * Collects the items from every page and is never cleared, so the view always receives the
     * full list loaded so far.
     */
    private List<ContentInfoBean> contents;
    /**
     * Replaced by the banner tags of the latest page on each successful response, not appended to.
     */
    private List<TagBean> tags;
    /**
     * Volatile because it is read and written from the calling thread, the main thread and the io
     * thread (in onError).
     */
    private volatile boolean loading;

    public CategoryPresenter(CategoryDetailView view, String tagId) {
        super(view);
        model = new CategoryModel(getContext(), tagId, 0);
        contents = new ArrayList<>();
        tags = new ArrayList<>();
    }

    @Override
    public void onCreate() {
        loadData();
    }

    @Override
    public void onDestroy() {
        model.release();
    }

    /**
     * Does not reset the contents or the paging; it asks for the next page just as loadData does,
     * and then turns the loading indicator on.
     */
    public void refresh() {
        loadData();
        view.showLoading(true);
    }

    public void loadData() {
        if (loading) {
            return;
        }
        loading = true;
        // A null Observable means the model has already reached the last page.
        Observable<TagResourceResult> observable = model.loadNextPage();
        if (observable != null) {
            // Runs the request and handleResult on an io thread, which is why each view call below
            // is posted to the main thread.
            observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new Observer<TagResourceResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(TagResourceResult infoBeans) {
                            handleResult(infoBeans);
                        }

                        public void handleResult(TagResourceResult result) {
                            // A null result or null data list is treated the same as an empty
                            // page.
                            if (result != null && result.getDatas() != null) {
                                contents.addAll(result.getDatas());
                                tags = result.getTagBanner();
                                // rx处理异步消息
                                Single.just(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((value) -> showResult(result, value));
                            } else {
                                // rx处理异步消息
                                Single.just(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((value) -> showEmpty(value));
                            }
                            // loading is cleared in the posted view update, so a new request
                            // starts only after the view shows this page.
                        }

                        private void showResult(TagResourceResult result, Integer value) throws Exception {
                            loading = false;
                            if (view != null) {
                                view.onDataLoaded(contents, tags);
                                view.onTagResourceLoaded(result);
                                // updatePage stores pageid as the current page and pages as the
                                // total; the indicator is hidden only on the last page, for
                                // example pageid 3 of 3 pages.
                                if (model.updatePage(result.getPageid(), result.getPages())) {
                                    view.showLoading(false);
                                }
                            }
                        }

                        private void showEmpty(Integer value) throws Exception {
                            loading = false;
                            // The empty view appears only if nothing has ever been loaded, so an
                            // empty later page leaves the earlier items on screen.
                            if (contents.isEmpty() && view != null) {
                                view.showErrorView(2, "empty");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // rx处理异步消息
                            Single.just(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((value) -> showError(e, value));
                            // The flag is cleared on the io thread right away, possibly before
                            // showError runs on the main thread.
                            loading = false;
                        }

                        private void showError(Throwable e, Integer value) throws Exception {
                            if (view != null) {
                                view.showErrorView(2, e.getMessage());
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // There are no more pages, so the indicator is hidden and the flag cleared without
            // sending a request.
            if (view != null) {
                view.showLoading(false);
            }
            loading = false;
        }
    }
}
