package com.hd.wallpaper.backgrounds.mylike;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.hd.wallpaper.backgrounds.util.WallpaperHelper;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;
import com.torvetec.module.common.base.model.bean.WallpaperBean;
import com.torvetec.module.framework.base.presenter.AbstractPresenter;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.vip.IVipService;
import com.qb.quwanptu.camera.R;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 我喜欢 Presenter
 */
public class MyLikePresenter extends AbstractPresenter<MyLikeActivity> implements LifecycleObserver {

    /**
     * Holds the liked wallpapers in the order last handed to the view, so list positions from the
     * view index straight into it.
     */
    private ArrayList<WallpaperBean> wallpapers = new ArrayList<>();
    /**
     * Set when access is refused, so the item the user tried to download is kept.
     */
    private int pendingPosition;

    public MyLikePresenter(MyLikeActivity target) {
        super(target);
    }

    @Override
    public void onCreate() {
        // Registers this presenter so the ON_RESUME handler below runs; it is removed again in
        // onDestroy.
        view.getLifecycle().addObserver(this);
    }

    /**
     * 生命周期 - 页面显示时
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        // Reloads on every resume, so likes changed on another screen show up on return.
        view.showLoadingView();
        loadLikedWallpapers();
    }

    /**
     * 加载收藏的壁纸数据
     */
    private void loadLikedWallpapers() {
        // Loads off the main thread, turns the list into one stream of items, tags each with its
        // download status, gathers them back into a list, then returns to the main thread for the
        // view.
        WallpaperHelper.loadWallpapers(view)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .toObservable()
                .flatMap((Function<List<WallpaperBean>, ObservableSource<WallpaperBean>>) Observable::fromIterable)
                .map(this::toDownloadPair)
                .toList()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onLoaded);
    }

    /**
     * 将壁纸数据转换为下载状态对
     */
    private Pair<WallpaperBean, DownloadStatus> toDownloadPair(WallpaperBean one) throws Exception {
        // Runs on the background thread, so the file check does not block the UI.
        DownloadStatus status = WallpaperHelper.isWallpaperDownloaded(getContext(), one) ? DownloadStatus.DOWNLOADED : DownloadStatus.NOT_DOWNLOADED;
        return new Pair<>(one, status);
    }

    /**
     * 壁纸数据加载完成回调
     */
    private void onLoaded(List<Pair<WallpaperBean, DownloadStatus>> pairs, Throwable throwable) throws Exception {
        // On failure the view gets an empty state and the current list is left as it was.
        if (throwable != null) {
            view.showToast(view.getString(R.string.something_is_error) + throwable.getMessage());
            view.showEmptyView();
            return;
        }
        List<DownloadStatus> downloadStatuses = new ArrayList<>(pairs.size());
        // Cleared before the empty check, so an empty result also empties the list the view holds.
        wallpapers.clear();
        if (pairs.isEmpty()) {
            view.showEmptyView();
            view.setData(wallpapers, downloadStatuses);
            return;
        }
        // The two lists are filled in step, so index i in each refers to the same wallpaper.
        for (int i = 0; i < pairs.size(); i++) {
            wallpapers.add(pairs.get(i).first);
            downloadStatuses.add(pairs.get(i).second);
        }
        view.showContentView();
        view.setData(wallpapers, downloadStatuses);
    }

    /**
     * 销毁时移除生命周期监听
     */
    @Override
    public void onDestroy() {
        view.getLifecycle().removeObserver(this);
    }

    /**
     * 删除指定位置的壁纸项
     */
    public void deleteItems(List<Integer> selectedPositions) {
        // Positions are mapped to wallpapers before saving, so they must still match the current
        // list; a stale position throws and ends up as a failed delete.
        Observable.fromIterable(selectedPositions)
                .map(this::getWallpaperAt)
                .toList()
                .flatMap(this::deleteWallpapers)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((success, throwable) -> onDeleteFinished(selectedPositions, success, throwable));
    }

    /**
     * 根据位置获取壁纸数据
     */
    private WallpaperBean getWallpaperAt(Integer position) throws Exception {
        return wallpapers.get(position);
    }

    /**
     * 删除壁纸数据
     */
    private SingleSource<Boolean> deleteWallpapers(List<WallpaperBean> list) throws Exception {
        // The wallpapers at the chosen positions are passed on to be saved; the local list is only
        // changed once this reports success.
        return WallpaperHelper.saveWallpapers(getContext(), list);
    }

    /**
     * 删除完成回调
     */
    private void onDeleteFinished(List<Integer> positions, Boolean success, Throwable throwable) throws Exception {
        if (throwable == null && success) {
            // Sorting lets one forward pass remove every chosen item. Each index is compared to
            // the original position, so earlier removals do not shift later matches. For example
            // positions {4, 1} become [1, 4], and items 1 and 4 of the old list are removed.
            Collections.sort(positions);
            int index = 0;
            int position = 0;
            Iterator<WallpaperBean> iterator = wallpapers.iterator();
            // 按排序后的位置依次移除
            while (iterator.hasNext()) {
                iterator.next();
                // Stops once every chosen position has been removed, so the rest of the list is
                // not walked.
                if (index >= positions.size()) {
                    break;
                }
                if (position == positions.get(index)) {
                    iterator.remove();
                    index++;
                }
                position++;
            }
            // The view gets the sorted positions, which refer to the old list.
            view.removeItems(positions);
            view.showToast(view.getString(R.string.delete_success));
        } else {
            view.showToast(view.getString(R.string.delete_failed));
        }
    }

    /**
     * 下载指定项的壁纸
     */
    public void downloadItem(int currentPosition) {
        // Out-of-range positions are ignored, so a stale tap does nothing.
        if (currentPosition < 0 || currentPosition >= wallpapers.size()) {
            return;
        }
        IVipService vipService = RouterHelper.getService(IVipService.class);
        WallpaperBean currentWallpaper = wallpapers.get(currentPosition);
        // A non-zero charge type needs access for a non-VIP user. If the VIP service is missing,
        // the download goes ahead without the check.
        if (vipService != null && !vipService.isVip() && currentWallpaper.getChargeType() != 0) {
            WallpaperHelper.requestAccess(getContext(), currentWallpaper.getMapId())
                    .subscribe((result, throwable) -> onVipChecked(currentPosition, currentWallpaper, result, throwable));
            return;
        }
        view.updateDownloadStatus(currentPosition, DownloadStatus.DOWNLOADING);
        // The view shows the downloading state before the request starts; the callback then sets
        // it to done or not downloaded.
        WallpaperHelper.downloadFile(view, WallpaperHelper.getWallpaperUrl(getContext(), wallpapers.get(currentPosition)))
                .subscribe((uri, throwable1) -> onDownloadResult(currentPosition, uri, throwable1));
    }

    /**
     * VIP检查回调
     */
    private void onVipChecked(int currentPosition, WallpaperBean currentWallpaper, Boolean aBoolean, Throwable throwable) throws Exception {
        // A null result counts as refused.
        if (aBoolean != null && aBoolean) {
            view.updateDownloadStatus(currentPosition, DownloadStatus.DOWNLOADING);
            // Uses the wallpaper captured before the check, not a fresh lookup by position, in
            // case the list changed while waiting.
            WallpaperHelper.downloadFile(view, WallpaperHelper.getWallpaperUrl(getContext(), currentWallpaper))
                    .subscribe((uri, throwable2) -> onDownloadComplete(currentPosition, uri, throwable2));
        } else {
            pendingPosition = currentPosition;
        }
    }

    /**
     * 下载完成回调
     */
    private void onDownloadComplete(int currentPosition, Uri uri, Throwable throwable2) throws Exception {
        if (throwable2 != null) {
            Log.e("MyLikePresenter", "downloadItem: ", throwable2);
            Toast.makeText(view, view.getString(R.string.something_is_error), Toast.LENGTH_SHORT).show();
            view.updateDownloadStatus(currentPosition, DownloadStatus.NOT_DOWNLOADED);
        } else {
            view.updateDownloadStatus(currentPosition, DownloadStatus.DOWNLOADED);
            Toast.makeText(view, view.getString(R.string.save_successed) + uri, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 下载结果处理
     */
    private void onDownloadResult(int currentPosition, Uri uri, Throwable throwable1) throws Exception {
        if (throwable1 != null) {
            Log.e("MyLikePresenter", "downloadItem: ", throwable1);
            Toast.makeText(view, view.getString(R.string.something_is_error), Toast.LENGTH_SHORT).show();
            view.updateDownloadStatus(currentPosition, DownloadStatus.NOT_DOWNLOADED);
        } else {
            view.updateDownloadStatus(currentPosition, DownloadStatus.DOWNLOADED);
            Toast.makeText(view, view.getString(R.string.save_successed) + uri, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开壁纸详情页
     */
    public void openDetail(int currPosition) {
        // The whole list is passed so the detail page can page through it, starting at the tapped
        // item.
        WallPaperDetialActivity.start(view, wallpapers, currPosition, 4);
    }

}
