/*
 * Shows a list of categories and, for the selected category, its items through a FigureView.
 * loadFigurePages and loadHomeFigure both read MouldRepository's main-pages stream on the io
 * scheduler and pass it through FigureListRequest, built with false and true respectively.
 * Matching entries are mapped to FigureCategory and delivered on the main thread. Their results
 * replace the shared figures list, which is pushed through LiveData that onCreate binds to the
 * view. loadFigureContent fetches one category's page through a chain of mappers into a per-id
 * cache, and only the most recently selected category is published. Failures give the view the
 * network-error text with the last non-empty list, or null.
 */
package com.torvetec.module.figureedit.ui.main;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;

import com.cs.bd.commerce.util.LogUtils;
import com.torvetec.module.figureedit.R;
import com.torvetec.module.figureedit.bean.FigureCategory;
import com.torvetec.module.figureedit.bean.FigureItem;
import com.torvetec.module.figureedit.bean.MouldBean;
import com.torvetec.module.figureedit.repository.MouldRepository;
import com.torvetec.module.figureedit.ui.detail.DetailActivity;
import com.torvetec.module.figureedit.util.mapper.FigureContentFilter;
import com.torvetec.module.figureedit.util.mapper.FigureContentMapper;
import com.torvetec.module.figureedit.util.mapper.FigureContentRequest;
import com.torvetec.module.figureedit.util.mapper.FigureItemsMapper;
import com.torvetec.module.figureedit.util.mapper.FigureItemsRequest;
import com.torvetec.module.figureedit.util.mapper.FigureListRequest;
import com.torvetec.module.figureedit.util.mapper.FigureResponseMapper;
import com.torvetec.module.figureedit.util.mapper.FigureResultMapper;
import com.torvetec.module.framework.base.presenter.AbstractPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FigurePresenter extends AbstractPresenter<FigureView> {
    /**
     * Shared by both category loaders: each success clears and refills this same instance, and
     * both failure handlers hand it back as the fallback. figuresLiveData therefore always carries
     * this one object.
     */
    private List<FigureCategory> figures = new ArrayList<>();
    /**
     * Item lists keyed by category id, created lazily by getOrCreateContentCache and refilled in
     * place, so a failed reload can still offer the items from the last success.
     */
    private Map<Integer, List<FigureItem>> pageCache = new HashMap<>();
    /**
     * Set at the start of loadFigureContent and compared by reference in onContentLoaded, so only
     * the latest request's items reach the view.
     */
    private FigureCategory selectedFigure;

    private MouldRepository repository;
    private MutableLiveData<List<FigureCategory>> figuresLiveData = new MutableLiveData<>();
    private MutableLiveData<List<FigureItem>> contentLiveData = new MutableLiveData<>();

    public FigurePresenter(FigureView view) {
        super(view);
        repository = new MouldRepository(getContext());
    }

    @Override
    public void onCreate() {
        // Both observers follow the view's lifecycle, so values arrive only while it is active. A
        // value posted before this call is still delivered, because LiveData hands its latest
        // value to a newly active observer.
        LifecycleOwner lifecycleOwner = view.getLifecycleOwner();
        figuresLiveData.observe(lifecycleOwner, this::showFigures);
        contentLiveData.observe(lifecycleOwner, this::showContent);
    }

    @Override
    public void onDestroy() {
    }

    private void showFigures(List<FigureCategory> list) {
        view.showFigures(list);
    }

    private void showContent(List<FigureItem> list) {
        view.showContent(list);
    }

    /**
     * toList gathers every category that passes the filter into one list, so the view gets one
     * update for the whole set, or one error if any step fails.
     */
    public void loadFigurePages() {
        LogUtils.i("FigurePresenter", "获取分页 (排除主页)");
        repository.fetchMainPages()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMapIterable(new FigureResponseMapper())
                .filter(new FigureListRequest(false, 125457))
                .map(new FigureResultMapper())
                .toList()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onPagesLoaded, this::onPagesLoadFailed);
    }

    private void onPagesLoaded(List<FigureCategory> list) throws Exception {
        LogUtils.i("FigurePresenter", "获取分页 (排除主页) 成功: " + list.size());
        figures.clear();
        figures.addAll(list);
        figuresLiveData.postValue(figures);
    }

    private void onPagesLoadFailed(Throwable throwable) throws Exception {
        LogUtils.e("FigurePresenter", "获取分页 (排除主页) 失败: " + throwable.getMessage());
        String msg = buildErrorMessage(1, throwable);
        // Passes null instead of an empty list when nothing has been loaded yet.
        List<FigureCategory> cache = figures.size() == 0 ? null : figures;
        view.showFiguresError(cache, msg);
    }

    /**
     * Without toList, onHomeLoaded runs once per category that passes the filter. Each call clears
     * figures and adds just that one, so if two pass, the second replaces the first and two values
     * are posted.
     */
    public void loadHomeFigure() {
        LogUtils.i("FigurePresenter", "获取主页");
        repository.fetchMainPages()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMapIterable(new FigureResponseMapper())
                .filter(new FigureListRequest(true, 125457))
                .map(new FigureResultMapper())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onHomeLoaded, this::onHomeLoadFailed);
    }

    private void onHomeLoaded(FigureCategory category) throws Exception {
        LogUtils.i("FigurePresenter", "获取主页成功");
        figures.clear();
        figures.add(category);
        figuresLiveData.postValue(figures);
    }

    private void onHomeLoadFailed(Throwable throwable) throws Exception {
        LogUtils.e("FigurePresenter", "获取主页失败: " + throwable.getMessage());
        String msg = buildErrorMessage(1, throwable);
        List<FigureCategory> cache = figures.size() == 0 ? null : figures;
        view.showFiguresError(cache, msg);
    }

    /**
     * selectedFigure is set before the request starts. If A is chosen and then B before A's
     * response arrives, A's result finds selectedFigure == B, so it only fills pageCache[A.id] and
     * the view keeps waiting for B.
     */
    public void loadFigureContent(FigureCategory category) {
        selectedFigure = category;
        LogUtils.i("FigurePresenter", "获取分页内容 : " + category.name);
        repository.fetchPage(category.id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMapIterable(new FigureContentRequest())
                .map(new FigureContentMapper())
                .filter(new FigureItemsRequest())
                .map(new FigureItemsMapper())
                .map(new FigureContentFilter())
                .toList()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(list -> onContentLoaded(category, list), throwable -> onContentLoadFailed(category, throwable));
    }

    /**
     * The cache for the category is refreshed even when it is no longer selected, so switching
     * back to it later finds current items.
     */
    private void onContentLoaded(FigureCategory category, List<FigureItem> list) throws Exception {
        LogUtils.i("FigurePresenter", "获取分页内容成功 : " + list.size());
        List<FigureItem> cache = getOrCreateContentCache(category);
        cache.clear();
        cache.addAll(list);
        if (category == selectedFigure) {
            contentLiveData.postValue(cache);
        }
    }

    /**
     * The error reaches the view whatever the current selection, together with this category's
     * cached items, or null if that cache is empty.
     */
    private void onContentLoadFailed(FigureCategory category, Throwable throwable) throws Exception {
        LogUtils.e("FigurePresenter", "获取分页内容成功 : " + throwable.getMessage());
        String msg = buildErrorMessage(2, throwable);
        List<FigureItem> cache = getOrCreateContentCache(category);
        view.showContentError(cache.size() == 0 ? null : cache, msg);
    }

    public void openDetail(MouldBean tag, boolean dstVertical, int dstRotationDegree) {
        // Starts the detail screen from the view's activity with the tag and the target
        // orientation values passed through unchanged.
        DetailActivity.start(view.getActivity(), tag, dstVertical, dstRotationDegree);
    }

    /**
     * Prints the stack trace and returns the localized network_error text for every throwable.
     */
    private String buildErrorMessage(int type, Throwable throwable) {
        throwable.printStackTrace();
        return getContext().getString(R.string.network_error);
    }

    /**
     * Returns the live map entry for category.id, or stores and returns a new empty list. Callers
     * clear and fill the returned list directly, and that changes the cache itself.
     */
    private List<FigureItem> getOrCreateContentCache(FigureCategory category) {
        int id = category.id;
        if (pageCache.containsKey(id)) {
            return pageCache.get(id);
        } else {
            List<FigureItem> localCache = new ArrayList<>();
            pageCache.put(id, localCache);
            return localCache;
        }
    }
}
