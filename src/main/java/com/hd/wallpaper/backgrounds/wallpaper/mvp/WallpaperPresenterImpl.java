/*
 * Drives the wallpaper screen from paged LiveData held by a model. onCreate loads the catalog,
 * whose list is observed once and pushed to the view. The view then selects a module, which points
 * the single content observer at that module's LiveData and requests its first page. loadMore and
 * openContent act on the selected module. The first selection may also open the list screen at
 * item 0 once contents arrive, if the jump model allows it; that observer has no lifecycle, so it
 * is removed on first data or in onDestroy.
 */
package com.hd.wallpaper.backgrounds.wallpaper.mvp;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;

import com.hd.wallpaper.backgrounds.wallpaper.list.WallpaperListActivity;
import com.hd.wallpaper.backgrounds.wallpaper.model.WallpaperJumpModel;
import com.hd.wallpaper.backgrounds.wallpaper.model.WallpaperPagedModel;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.framework.base.presenter.AbstractPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * <br> ClassName:   WallpaperPresenterImpl
 * <br> Description: 壁纸视图呈现及逻辑实现
 */

public class WallpaperPresenterImpl extends AbstractPresenter<WallpaperView>
        implements WallpaperPresenter {

    private WallpaperPagedModel pagedModel;
    private WallpaperJumpModel jumpModel;

    private LiveData<List<ContentInfoBean>> contentLiveData;
    private LiveData<List<ModuleDataBean>> catalogLiveData;

    /**
     * Kept in a field so the same instance can be removed from the previous module's LiveData.
     */
    private Observer<List<ContentInfoBean>> contentObserver = this::showContents;

    private ModuleDataBean moduleData;
    /**
     * Set on the first selectModule call whether or not a jump follows, so the auto-jump check
     * runs once per presenter.
     */
    private boolean autoJumped = false;
    private LiveData<List<ContentInfoBean>> autoJumpLiveData;
    private Observer<List<ContentInfoBean>> autoJumpObserver;

    public WallpaperPresenterImpl(WallpaperView view) {
        super(view);

        Context context = getContext();
        pagedModel = WallpaperPagedModel.getInstance(context);
        jumpModel = WallpaperJumpModel.getInstance(context);
    }

    private void showContents(List<ContentInfoBean> contentList) {
        if (view != null) {
            view.showContents(contentList);
        }
    }

    @Override
    public void onCreate() {
        loadCatalog();
    }

    @Override
    public void loadCatalog() {
        if (view == null) {
            return;
        }

        // 只注册一次
        if (catalogLiveData == null) {
            // Registering once keeps repeated retries from adding duplicate observers, while the
            // first page is still reloaded on every call.
            catalogLiveData = pagedModel.getModuleList();
            catalogLiveData.observe(view.getLifecycleOwner(), this::showCatalog);
        }

        pagedModel.loadFirstPage();
    }


    @Override
    public void onDestroy() {
        if (autoJumpLiveData != null) {
            autoJumpLiveData.removeObserver(autoJumpObserver);
        }
    }

    private void showCatalog(List<ModuleDataBean> catalogList) {
        if (view != null) {
            view.showCatalog(catalogList);
        }
    }

    @Override
    public void loadContent() {
        // Does nothing before a module is selected or without a view.
        if (moduleData == null || view == null ) {
            return;
        }

        // Register content observers
        int moduleId = moduleData.getModuleId();
        LiveData<List<ContentInfoBean>> newLiveData =
                pagedModel.getContentLiveData(moduleId);
        // The observer moves only when the model returns a different LiveData, e.g. after a module
        // switch; the same module keeps its existing registration.
        if (contentLiveData != newLiveData) {
            LiveData<List<ContentInfoBean>> oldLiveData = contentLiveData;
            if (oldLiveData != null) {
                oldLiveData.removeObserver(contentObserver);
            }

            contentLiveData = newLiveData;
            contentLiveData.observe(view.getLifecycleOwner(), contentObserver);
        }

        // Reload
        pagedModel.loadContentPage(moduleData.getModuleId());
    }

    @Override
    public void selectModule(ModuleDataBean moduleData) {
        this.moduleData = moduleData;
        loadContent();

        // 只自动跳转一次
        autoJumpToFirst();
    }

    @Override
    public void openContent(ContentInfoBean contentInfo) {
        // Passes the item's position in the current list, where indexOf gives -1 if it is absent;
        // nothing opens without a selected module or while the list has no value.
        ArrayList<ContentInfoBean> items =
                (ArrayList<ContentInfoBean>) contentLiveData.getValue();
        if (moduleData != null && items != null) {
            WallpaperListActivity.start(getContext(), moduleData.getModuleId(), items.indexOf
                    (contentInfo));
        }
    }

    @Override
    public void loadMore() {
        if (moduleData != null && view != null) {
            // Load next page
            pagedModel.loadNextContentPage(moduleData.getModuleId());
        }
    }

    private void autoJumpToFirst() {
        if (moduleData != null && !autoJumped) {
            autoJumped = true;
            // When consumeAutoJump returns false nothing else happens, and autoJumped stays true.
            if (!jumpModel.consumeAutoJump()) {
                return;
            }

            final int moduleId = moduleData.getModuleId();

            // Observe the 1st content page
            final LiveData<List<ContentInfoBean>> liveData =
                    pagedModel.getContentLiveData(moduleId);
            autoJumpLiveData = liveData;
            autoJumpObserver = new Observer<List<ContentInfoBean>>() {
                @Override
                public void onChanged(List<ContentInfoBean> contentInfos) {
                    onFirstContents(contentInfos);
                }

                public void onFirstContents(List<ContentInfoBean> contents) {
                    // Removes itself before starting the activity, so only the first delivery
                    // jumps.
                    liveData.removeObserver(this);
                    WallpaperListActivity.start(getContext(), moduleId, 0);
                }
            };
            // observeForever delivers the current value at once if one exists, so already-loaded
            // contents jump immediately.
            liveData.observeForever(autoJumpObserver);
        }
    }
}
