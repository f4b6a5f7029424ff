package com.hd.wallpaper.backgrounds.wallpaperdetial.model;

import android.content.Context;
import android.text.TextUtils;

import com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean.TagResourceResult;
import com.hd.wallpaper.backgrounds.wallpaperdetial.model.cache.LikeTimeStore;
import com.hd.wallpaper.backgrounds.wallpaperdetial.model.remote.RemoteDetailSource;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.WallpaperBean;
import com.torvetec.module.common.base.model.local.LikeWallpaperDao;
import com.torvetec.module.common.base.model.local.WallPaperDbHelper;
import com.torvetec.module.framework.base.model.BaseModel;
import com.torvetec.module.framework.base.model.local.database.BaseDatabaseModel;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * @desc 壁纸详情 model: tag pages and one wallpaper from the server, likes in the local database,
 * the last like time in prefs.
 */
public class WallPaperDetailModel extends BaseModel<LikeTimeStore, RemoteDetailSource> {

    private String tagId;
    /**
     * Last page loaded and the page count the server reported.
     */
    private int page;
    private int pages;
    private int mapId;
    private LikeWallpaperDao likeDao;

    public WallPaperDetailModel(Context context, String tagId, int startPage) {
        super(context);
        this.tagId = tagId;
        this.page = startPage;
        this.likeDao = new LikeWallpaperDao(new WallPaperDbHelper(context));
    }

    public WallPaperDetailModel(Context context, int mapId) {
        this(context, null, 0);
        this.mapId = mapId;
    }

    @Override
    protected LikeTimeStore createLocalModel() {
        return new LikeTimeStore(context);
    }

    @Override
    protected RemoteDetailSource createRemoteModel() {
        return new RemoteDetailSource(context);
    }

    @Override
    protected BaseDatabaseModel createDatabaseModel() {
        return null;
    }

    /**
     * The next page of the tag, or null when there is no tag or the last page is loaded.
     */
    public Observable<TagResourceResult> requestNextPage() {
        if (TextUtils.isEmpty(tagId)) {
            return null;
        }
        if (page == 0 || page != pages) {
            return remoteModel.searchTagResources(page + 1, tagId);
        }
        return null;
    }

    /**
     * Stores the page just loaded; true when it is the last one.
     */
    public boolean isLastPage(int pageid, int pages) {
        this.page = pageid;
        this.pages = pages;
        return this.page == this.pages;
    }

    /**
     * The wallpaper of mapId, or null when no mapId is set.
     */
    public Observable<ContentInfoBean> requestContentInfo() {
        if (mapId == 0) {
            return null;
        }
        return remoteModel.searchResources(mapId);
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public void release() {
    }

    /**
     * Stores the like and its time; emits whether the likes are to be uploaded now. There is no
     * upload service, so they never are.
     */
    public Single<Boolean> like(WallpaperBean bean) {
        return likeDao.addLike(bean)
                .flatMap(saved -> localModel.saveLikeTime(System.currentTimeMillis()))
                .map(time -> false);
    }

    public Single<Boolean> unlike(WallpaperBean bean) {
        return likeDao.removeLike(bean.getMapId());
    }

    /**
     * Liked wallpapers, newest first.
     */
    public Single<List<WallpaperBean>> queryWallpapers() {
        return likeDao.getLikes();
    }

    /**
     * Removes the likes of the given wallpapers.
     */
    public Single<Boolean> saveWallpapers(List<WallpaperBean> wallpapers) {
        StringBuilder ids = new StringBuilder();
        for (WallpaperBean bean : wallpapers) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(bean.getMapId());
        }
        return likeDao.removeLikes(ids.toString());
    }

    /**
     * Whether the wallpaper is liked.
     */
    public Single<Boolean> markWallpaper(int mapId) {
        return likeDao.isLiked(mapId);
    }

    public void clearWallpapers() {
    }
}
