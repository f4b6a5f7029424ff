/*
 * Drives the figure editing screen: category lists are fetched from MouldRepository, each
 * category's page is loaded into a per-category map, and the map is merged into one list with the
 * selected figure first, which is published through LiveData that the activity observes. Unlocking
 * goes through a confirm dialog and a reward ad, and unlocked ids are kept so later page loads
 * mark those items unlocked. Interstitial ads come before leaving the screen and before exporting,
 * except for VIP users. onCreate attaches the LiveData observer, and onDestroy releases the ads
 * and trims the image cache for non-VIP users.
 */
package com.torvetec.module.figureedit.ui.edit;

import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.calnenor.ad.commerce.AdFacade;
import com.calnenor.ad.commerce.InterstitialVideoManager;
import com.calnenor.ad.commerce.ab.AdConfig;
import com.torvetec.module.common.dialog.AnimatedDialog;
import com.torvetec.module.common.dialog.DialogHandle;
import com.torvetec.module.common.download.DownloadItem;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.vip.IVipService;
import com.torvetec.module.common.util.ImageSaveUtils;
import com.torvetec.module.figureedit.FigureEditResources;
import com.torvetec.module.figureedit.util.FigureCacheUtil;
import com.torvetec.module.figureedit.util.mapper.FigureContentFilter;
import com.torvetec.module.figureedit.util.mapper.FigureContentMapper;
import com.torvetec.module.figureedit.util.mapper.FigureContentRequest;
import com.torvetec.module.figureedit.util.mapper.FigureItemsMapper;
import com.torvetec.module.figureedit.util.mapper.FigureItemsRequest;
import com.torvetec.module.figureedit.util.mapper.FigureListRequest;
import com.torvetec.module.figureedit.util.mapper.FigureResponseMapper;
import com.torvetec.module.figureedit.util.mapper.FigureResultMapper;
import com.torvetec.module.figureedit.bean.FigureCategory;
import com.torvetec.module.figureedit.bean.FigureItem;
import com.torvetec.module.figureedit.repository.MouldDownloadManager;
import com.torvetec.module.figureedit.repository.MouldRepository;
import com.torvetec.module.figureedit.ui.other.SaveActivity;
import com.torvetec.module.framework.base.presenter.AbstractPresenter;

import flow.frame.ad.requester.AdRequestResult;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FigureEditPresenter extends AbstractPresenter<EditActivity> {
    /**
     * Both ad ids are read once, at construction, from AdConfig: the interstitial id is used for
     * closing and exporting, and the reward id for unlocking.
     */
    private int adId = AdConfig.getInstance().getInterstitialId();
    private int rewardAdId = AdConfig.getInstance().getRewardVideoId();
    private IVipService vipService = RouterHelper.getService(IVipService.class);
    private FigureItem currentFigure;
    /**
     * Figures keyed by category id; each fetched page replaces the previous entry for its
     * category, and updateFigureList merges all entries in ascending key order.
     */
    private Map<Integer, List<FigureItem>> figuresByPage = new HashMap<>();
    /**
     * Ids of figures unlocked through a closed reward ad while this presenter lives; markUnlocked
     * applies them to freshly loaded items, so an unlock survives a reload.
     */
    private Set<Integer> unlockedFigureIds = new TreeSet<>();
    /**
     * Holds the merged list; postValue lets it be produced off the main thread and still reach
     * showFigures on the main thread.
     */
    private MutableLiveData<List<FigureItem>> figuresLiveData = new MutableLiveData<>();
    private MouldRepository figureRemoteRepository;
    private MouldDownloadManager figureLocalRepository;

    public FigureEditPresenter(EditActivity view) {
        super(view);
        figureRemoteRepository = new MouldRepository(getContext());
        figureLocalRepository = MouldDownloadManager.getInstance(getContext());
    }

    @Override
    public void onCreate() {
        // With the activity as lifecycle owner, updates arrive only while it is active and the
        // observer is dropped when it is destroyed; null lists are skipped in showFigures.
        figuresLiveData.observe(view, this::showFigures);
        if (!vipService.isVip()) {
            InterstitialVideoManager.preloadAd(adId);
        }
    }

    private void showFigures(List<FigureItem> items) {
        if (items != null) {
            view.showMouldList(items);
        }
    }

    @Override
    public void onDestroy() {
        // VIP users never get the interstitial preloaded, so nothing is released for them, and the
        // cache cleanup is skipped as well.
        if (!vipService.isVip()) {
            InterstitialVideoManager.destroyAd(adId);
            destroyRewardAd();
            cleanupCache();
        }
    }

    /**
     * A non-null item becomes the current figure and the list is republished at once with it first
     * (null pages leave the stored pages untouched), before the remote load refreshes the pages.
     */
    public void selectFigure(FigureItem item) {
        if (item != null) {
            currentFigure = item;
            updateFigureList(0, null);
        }
        loadFigures();
    }

    /**
     * Same as selectFigure, but the reload goes through loadFiguresWithAd.
     */
    public void selectUnlockedFigure(FigureItem item) {
        if (item != null) {
            currentFigure = item;
            updateFigureList(0, null);
        }
        loadFiguresWithAd();
    }

    /**
     * Fetches the category list on an IO thread, flattens it, keeps the entries accepted by
     * FigureListRequest, maps each to a FigureCategory and then, on the main thread, starts one
     * page load per category; errors are dropped.
     */
    public void loadFigures() {
        figureRemoteRepository.fetchMainPages()
                .subscribeOn(Schedulers.io())
                .flatMapIterable(new FigureResponseMapper())
                .filter(new FigureListRequest(false, Integer.valueOf(125457)))
                .map(new FigureResultMapper())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(figureCategory -> processFigures(figureCategory),
                        throwable -> ignoreLoadError(throwable));
    }

    /**
     * Differs from loadFigures only in the true flag given to FigureListRequest and in its error
     * handler, which also drops errors.
     */
    public void loadFiguresWithAd() {
        figureRemoteRepository.fetchMainPages()
                .subscribeOn(Schedulers.io())
                .flatMapIterable(new FigureResponseMapper())
                .filter(new FigureListRequest(true, Integer.valueOf(125457)))
                .map(new FigureResultMapper())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(figureCategory -> processFigures(figureCategory),
                        throwable -> ignoreSaveError(throwable));
    }

    public boolean isFigureSaved(String path) {
        return MouldDownloadManager.isDownloaded(path);
    }

    public boolean hasLocalFile(String path) {
        return MouldDownloadManager.isZipExists(path);
    }

    public void removeLocalFile(String path) {
        MouldDownloadManager.deleteDownload(path);
    }

    public void downloadFigure(String path, DownloadItem.DownloadCallback callback) {
        figureLocalRepository.downloadWithCallback(path, callback);
    }

    /**
     * Only detaches the given callback from the download task for this path through
     * removeCallbackForTask.
     */
    public void saveFigure(String path, DownloadItem.DownloadCallback callback) {
        figureLocalRepository.removeCallbackForTask(path, callback);
    }

    /**
     * Closes the screen behind the interstitial: VIP users finish at once, others finish when the
     * ad closes, or right away if showAd returns false.
     */
    public void showRewardAd() {
        if (vipService.isVip() && view != null) {
            view.finishWithCancel();
            return;
        }
        if (!InterstitialVideoManager.showAd(view, adId, new AdRequestResult.AdRequestCallback() {
            @Override
            public void onAdClosed(AdRequestResult result) {
                if (view != null) {
                    view.finishWithCancel();
                }
            }
        })) {
            // When showAd returns false, the interstitial is released and the activity is finished
            // here directly.
            InterstitialVideoManager.destroyAd(adId);
            if (view != null) {
                view.finishWithCancel();
            }
        }
    }

    /**
     * VIP users skip the dialog and the item is selected straight away; for others a confirmation
     * dialog is shown whose positive button leads to unlockFigure.
     */
    public void showUnlockDialog(FigureItem item) {
        if (vipService.isVip()) {
            if (view != null) {
                view.onItemSelected(item.getId());
            }
            return;
        }
        AdFacade.showAd(rewardAdId);
        new AnimatedDialog.Builder()
                .setType(102)
                .setTitle(view.getString(FigureEditResources.FigureEditStrings.figure_module))
                .setMessage(view.getString(FigureEditResources.FigureEditStrings.unlock_figure_confirm_dialog_title))
                .setListener((dialog, view, type) -> onUnlockDialogClick(item, dialog, view, type))
                .show((FragmentActivity) view);
    }

    /**
     * Here view is the clicked dialog view, not the activity; only the positive button starts the
     * unlock, and the dialog is dismissed on every click.
     */
    private void onUnlockDialogClick(FigureItem item, DialogHandle dialog, View view, int type) {
        if (view.getId() == FigureEditResources.FigureEditIds.dialog_positive) {
            unlockFigure(item);
        }
        dialog.dismiss();
    }

    /**
     * Opens SaveActivity with the uri and source type; non-VIP users get the interstitial first,
     * and the save screen opens when it closes, or at once if showAd returns false.
     */
    public void exportImage(Uri uri, final int sourceType) {
        if (vipService.isVip()) {
            if (view != null) {
                SaveActivity.start(view, uri, sourceType);
            }
            return;
        }
        if (!InterstitialVideoManager.showAd(view, adId, new AdRequestResult.AdRequestCallback() {
            @Override
            public void onAdClosed(AdRequestResult adRequestResult) {
                if (view != null) {
                    SaveActivity.start(view, uri, sourceType);
                }
            }
        })) {
            InterstitialVideoManager.destroyAd(adId);
            if (view != null) {
                SaveActivity.start(view, uri, sourceType);
            }
        }
    }

    /**
     * Writes into the private FigureCache directory under a time-based name such as Img_ followed
     * by the current milliseconds.
     */
    public Single<Uri> saveBitmapToCache(Bitmap bitmap) {
        return ImageSaveUtils.saveBitmapToDir(view, getCacheDirPath(), newImageName(), bitmap);
    }

    public Single<Uri> saveBitmapToAlbum(Bitmap bitmap) {
        return ImageSaveUtils.saveMixedGif(view, bitmap);
    }

    /**
     * Runs the expiry sweep on an IO thread; failures are only printed.
     */
    public void cleanupCache() {
        Single.just(getCacheDirPath())
                .subscribeOn(Schedulers.io())
                .subscribe(path -> cleanCacheDir(path), Throwable::printStackTrace);
    }

    private static void cleanCacheDir(String cache) throws Exception {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, a one-day age limit passed to
        // FigureCacheUtil.deleteExpiredFiles.
        FigureCacheUtil.deleteExpiredFiles(cache, 24 * 60 * 60 * 1000L);
    }

    /**
     * Loads one category's page off the main thread: entries are mapped and filtered into
     * FigureItems, known unlocks are applied, and the list is stored on the main thread. The id is
     * captured before the async chain so the result is filed under the category that asked for it.
     */
    private void processFigures(FigureCategory category) {
        final int categoryId = category.id;
        figureRemoteRepository.fetchPage(categoryId)
                .subscribeOn(Schedulers.io())
                .flatMapIterable(new FigureContentRequest())
                .map(new FigureContentMapper())
                .filter(new FigureItemsRequest())
                .map(new FigureItemsMapper())
                .map(new FigureContentFilter())
                .map(figureItem -> markUnlocked(figureItem))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(figureItems -> onFigurePageLoaded(categoryId, figureItems),
                        throwable -> ignoreProcessError(throwable));
    }

    /**
     * Runs for every loaded item, so a figure unlocked earlier stays unlocked when its page is
     * fetched again.
     */
    private FigureItem markUnlocked(FigureItem item) throws Exception {
        if (unlockedFigureIds.contains(item.getId())) {
            item.unlock();
        }
        return item;
    }

    private void onFigurePageLoaded(int categoryId, List<FigureItem> figures) throws Exception {
        updateFigureList(categoryId, figures);
    }

    /**
     * Stores a new page, if one is given, then rebuilds the whole list: pages in ascending
     * category id, later duplicates by id dropped, current figure prepended. Example: pages
     * 3:[A,B] and 1:[B,C] with current D give [D,B,C,A], with B kept only from page 1.
     */
    private void updateFigureList(int categoryId, List<FigureItem> figures) {
        if (figures != null) {
            // Removes an entry equal to the current figure from the incoming page; the id set
            // below also stops a copy with the same id on another page.
            figures.remove(currentFigure);
            figuresByPage.put(categoryId, figures);
        }

        Set<Integer> idSet = new HashSet<>();
        if (currentFigure != null) {
            idSet.add(currentFigure.getId());
        }

        List<Integer> categories = new ArrayList<>(figuresByPage.keySet());
        // Sorting fixes the merge order, since HashMap key order is unspecified.
        Collections.sort(categories, (id1, id2) -> id1 - id2);

        List<FigureItem> allFigures = new ArrayList<>();
        for (int id : categories) {
            List<FigureItem> items = figuresByPage.get(id);
            if (items != null && items.size() > 0) {
                for (FigureItem item : items) {
                    if (!idSet.contains(item.getId())) {
                        idSet.add(item.getId());
                        allFigures.add(item);
                    }
                }
            }
        }

        if (currentFigure != null) {
            // Added after the loop so it leads the list; its id was seeded into idSet only to keep
            // page copies out.
            allFigures.add(0, currentFigure);
        }

        figuresLiveData.postValue(allFigures);
    }

    private void unlockFigure(final FigureItem item) {
        if (vipService.isVip()) {
            if (view != null) {
                view.onItemSelected(item.getId());
            }
            return;
        }
        // Non-VIP path: closing the reward ad records the id in unlockedFigureIds and selects the
        // item, while onAdFailed releases the reward ad and calls unlockFigure again.
        boolean showResult = AdFacade.tryShowAd(view, rewardAdId, new AdRequestResult.AdRequestCallback() {
            @Override
            public void onAdFailed(AdRequestResult result, int reason) {
                destroyRewardAd();
                unlockFigure(item);
            }

            @Override
            public void onAdClosed(AdRequestResult result) {
                int id = item.getId();
                unlockedFigureIds.add(id);
                if (view != null) {
                    view.onItemSelected(id);
                }
            }
        });
        // When tryShowAd returns false, the user gets the video_ad_preparing toast and nothing is
        // unlocked.
        if (!showResult) {
            Toast.makeText(view, FigureEditResources.FigureEditStrings.video_ad_preparing, Toast.LENGTH_SHORT).show();
        }
    }

    private String getCacheDirPath() {
        // Cached images live in FigureCache under the app's internal files directory, the path
        // shared by saveBitmapToCache and cleanupCache.
        return new File(view.getFilesDir(), "/FigureCache").getPath();
    }

    private String newImageName() {
        return "Img_" + System.currentTimeMillis();
    }

    private void destroyRewardAd() {
        AdFacade.destroyAd(rewardAdId);
    }

    /**
     * Load, save and process errors are swallowed; a failed request posts nothing, so the shown
     * list stays as it was.
     */
    private static void ignoreLoadError(Throwable throwable) throws Exception {
        // ignored
    }

    private static void ignoreSaveError(Throwable throwable) throws Exception {
        // ignored
    }

    private static void ignoreProcessError(Throwable throwable) throws Exception {
        // ignored
    }
}
