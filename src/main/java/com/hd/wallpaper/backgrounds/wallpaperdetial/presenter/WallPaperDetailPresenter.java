/*
 * Drives the wallpaper detail screen by keeping the list of wallpapers the view pages through.
 * That list is filled either page by page for a tag through the model, or with one wallpaper
 * looked up by mapId. Results update contentList before the view is told, and the loading flag
 * keeps loadNextPage and loadSpecifiedWallpaper from overlapping. firstLoad marks the first result
 * so the start page can be passed to onPageChanged. Share, save, set, lock-screen, live, apply and
 * edit all need the image on local storage, so downloadAndApply fetches it first and then
 * dispatches by action code.
 */
package com.hd.wallpaper.backgrounds.wallpaperdetial.presenter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.cs.bd.commerce.util.LogUtils;
import com.hd.wallpaper.backgrounds.category.bean.CategoryDetailBean;
import com.hd.wallpaper.backgrounds.category.view.CategoryDetailActivity;
import com.hd.wallpaper.backgrounds.livewallpaper.LiveWallpaperManager;
import com.hd.wallpaper.backgrounds.util.WallpaperHelper;
import com.hd.wallpaper.backgrounds.wallpaperdetial.manager.DetailManager;
import com.hd.wallpaper.backgrounds.wallpaperdetial.model.WallPaperDetailModel;
import com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean.TagResourceResult;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetailView;
import com.torvetec.module.common.ad.model.factory.AdModel;
import com.torvetec.module.common.ad.model.factory.AdModelFactory;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.TagBean;
import com.torvetec.module.common.base.model.bean.WallpaperBean;
import com.torvetec.module.framework.base.presenter.AbstractPresenter;
import com.torvetec.module.common.storage.StorageConfig;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.unlock.IUnlock;
import com.torvetec.module.common.router.vip.IVipService;
import com.torvetec.module.common.util.ImageSaveUtils;
import com.torvetec.module.common.util.ShareUtils;
import com.torvetec.module.common.util.WallpaperUtils;
import com.torvetec.module.framework.d.a.LogUtil;
import com.qb.quwanptu.camera.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WallPaperDetailPresenter extends AbstractPresenter<WallPaperDetailView>  implements IWallPaperDetialPresenter {
    /**
     * Handed to the view through showWallpapers. With the first constructor this is the caller's
     * list itself, not a copy, so appends here also change that list.
     */
    private List<ContentInfoBean> contentList;
    private WallPaperDetailModel model;
    /**
     * The position tapped to open the screen. onResume shows the list at this position, and it is
     * passed to onPageChanged after the first paged load.
     */
    private int startPage;
    private int categoryId;
    private int mode;
    /**
     * Set while a request is in flight so that overlapping calls to loadNextPage and
     * loadSpecifiedWallpaper return at once. Every result, error and no-request path of both
     * methods clears it again.
     */
    private boolean loading;
    /**
     * True until the first result of a load is handled, at which point the start page goes to
     * onPageChanged. reloadByMapId sets it to true again.
     */
    private boolean firstLoad = true;

    public WallPaperDetailPresenter(WallPaperDetailView dv, List<ContentInfoBean> data, String realTagId ,int
            categoryId, int mode, int clickPosition) {
        super(dv);
        this.categoryId = categoryId;
        this.mode = mode;
        this.startPage = clickPosition;
        contentList = data;
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        // 新增充值标记
        refreshChargeTypes();
        // The starting page passed to the model is derived from how many items are already held,
        // at 12 per page. For example, 30 items give 2, 13 give 1, and 12 or fewer give 0.
        model = new WallPaperDetailModel(getContext(), realTagId, contentList.size() > 12 ?
                contentList.size() / 12 : 0);
    }

    /**
     * Used when only a mapId is known. The list starts empty and categoryId and startPage stay 0,
     * so onResume goes on to load that one wallpaper.
     */
    public WallPaperDetailPresenter(WallPaperDetailView dv, int mode, int mapId) {
        super(dv);
        this.mode = mode;
        // contentList has not been assigned yet in this constructor, so this check always creates
        // a new list.
        if(contentList == null) {
            contentList = new ArrayList<>();
        }
        // 新增充值标记
        refreshChargeTypes();
        model = new WallPaperDetailModel(getContext(), mapId);
    }

    @Override
    public void  loadNextPage() {
        if (loading) {
            return;
        }
        LogUtil.debug("WallPaperDetial", "开始获取壁纸数据");
        loading = true;
        // A null return means the model has no further page to request.
        Observable<TagResourceResult> next = model.requestNextPage();
        if (next != null) {
            next.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TagResourceResult>() {

                @Override
                public void onSubscribe(Disposable d) {}

                @Override
                public void onComplete() {}

                @Override
                public void onError(Throwable e) {
                    // onError runs on the main thread; the view update is still posted through
                    // io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
                    Single.just(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(integer -> {
                                if (view != null) {
                                    view.showErrorView(2, e.getMessage());
                                }
                    });
                    loading = false;
                    if (firstLoad) {
                        // A failed first load still passes the start page on, just as a successful
                        // one does.
                        WallPaperDetailPresenter.this.onPageChanged(startPage);
                        firstLoad = false;
                    }
                }

                @Override
                public void onNext(TagResourceResult tagResourceResult) {
                    onResult(tagResourceResult);
                }

                public void onResult(final TagResourceResult tagResourceResult) {
                    if (tagResourceResult != null) {
                        if (tagResourceResult.getDatas() != null && !tagResourceResult.getDatas().isEmpty()) {
                            // New items are appended after dropping mapids already held.
                            // refreshChargeTypes then sets chargetype on every entry, the new ones
                            // included.
                            contentList.addAll(filterNewContent(tagResourceResult.getDatas()));
                            refreshChargeTypes();
                        }
                        if (firstLoad) {
                            onPageChanged(startPage);
                            firstLoad = false;
                        }
                        // The view is changed through io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), after this
                        // callback has finished.
                        Single.just(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe((Integer integer) -> {
                                    updateView(tagResourceResult, integer);
                        });
                    } else {
                        // A null reply shows the empty view only when nothing has been loaded
                        // before, so an already filled list stays on screen.
                        Single.just(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe((Integer integer) -> {
                                    showEmptyIfNeeded(integer);
                        });
                    }
                    // Cleared before the posted view update runs, so the next page can be
                    // requested as soon as this callback returns.
                    loading = false;
                }

                private void showEmptyIfNeeded(Integer integer) throws Exception {
                    if (contentList.isEmpty() && view != null) {
                        view.showEmptyView();
                    }
                }

                private void updateView(TagResourceResult tagResourceResult, Integer integer) throws Exception {
                    if (view != null) {
                        // The whole list is passed again, with position 0, after each page.
                        view.showWallpapers(contentList, 0);
                        // pageid and pages from the reply let the model decide whether the last
                        // page has been reached.
                        if (model.isLastPage(tagResourceResult.getPageid(), tagResourceResult.getPages())) {
                            view.showNoMoreData();
                        }
                    }
                }
            });
        } else {
            LogUtil.error("WallPaperDetial", "没更多数据了");
            loading = false;
            // firstLoad is left true on this path, so a later successful load can still report the
            // start page.
            if (firstLoad) {
                onPageChanged(startPage);
            }
        }
    }

    /**
     * @desc 加载指定壁纸
     */
    public void loadSpecifiedWallpaper() {
        if(loading) {
            return;
        }
        LogUtil.debug("WallPaperDetial", "开始加载指定壁纸");
        loading = true;
        Observable<ContentInfoBean> requestInfoObserver = model.requestContentInfo();
        // A null Observable means the model has nothing to look up. In that case the loading view
        // is hidden and no request is made.
        if (requestInfoObserver != null) {
            // No scheduler is set here; searchResources already delivers on
            // io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), so the view can be updated directly.
            requestInfoObserver.subscribe(new Observer<ContentInfoBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.error("WallPaperDetial", "获取指定壁纸信息失败:" + e.getMessage());
                    if (view != null) {
                        view.showErrorView(2, "");
                    }
                    loading = false;
                    if (firstLoad) {
                        WallPaperDetailPresenter.this.reportEvent(categoryId + "" , "2");
                        firstLoad = false;
                    }
                }

                // When the reply has data, onNext has already cleared loading, so this does
                // nothing. When there is no data, no item was emitted and loading is still true,
                // so onResult(null) shows error view 3.
                @Override
                public void onComplete() {
                    // Still loading: the reply had no wallpaper data
                    if (loading) {
                        onResult(null);
                    }
                }

                @Override
                public void onNext(ContentInfoBean contentInfoBean) {
                    onResult(contentInfoBean);
                }

                public void onResult(ContentInfoBean contentInfoBean) {
                    if (contentInfoBean!=null) {
                        // The list is replaced, not appended to: after a lookup by mapId it holds
                        // exactly this one wallpaper, which is why the first page change goes to
                        // index 0.
                        contentList.clear();
                        contentList.add(contentInfoBean);
                        // 新增充值标记
                        refreshChargeTypes();
                        if (firstLoad) {
                            onPageChanged(0);
                            firstLoad = false;
                        }
                        if (view != null) {
                            view.showWallpapers(contentList, 0);
                        }
                    } else {
                        if (view != null) {
                            view.showErrorView(3, "");
                        }
                    }
                    loading = false;
                }
            });
        } else {
            LogUtil.error("WallPaperDetial", "指定mapId为空");
            if (view != null) {
                view.hideLoading();
            }
            loading = false;
            firstLoad = false;
        }
    }

    @Override
    public void reloadByMapId(int mapId) {
        // A mapId of 0 is ignored, and the current content stays on screen.
        if (mapId == 0) {
            return;
        }
        // mode is reset and firstLoad set again, so the new wallpaper is reported at index 0. The
        // model must get the new mapId before loadSpecifiedWallpaper asks it for the request.
        mode = 0;
        firstLoad = true;
        model.setMapId(mapId);
        if (view != null) {
            view.showLoading();
        }
        loadSpecifiedWallpaper();
    }

    public void onResume() {
        if (view != null) {
            // An empty list means nothing has been loaded yet, so the single-wallpaper lookup
            // starts. Otherwise the held list is shown at the tapped position.
            if (contentList == null || contentList.isEmpty()) {
                view.showLoading();
                loadSpecifiedWallpaper();
            } else {
                view.showWallpapers(contentList, startPage);
                if (firstLoad) {
                    onPageChanged(startPage);
                    firstLoad = false;
                }
            }
        }
        // Asks the ad model created with id 1 to load, if it has nothing loaded yet.
        AdModel adModelFactory = AdModelFactory.create(getContext(), 1);
        if (!adModelFactory.isLoaded()) {
            adModelFactory.load();
        }
        DetailManager.getInstance(null).prepare();
     }

    @Override
    public void onDestroy() {
        // After this, view is null. Each use of view in this class checks it for null first, so
        // results that arrive late no longer reach the screen.
        model.release();
        view = null;
    }

    /**
     * @desc 通过mapId 过滤新的壁纸数据
     */
    private Collection<? extends ContentInfoBean> filterNewContent(List<ContentInfoBean> newPictureList) {
        // Each new item is compared by mapid against every held item, and items of the new page
        // are not compared with each other. For example, held mapids 5 and 7 with new 7, 9, 9 give
        // 9, 9. Null or empty input gives an empty list.
        List<ContentInfoBean> result = new ArrayList<>();
        if (newPictureList != null && !newPictureList.isEmpty()) {
            for (ContentInfoBean newBean : newPictureList)  {
                boolean newMapId = true;
                for (ContentInfoBean oldBean : contentList) {
                    if (oldBean.getMapid() == newBean.getMapid()) {
                        newMapId = false;
                    }
                }
                if (newMapId) {
                    result.add(newBean);
                }
            }
        }
        return result;
    }

    @Override
    public void shareWallpaper(int position) {
        // Reads the image from local storage. downloadAndApply reaches this only once the file is
        // present.
        String tempPath = WallpaperHelper.getLocalPath(getContext(), contentList.get(position));
        ShareUtils.share(getContext(), tempPath, "Share Wallpaper To");
        if (view != null) {
            view.reportAction(true, "4");
        }
    }

    @Override
    public void setLikeState(int position, boolean isLike) {
        // Both branches build a WallpaperBean from categoryId and the item, then subscribe to the
        // model's single result. When that result is null, as on a failure, the handlers change
        // nothing.
        if (isLike) {
            model.like(WallpaperBean.getWallPagerBean(categoryId, contentList.get(position)))
                    .subscribe((uploadResult, throwable) -> onUploadResult(position, uploadResult, throwable));
        } else {
            model.unlike(WallpaperBean.getWallPagerBean(categoryId, contentList.get(position)))
                    .subscribe((likeResult, throwable) -> onLikeResult(position, likeResult, throwable));
        }
    }

    private void onUploadResult(int position, Boolean uploadResult, Throwable throwable) throws Exception {
        if (view != null && uploadResult != null) {
            view.reportAction(false, "3");
            if (contentList.get(position).getContentConfigInfo() != null && !uploadResult) {
                LogUtil.error("WallPaperDetial", "现在还不用上传:");
            }
        }
    }

    private void onLikeResult(int position, Boolean onLikeResult, Throwable likeThrowable) throws Exception {
        if (view != null && onLikeResult != null) {
            ContentInfoBean contentInfoBean = contentList.get(position);
            if (contentInfoBean.getContentConfigInfo() != null) {
                // Only the locally held count changes, for example from 10 to 9. This happens
                // whenever the result is non-null, whether it is true or false.
                contentInfoBean.getContentConfigInfo().setLikeCount(
                        contentInfoBean.getContentConfigInfo().getLikeCount() - 1);
            }
        }
    }

    public void editPhoto(int position) {
        // The URI points at the local copy of the image, so the file must already be downloaded.
        if (contentList.get(position) != null) {
            // 跳转到图片编辑页面
            RouterHelper.buildPostcard("/photoedit",
                    "/photoEditActivity")
                    .withParcelable(
                            "uri_image", Uri.fromFile(new File(WallpaperHelper.getLocalPath(getContext(),contentList.get(position))))
                    )
                    .withInt("enter_from",
                            9)
                    .navigation();
        }
    }

    @Override
    public void setLiveWallpaper(int position) {
        // The lock screen is set first from the same file, then the live wallpaper manager is
        // given its URI with getContext().
        setLockScreen(position);
        Uri uri = Uri.fromFile(new File(WallpaperHelper.getLocalPath(getContext(), contentList.get(position))));
        LiveWallpaperManager.getInstance().setWallpaper(getContext(), uri);
    }

    @Override
    public void setWallpaper(int position) {
        Uri uri = Uri.fromFile(new File(WallpaperHelper.getLocalPath(getContext(), contentList.get(position))));
        Context context = getContext();
        // When the view is an AppCompatActivity, it is used as the context for the manager in
        // place of getContext().
        if (view instanceof AppCompatActivity) {
            LogUtils.i("detail_", "setWallPaper by activity");
            context = (AppCompatActivity)view;
        }
        LiveWallpaperManager.getInstance().setWallpaper(context, uri);
    }

    @Override
    public void setLockScreen(int position) {
        WallpaperUtils.setLockScreen(getContext(), Uri.fromFile(new File(WallpaperHelper.getLocalPath(getContext(), contentList.get(position))))).subscribe((lockScreenResult, throwable) ->
                {
                    // A null result (failure) and a false result both show the failure toast.
                    // throwable is only logged, and it is null when the result was false.
                    if (lockScreenResult != null && lockScreenResult) {
                        if (view != null) {
                            view.hideLoading();
                            view.reportAction(false, "5");
                            view.showToast(getContext().getString(R.string.set_successful));
                        }
                    } else {
                        if (view != null) {
                            view.hideLoading();
                            view.showToast(getContext().getString(R.string.set_failed));
                        }
                        LogUtil.error("WallPaperDetial", "onSetLockScreen: " + throwable);
                    }
                }
        );
    }

    @Override
    public void saveWallpaper(int position) {
        // Called from downloadAndApply once the image is already on local storage, so only the
        // loading view and a success toast remain to handle.
        if(view != null) {
            view.hideLoading();
            view.showToast(getContext().getString(R.string.save_successed));
        }
    }

    @Override
    public void applyWallpaper(int position) {
        // The toast is skipped once onDestroy has cleared view.
        if (view != null) {
            view.showToast(getContext().getString(R.string.setting_wallpaper));
        }
        // Loading is hidden on both outcomes, and only failures are logged.
        WallpaperUtils.applyWallpaper(getContext(), Uri.fromFile(new File(WallpaperHelper.getLocalPath(getContext(), contentList.get(position))))).subscribe((liveResult, throwable)->{
            if (liveResult != null && liveResult) {
                if (view != null) {
                    view.hideLoading();
                }
            } else {
                if (view != null) {
                    view.hideLoading();
                }
                LogUtil.error("WallPaperDetial", "onSetLivePaperClick: " + throwable);
            }
        });
    }

    @Override
    public void openTagCategory(int position, int tagPosition) {
        // Requires the item to have content config info with a tag list long enough for
        // tagPosition.
        List<TagBean> tagBeans = contentList.get(position).getContentConfigInfo().getTagList();
        CategoryDetailBean bean = new CategoryDetailBean(17, categoryId, tagBeans.get(tagPosition));
        CategoryDetailActivity.start(getContext(), bean);
    }

    @Override
    public void downloadAndApply(int position, int action) {
        String path = WallpaperHelper.getContentUrl(getContext(), contentList.get(position));
        // An empty content URL ends the call with no action and no change to the view.
        if (!TextUtils.isEmpty(path)) {
            if (!WallpaperHelper.isFileDownloaded(getContext(), path)) {
                LogUtil.debug("WallPaperDetial", "开始下载");
                if(view != null) {
                    view.showLoading();
                }
                // The file name is the part of the path from the last separator up to the last
                // dot, so a/b/pic123.jpg gives /pic123.
                ImageSaveUtils.saveImage(getContext(), StorageConfig.DOWNLOAD_DIR,
                        path.substring(path.lastIndexOf(File.separator), path.lastIndexOf(".")),
                        path).subscribe(new io.reactivex.observers.DisposableSingleObserver<Uri>() {

                    @Override
                    public void onSuccess(Uri uri) {
                        onSaved(uri);
                    }

                    public void onSaved(Uri uri) {
                        LogUtil.debug("WallPaperDetial", "下载成功");
                        if (view != null) {
                            // The view learns of the download before the action runs.
                            view.onDownloaded(position);
                            view.hideLoading();
                        }
                        // Set-type actions call onPageStat with 1 and save calls it with 2, while
                        // share and edit do not call it. Codes not listed here do nothing further.
                        switch (action) {
                            case 1:
                                shareWallpaper(position);
                                break;
                            case 3:
                                onPageStat(position, 1);
                                setLiveWallpaper(position);
                                break;
                            case 4:
                                onPageStat(position, 1);
                                setWallpaper(position);
                                break;
                            case 5:
                                onPageStat(position, 1);
                                setLockScreen(position);
                                break;
                            case 6:
                                onPageStat(position, 2);
                                saveWallpaper(position);
                                break;
                            case 8:
                                onPageStat(position, 1);
                                applyWallpaper(position);
                                break;
                            case 9:
                                editPhoto(position);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.debug("WallPaperDetial", "下载失败");
                        if (view != null) {
                            view.hideLoading();
                            // Only save (6) and edit (9) show a failure toast; the other actions
                            // just hide the loading view.
                            switch (action) {
                                case 1:
                                case 4:
                                case 3:
                                case 5:
                                    break;
                                case 6:
                                    view.showToast(getContext().getString(R.string.save_failed));
                                    break;
                                case 8:
                                    break;
                                case 9:
                                    view.showToast(getContext().getString(R.string.save_failed));
                                    break;
                            }
                        }
                    }
                });
            } else {
                // When the file is already present, the same action runs at once without
                // onPageStat, and onDownloaded is reported after it.
                switch (action) {
                    case 1:
                        shareWallpaper(position);
                        break;
                    case 4:
                        setWallpaper(position);
                        break;
                    case 3:
                        setLiveWallpaper(position);
                        break;
                    case 6:
                        saveWallpaper(position);
                        break;
                    case 5:
                        setLockScreen(position);
                        break;
                    case 8:
                        applyWallpaper(position);
                        break;
                    case 9:
                        editPhoto(position);
                        break;
                }
                if(view != null) {
                    view.onDownloaded(position);
                }
            }
        }
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }

    /**
     * @desc 刷新充值状态
     */
    private void refreshChargeTypes() {
        if (contentList == null) {
            return;
        }
        IVipService vipService = RouterHelper.getService(IVipService.class);
        IUnlock unLockService = RouterHelper.getService(IUnlock.class);
        for (ContentInfoBean bean : contentList) {
            // chargetype is 0 when the user is VIP or the item's mapid is unlocked, and 1
            // otherwise. Both services are looked up on every call and applied to the whole list.
            bean.setChargetype(vipService.isVip() || unLockService.isUnlocked(bean.getMapid()) ? 0 : 1);
        }
    }

    private void reportEvent(String categoryName, String action) {

    }

    @Override
    public void onItemStat(int state, int categoryId) {

    }
    /**
     * downloadAndApply calls this with the position and 1 for set actions, or 2 for save.
     */
    public void onPageStat(int state, int categoryId) {

    }

    /**
     * Called with startPage after the first paged load, and with 0 after the first
     * single-wallpaper lookup.
     */
    public void onPageChanged(int position) {

    }
}
