/*
 * Presenter for the filter screen, which loads the filter catalog, fills each catalog with
 * filters, saves the edited bitmap and runs the ads around the screen. In loadCatalog, the root
 * module from FilterHelper gets three built-in modules put in front of its children. Unwanted
 * modules are dropped, and each remaining one becomes a FilterGroup with an OriginalFilter. The
 * groups are sorted and handed to the view. loadFilterContent then fills one group, and
 * UnlockFilterApplier marks the unlocked filters. catalogList holds the groups whose filters
 * onDestroy releases, and unlockManager is shared by useFilter and UnlockFilterApplier.
 */
package com.torvetec.module.photoedit.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calnenor.ad.commerce.AdFacade;
import com.calnenor.ad.commerce.InterstitialVideoManager;
import com.calnenor.ad.commerce.ab.AdConfig;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.commerce.util.io.FileUtil;
import com.torvetec.module.common.adhelper.AbHelperInfoFlow;
import com.torvetec.module.common.base.model.bean.BannerBean;
import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.base.model.error.ErrorThrowable;
import com.torvetec.module.framework.base.presenter.AbstractPresenter;
import com.torvetec.module.common.storage.StorageConfig;
import com.torvetec.module.common.dialog.LoadingDialog;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.unlock.IUnlock;
import com.torvetec.module.common.util.ImageSaveUtils;
import com.torvetec.module.photoedit.R;
import com.torvetec.module.photoedit.util.FaceDetector;
import com.torvetec.module.photoedit.filter.processor.Filter;
import com.torvetec.module.photoedit.filter.processor.FilterGroup;
import com.torvetec.module.photoedit.filter.processor.OriginalFilter;

import flow.frame.ad.requester.AdRequestResult;
import flow.frame.ad.requester.AdRequestResult.AdRequestCallback;
import flow.frame.ad.requester.AdInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilterPresenter extends AbstractPresenter<FilterActivity> {
    /**
     * Static ad ids are read from AdConfig once, when the class loads, and every presenter
     * instance shares them.
     */
    private static int exitAdId = AdConfig.getInstance().getInterstitialId();
    private static int rewardAdId = AdConfig.getInstance().getVideoId();

    private static AbHelperInfoFlow.AdEntrance adEntrance = AbHelperInfoFlow.AdEntrance.PhotoEditor;
    private List<FilterGroup> catalogList = new ArrayList<>();
    private String filterSource;
    private FilterHelper filterHelper;
    /**
     * Unlock service from the router; it answers isUnlocked for catalog keys and filter ids, and
     * records unlocks in useFilter.
     */
    private IUnlock unlockManager = RouterHelper.getService(IUnlock.class);

    /**
     * Stores the source string that every FilterRepository call receives, and initialises
     * FaceDetector with the application context, not the activity.
     */
    public FilterPresenter(FilterActivity view, String filterSource) {
        super(view);
        Context context = getContext();
        this.filterSource = filterSource;
        filterHelper = new FilterHelper(context);
        FaceDetector.init(context.getApplicationContext());
    }

    @Override
    public void onCreate() {
        // Preloads the exit interstitial and makes the same AdFacade.showAd call that
        // playRewardVideoAd makes before it tries to play the reward video.
        LogUtils.i("Filter", "预加载插屏广告 : " + adEntrance);
        LogUtils.i("Filter", "预加激励视频广告 : " + rewardAdId);
        InterstitialVideoManager.preloadAd(exitAdId);
        AdFacade.showAd(rewardAdId);
    }

    @Override
    public void onDestroy() {
        // Releases the filters first, then deletes the temp folder on the io scheduler, and last
        // destroys both ad ids.
        clearCatalog();
        deleteTempFolder();

        LogUtils.i("Filter", "移除插屏广告回调 : " + exitAdId);
        LogUtils.i("Filter", "移除激励视频广告回调 : " + rewardAdId);
        InterstitialVideoManager.destroyAd(exitAdId);
        AdFacade.destroyAd(rewardAdId);
    }

    public void loadCatalog() {
        LogUtils.i("Filter", "获取滤镜分页");
        // The root module is expanded into its child modules with the three built-ins in front,
        // and only filter modules are kept. Each kept module is mapped to a group, and the groups
        // are collected into one list, sorted and delivered on the main thread. An empty child
        // list fails the whole chain into onCatalogLoadFailed.
        filterHelper.loadCatalogModules()
            .observeOn(Schedulers.io())
            .flatMapIterable(new BuiltinModuleInjector())
            .filter(new FilterModuleFilter())
            .map(new CatalogMapper())
            .toList()
            .map(new CatalogSorter())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onCatalogLoaded,
                this::onCatalogLoadFailed);
    }

    private void onCatalogLoaded(List<FilterGroup> catalogList) throws Exception {
        LogUtils.i("Filter", "获取滤镜分页成功 : " + catalogList.size());
        // The filters of the previous catalog list are released before the new list replaces it.
        clearCatalog();
        this.catalogList = catalogList;
        view.onCatalogsLoaded(catalogList);
    }

    private void onCatalogLoadFailed(Throwable error) throws Exception {
        LogUtils.i("Filter", "获取滤镜分页失败 : " + error.getMessage());
        view.showCatalogError();
    }

    public void loadFilterContent(FilterGroup catalog) {
        Context context = getContext();
        if (catalog == null || context == null) return;
        int id = catalog.getId();
        Observable<List<Filter>> contentSingle;
        // Catalogs 6791, 6792 and 6793 are served from FilterRepository through Observable.just,
        // so their loading runs on the thread that called this method. Every other id is fetched
        // through filterHelper.loadModule and turned into filters on the io scheduler.
        switch (id) {
            case 6791:
                contentSingle = Observable.just(context)
                    .map(this::loadSketchFilters);
                break;
            case 6792:
                contentSingle = Observable.just(context)
                    .map(this::loadBabyFaceFilters);
                break;
            case 6793:
                contentSingle = Observable.just(context)
                    .map(this::loadGenderSwapFilters);
                break;
            default:
                contentSingle = filterHelper.loadModule(id)
                    .observeOn(Schedulers.io())
                    .map(new FilterItemLoader());
                break;
        }
        LogUtils.i("Filter", "获取滤镜分页内容 : " + catalog.getName());
        // Unlock state is applied on the main thread, just before the list reaches
        // onContentLoaded.
        contentSingle
            .observeOn(AndroidSchedulers.mainThread())
            .map(new UnlockFilterApplier(id))
            .subscribe(
                list -> this.onContentLoaded(catalog, list),
                e -> this.onContentLoadFailed(e));
    }

    private List<Filter> loadSketchFilters(Context context) throws Exception {
        return FilterRepository.getSketchFilters(context, filterSource);
    }

    private List<Filter> loadBabyFaceFilters(Context context) throws Exception {
        return FilterRepository.getBabyFaceFilters(context, filterSource);
    }

    private List<Filter> loadGenderSwapFilters(Context context) throws Exception {
        return FilterRepository.getGenderSwapFilters(context, filterSource);
    }

    private void onContentLoaded(FilterGroup catalog, List<Filter> filters) throws Exception {
        LogUtils.i("Filter", "获取滤镜分页内容成功 : " + filters.size());
        // The filters are stored in the same FilterGroup instance that was passed in, so the group
        // held in catalogList is the one updated and later released.
        catalog.setFilters(filters);
        view.refreshCatalog(catalog);
    }

    private void onContentLoadFailed(Throwable e) throws Exception {
        LogUtils.e("Filter", "获取滤镜分页内容失败 : " + e.getMessage());
        view.showFilterError();
    }

    /**
     * Marks the filter with level 777, the level UnlockFilterApplier gives to unlocked filters. It
     * then records the unlock by filter id, with type 1, so the per-filter check in
     * applyUnlockState finds it on the next load.
     */
    public void useFilter(Filter filter, int sourceId) {
        filter.setLevel(777);
        this.unlockManager.unlockOfType(
            filter.getId(),
            sourceId,
            1);
    }

    public void showInfoFlowAd(ViewGroup container) {
        LogUtils.i("Filter", "展示信息流广告");
        AbHelperInfoFlow.loadInfoFlow(adEntrance, container);
    }

    /**
     * Two paths can run success. In the first, tryShowAd returns true at once. In the second, the
     * ad finishes loading later, and onAdLoaded destroys it and tries to show it again. While
     * neither has happened, a toast says the video is being prepared. Both runnables may be null.
     */
    public void playRewardVideoAd(Runnable success, Runnable onClose) {
        LogUtils.i("Filter", "播放激励视频广告");
        AdFacade.showAd(rewardAdId);
        if (AdFacade.tryShowAd(view, rewardAdId, new AdRequestCallback() {
            @Override
            public void onAdLoaded(AdRequestResult result, AdInfo renderedAd) {
                LogUtils.i("Filter", "播放激励视频广告加载完成, 开始播放广告");
                // The ad id is destroyed before the second tryShowAd, which reuses this same
                // callback, so a later close still reaches onClose.
                AdFacade.destroyAd(rewardAdId);
                if (AdFacade.tryShowAd(view, rewardAdId, this)) {
                    if (success != null) success.run();
                }
            }

            @Override
            public void onAdClosed(AdRequestResult result) {
                LogUtils.i("Filter", "播放激励视频广告关闭");
                if (onClose != null) onClose.run();
            }

        })) {
            if (success != null) success.run();
        } else {
            LogUtils.i("Filter", "播放激励视频广告加载中");
            Toast.makeText(view, R.string.video_ad_preparing, Toast.LENGTH_SHORT).show();
        }
    }

    public void resetRewardAd() {
        AdFacade.destroyAd(rewardAdId);
    }

    /**
     * The image is saved under the app files dir in a "filter" subfolder, named "FilterImg_" plus
     * the current millis. The screen finishes in both cases: with true and the Uri on success, or
     * with false and null on failure.
     */
    public void saveImageAndClose(Bitmap bitmap) {
        LogUtils.i("Filter", "保存图片并关闭界面");
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.showDialog(view);

        String directory = view.getFilesDir() + "/filter";
        String filename = "FilterImg_" + System.currentTimeMillis();
        ImageSaveUtils.saveBitmapToDir(view, directory, filename, bitmap)
            .doFinally(() -> dismissDialogIfShowing(loadingDialog))
            .subscribe(this::onImageSaved, e -> this.onImageSaveFailed(e));
    }

    /**
     * The isShowing check keeps dismiss from running on a dialog that is already gone.
     */
    private static void dismissDialogIfShowing(LoadingDialog loadingDialog) throws Exception {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void onImageSaved(Uri uri) throws Exception {
        view.finishWithResult(true, uri);
    }

    private void onImageSaveFailed(Throwable e) throws Exception {
        view.finishWithResult(false, null);
    }

    /**
     * If the interstitial can be shown, leaving the screen waits for its close callback. Otherwise
     * the ad is destroyed and the screen is left at once.
     */
    public void onExitRequested() {
        LogUtils.i("Filter", "退出编辑页, 优先展示退出插屏广告");
        if (!InterstitialVideoManager.showAd(view, exitAdId, new AdRequestCallback() {
            @Override
            public void onAdClosed(AdRequestResult result) {
                LogUtils.i("Filter", "退出插屏广告关闭, 退出");
                view.exitWithoutResult();
            }
        })) {
            LogUtils.i("Filter", "退出插屏广告未加载, 直接退出");
            InterstitialVideoManager.destroyAd(exitAdId);
            view.exitWithoutResult();
        }
    }

    /**
     * Only the filters are released; the list and its groups stay in place. Groups with a null or
     * empty filter list are skipped.
     */
    private void clearCatalog() {
        if (catalogList == null) return;
        LogUtils.i("Filter", "摧毁Catalog列表");

        List<Filter> floatingFilterList;
        for (FilterGroup item : catalogList) {
            floatingFilterList = item.getFilters();
            if (floatingFilterList != null && floatingFilterList.size() > 0) {
                for (Filter photoItem : floatingFilterList) {
                    photoItem.release();
                }
            }
        }
    }

    private void deleteTempFolder() {
        // The value 0 is only a carrier that moves deleteTempFiles onto the io scheduler; its
        // value is ignored.
        Single.just(0).observeOn(Schedulers.io()).subscribe(FilterPresenter::deleteTempFiles);
    }

    private static void deleteTempFiles(Integer ignore) throws Exception {
        String dir = StorageConfig.BASE_PATH + File.separator + StorageConfig.TEMP_FOLDER;
        LogUtils.i("Filter", "删除临时文件夹 : " + dir);
        // Any failure to delete is printed and swallowed, so the io subscription never receives an
        // error.
        try {
            FileUtil.delFile(dir);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Puts the known catalogs at the front of the list in the order 6791, 125781, 6792, 6793,
     * 125791, and leaves the rest in their original order.
     */
    private static class CatalogSorter implements Function<List<FilterGroup>, List<FilterGroup>> {
        @Override
        public List<FilterGroup> apply(List<FilterGroup> catalogList) throws Exception {
            return sortCatalog(catalogList);
        }

        public List<FilterGroup> sortCatalog(List<FilterGroup> catalogList) throws Exception {
            // Moves the known catalogs to the front; the 6793 catalog is not counted towards the limit
            FilterGroup portrait = null;
            FilterGroup genderChange = null;
            FilterGroup baby = null;
            FilterGroup city = null;
            FilterGroup sketch = null;
            int replaced = 0;
            // The list is walked from its end, so each remove leaves the indexes still to be
            // visited unchanged. If an id appears twice, the earlier entry is removed last and
            // overwrites the later one, which is then lost from the list.
            for (int index = catalogList.size() - 1; index >= 0 && replaced < 5; index--) {
                int catalogId = catalogList.get(index).getId();
                switch (catalogId) {
                    case 6791:
                        sketch = catalogList.remove(index);
                        replaced++;
                        break;
                    case 6792:
                        baby = catalogList.remove(index);
                        replaced++;
                        break;
                    case 6793:
                        genderChange = catalogList.remove(index);
                        break;
                    case 125781:
                        city = catalogList.remove(index);
                        replaced++;
                        break;
                    case 125791:
                        portrait = catalogList.remove(index);
                        replaced++;
                        break;
                    default:
                        break;
                }
            }
            // Each add at index 0 pushes the earlier ones back. For example, [A, 125791, 6791, B,
            // 6793] becomes [6791, 6793, 125791, A, B].
            if (portrait != null) catalogList.add(0, portrait);
            if (genderChange != null) catalogList.add(0, genderChange);
            if (baby != null) catalogList.add(0, baby);
            if (city != null) catalogList.add(0, city);
            if (sketch != null) catalogList.add(0, sketch);
            return catalogList;
        }
    }

    /**
     * filterType is the catalog id that selects which catalog-wide unlock key is checked.
     */
    private class UnlockFilterApplier implements Function<List<Filter>, List<Filter>> {
        private int filterType;

        private UnlockFilterApplier(int filterType) {
            this.filterType = filterType;
        }

        @Override
        public List<Filter> apply(List<Filter> filterList) throws Exception {
            return applyUnlockState(filterList);
        }

        public List<Filter> applyUnlockState(List<Filter> filterList) throws Exception {
            int total = filterList.size();
            // An empty list is returned unchanged, before any unlock lookup.
            if (total <= 0) return filterList;
            // Number of leading filters unlocked by an unlock of the whole catalog
            int levelMaxIndex = 0;
            // Catalog-wide unlocks use key 2 for 6791, key 5 for 6792 and key 8 for 6793, and mark
            // the whole list. Keys 1 and 7 mark only the first four filters; with total 7 and key
            // 1 unlocked, indexes 0 to 3 are marked. Any other catalog id marks nothing here.
            switch (filterType) {
                case 6791:
                    levelMaxIndex = unlockManager.isUnlocked(2) ? total : 0;
                    break;
                case 6792:
                    levelMaxIndex = unlockManager.isUnlocked(5) ? total : 0;
                    break;
                case 6793:
                    levelMaxIndex = unlockManager.isUnlocked(8) ? total : 0;
                    break;
                case 125781:
                    levelMaxIndex = unlockManager.isUnlocked(1) ? Math.min(4, total) : 0;
                    break;
                case 125791:
                    levelMaxIndex = unlockManager.isUnlocked(7) ? Math.min(4, total) : 0;
                    break;
                default:
                    break;
            }
            Filter filter;
            for (int index = 0; index < levelMaxIndex; index++) {
                filter = filterList.get(index);
                filter.setLevel(777);
            }
            // Filters unlocked one by one are marked as well, independent of the catalog unlock.
            // Neither loop ever lowers a level.
            for (int index = 0; index < total; index++) {
                filter = filterList.get(index);
                if (unlockManager.isUnlocked(filter.getId())) {
                    filter.setLevel(777);
                }
            }
            return filterList;
        }
    }

    /**
     * Keeps only modules that can become filter catalogs; the built-in modules pass because they
     * are created with data type 2 and layout 4.
     */
    private static class FilterModuleFilter implements Predicate<ModuleDataBean> {

        @Override
        public boolean test(ModuleDataBean module) throws Exception {
            return isFilterModule(module);
        }

        public boolean isFilterModule(ModuleDataBean module) throws Exception {
            // A null module is rejected. Modules 125777, 125779, 125783 and 125785 are rejected
            // whatever their type and layout.
            if (module != null) {
                switch (module.getModuleId()) {
                    case 125777:
                    case 125779:
                    case 125783:
                    case 125785:
                        return false;
                    default:
                        return module.getDataType() == 2 && module.getLayout() == 4;
                }
            }
            return false;
        }
    }

    private static class BuiltinModuleInjector implements Function<ModuleDataBean, Iterable<ModuleDataBean>> {

        @Override
        public Iterable<ModuleDataBean> apply(ModuleDataBean rootModule) throws Exception {
            return addBuiltinModules(rootModule);
        }

        /**
         * Changes the root module's own child list in place, putting 6791, 6792 and 6793 at
         * indexes 0, 1 and 2.
         */
        public Iterable<ModuleDataBean> addBuiltinModules(ModuleDataBean rootModule) throws Exception {
            List<ModuleDataBean> models = rootModule.getChildmodules();
            // The check runs before the built-ins are added, so a root with no children fails
            // instead of producing a catalog of built-ins only.
            if (models == null || models.isEmpty()) {
                throw new ErrorThrowable("errorCode=81 errorMsg='empty_data'");
            }
            //写死
            ModuleDataBean dataBean = new ModuleDataBean();
            dataBean.setModuleId(6791);
            dataBean.setModuleName("素描");
            dataBean.setDataType(2);
            dataBean.setLayout(4);
            models.add(0, dataBean);

            dataBean = new ModuleDataBean();
            dataBean.setModuleId(6792);
            dataBean.setModuleName("童颜");
            dataBean.setDataType(2);
            dataBean.setLayout(4);
            models.add(1, dataBean);

            dataBean = new ModuleDataBean();
            dataBean.setModuleId(6793);
            dataBean.setModuleName("性别转换");
            dataBean.setDataType(2);
            dataBean.setLayout(4);
            models.add(2, dataBean);
            return models;
        }
    }

    private class CatalogMapper implements Function<ModuleDataBean, FilterGroup> {

        @Override
        public FilterGroup apply(ModuleDataBean rootModule) throws Exception {
            return toCatalogItem(rootModule);
        }

        /**
         * The group takes the module's id and name, and the banner icon when a banner exists, or
         * null otherwise. An OriginalFilter is put at index 0 so every group starts with that
         * entry.
         */
        public FilterGroup toCatalogItem(ModuleDataBean module) throws Exception {
            BannerBean bannerInfo = module.getBannerInfo();
            FilterGroup item = new FilterGroup(
                module.getModuleId(),
                module.getModuleName(),
                bannerInfo == null ? null : bannerInfo.getIcon());
            item.addFilter(0, new OriginalFilter(getContext()));
            return item;
        }
    }

    private class FilterItemLoader implements Function<ModuleDataBean, List<Filter>> {

        @Override
        public List<Filter> apply(ModuleDataBean module) throws Exception {
            return buildFilterItems(module);
        }

        /**
         * The result always starts with an OriginalFilter, so contents that are null or empty give
         * a list of one. Only contents of type 8 with content info become filters, and null
         * results from createFilter are dropped.
         */
        public List<Filter> buildFilterItems(ModuleDataBean module) throws Exception {
            Context context = getContext();
            List<Filter> list = new ArrayList<>();
            list.add(new OriginalFilter(getContext()));
            List<ContentBean> modules = module.getContents();
            if (modules != null && modules.size() > 0) {
                Filter filter;
                for (ContentBean contentBean : modules) {
                    if (contentBean.getType() == 8 && contentBean.getContentInfo() != null) {
                        filter = FilterRepository.createFilter(context, module, contentBean, filterSource);
                        if (filter != null) {
                            list.add(filter);
                        }
                    }
                }
            }
            return list;
        }
    }
}
