/*
 * Keeps the user's liked wallpapers in the like_wallpaper table, one row per wallpaper keyed by
 * its mapId in _id. Each public method wraps a private worker in an RxJava Single that subscribes
 * on Schedulers.io(), so the database work runs off the caller's thread, and delivers the result
 * on the Android main thread. buildLikeValues maps WallpaperBean fields to named columns, while
 * readWallpapers reads rows back by column position, so both must agree with the table layout in
 * WallPaperDbHelper.
 */
package com.torvetec.module.common.base.model.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.torvetec.module.common.base.model.bean.WallpaperBean;
import com.torvetec.module.framework.base.model.local.database.BaseDao;
import com.torvetec.module.framework.base.model.local.database.BaseDatabaseHelper;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢的美图的数据库操作类
 */
public class LikeWallpaperDao extends BaseDao {

    public LikeWallpaperDao(BaseDatabaseHelper baseDatabaseHelper) {
        super(baseDatabaseHelper);
    }

    /**
     * Upserts the row whose _id is the item's mapId, so liking the same wallpaper twice replaces
     * its stored fields instead of adding a row. A null item throws NullPointerException at
     * getMapId, during the addLike call itself and before any Single exists.
     */
    public Single<Boolean> addLike(final WallpaperBean item) {
        return Single.just(item.getMapId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(x -> doAddLike(item, x))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

    }

    /**
     * Any non-negative result from updateOrInsert counts as success.
     */
    private Boolean doAddLike(WallpaperBean item, Integer x) {
        return databaseHelper.updateOrInsert("like_wallpaper",
                buildLikeValues(item),
                "_id=?",
                new String[]{x + ""}
        ) >= 0;
    }

    public Single<Boolean> removeLike(final int mapId) {
        return Single.just(mapId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(x -> doRemoveLike(x))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

    }

    /**
     * True only if at least one row was deleted, so removing a wallpaper that was never liked
     * yields false.
     */
    private Boolean doRemoveLike(Integer x) {
        return databaseHelper.delete("like_wallpaper",
                "_id =?",
                new String[]{x + ""}
        ) > 0;
    }

    /**
     * With "3,7" a single delete runs with two terms and returns true if any row went. If the
     * split yields no ids, as for ",", reduce completes empty and toSingle signals
     * NoSuchElementException instead of deleting anything.
     */
    public Single<Boolean> removeLikes(String removeIds) {
        // 把逗号分隔的id拼成 "_id = a OR _id = b ..." 的删除条件
        return Observable.just(removeIds)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(ids -> ids.split(","))
                .flatMap((Function) (Function<String[], ObservableSource>) Observable::fromArray)
                .map(id -> "_id = " + id)
                .reduce((sql1, sql2) -> sql1 + " OR " + sql2)
                .toSingle()
                .map(sql -> doRemoveWhere((String) sql))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private Boolean doRemoveWhere(String where) {
        return databaseHelper.delete("like_wallpaper", where, null) > 0;
    }

    /**
     * Returns every liked wallpaper ordered by add_time, newest first; the seed value 1 only
     * starts the chain.
     */
    public Single<List<WallpaperBean>> getLikes() {
        return Single.just(1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(x -> queryLikes(x))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private List<WallpaperBean> queryLikes(Integer x) {
        return readWallpapers(databaseHelper.query("like_wallpaper",
                null,
                null,
                null,
                "add_time DESC"
        ));
    }

    public Single<Boolean> isLiked(final int mapId) {
        return Single.just(mapId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(x -> queryLiked(mapId, x))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Keeps the _id of the last matching row, of which there is at most one since _id is the
     * primary key, and answers true when it equals mapId. A read error is printed, and the method
     * still returns the comparison result.
     */
    private Boolean queryLiked(int mapId, Integer x) {
        int queryMapId = 0;
        Cursor c = databaseHelper.query("like_wallpaper", new String[]{
                        "_id"
                }, "_id=?",

                new String[]{mapId + ""}, null);
        try {
            if (c != null) {
                while (c.moveToNext()) {
                    queryMapId = c.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);

        }
        return queryMapId == mapId ? true : false;
    }

    /**
     * A null cursor gives an empty list. Columns are read by index following the like_wallpaper
     * definition: 0 _id, 1 price through 9 tags, 12 is_upload, 13 module_id, 14 add_time, 15
     * charge_type. An exception mid-read is printed and the rows read so far are returned; the
     * cursor is closed either way.
     */
    private List<WallpaperBean> readWallpapers(Cursor c) {
        if (c == null) {
            return new ArrayList<WallpaperBean>();
        }
        List<WallpaperBean> datas = new ArrayList<>(c.getCount());
        try {
            while (c.moveToNext()) {
                WallpaperBean item = new WallpaperBean();
                item.setMapId(c.getInt(0));
                item.setPrice(c.getString(1));
                item.setPreview(c.getString(2));
                item.setDPreview(c.getString(3));
                item.setDownloadUrl(c.getString(4));
                item.setVideoUrl(c.getString(5));
                item.setDesignerHead(c.getString(6));
                item.setDesignerName(c.getString(7));
                item.setTagIds(c.getString(8));
                item.setTags(c.getString(9));
                // download_count is column 10 and like_count column 11
                item.setLikeCount(c.getInt(11));
                item.setDownloadCount(c.getInt(10));
                item.setIsUploaded(c.getInt(12));
                item.setModuleId(c.getInt(13));
                item.setmAddDbTime(c.getLong(14));
                item.setChargeType(c.getInt(15));

                datas.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
        }
        return datas;

    }

    /**
     * A null item gives empty ContentValues. add_time keeps a stored mAddDbTime and uses the
     * current time only when it is 0, so re-liking a bean read back by getLikes keeps its original
     * place in the newest-first order.
     */
    private ContentValues buildLikeValues(WallpaperBean item) {
        ContentValues values = new ContentValues();
        if (null != item) {
            values.put("_id", item.getMapId());
            values.put("price", item.getPrice());
            values.put("preview", item.getPreview());
            values.put("dpreview", item.getDPreview());
            values.put("download_url", item.getDownloadUrl());
            values.put("video_url", item.getVideoUrl());
            values.put("designer_head", item.getDesignerHead());
            values.put("designer_name", item.getDesignerName());
            values.put("tag_ids", item.getTagIds());
            values.put("tags", item.getTags());
            values.put("download_count", item.getDownloadCount());
            values.put("like_count", item.getLikeCount());
            values.put("is_upload", item.getIsUploaded());
            values.put("module_id", item.getModuleId());
            values.put("add_time", item.getmAddDbTime() == 0 ? System.currentTimeMillis() : item.getmAddDbTime());
            values.put("charge_type", item.getChargeType());
        }


        return values;
    }
}
