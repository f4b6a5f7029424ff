/*
 * Stores which wallpapers have been unlocked, and with which unlock_sense value, in the
 * unlock_wallpaper table keyed by map_id. Each public method runs its worker on Schedulers.io()
 * and returns a Single observed on the main thread.
 */
package com.torvetec.module.common.base.model.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.torvetec.module.framework.base.model.local.database.BaseDao;
import com.torvetec.module.framework.base.model.local.database.BaseDatabaseHelper;

import io.reactivex.Single;

/**
 * 壁纸解锁存储类
 */
public class UnlockWallpaperDao extends BaseDao {

    public UnlockWallpaperDao(BaseDatabaseHelper baseDatabaseHelper) {
        super(baseDatabaseHelper);
    }

    /**
     * The seed 0 only starts the chain; mapId and unlockSense are captured by the lambda.
     */
    public Single<Boolean> saveUnlock(final int mapId, final int unlockSense) {
        return Single.just(0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(x -> doSaveUnlock(mapId, unlockSense, x))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

    }

    /**
     * 记录本地已经解锁
     * 如果已存在则更新
     */
    private Boolean doSaveUnlock(int mapId, int unlockSense, Integer x) {
        // Any non-negative result from updateOrInsert counts as success.
        return databaseHelper.updateOrInsert("unlock_wallpaper",
                buildUnlockValues(mapId, unlockSense),
                "map_id=?",
                new String[]{mapId + ""}
        ) >= 0;
    }

    public Single<Boolean> isUnlocked(final int mapId) {
        return Single.just(mapId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(x -> queryUnlocked(mapId, x))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 如果能查到这张的数据，说明解锁过
     */
    private Boolean queryUnlocked(int mapId, Integer x) {
        // Starts at 0 and takes the last matching map_id; a read error is printed, and the
        // comparison still decides the result.
        int queryMapId = 0;
        Cursor c = databaseHelper.query("unlock_wallpaper", new String[]{
                        "map_id"
                }, "map_id=?",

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
     * unlock_time is always the current time, so saving an unlock again overwrites both the sense
     * and the time of the earlier save.
     */
    private ContentValues buildUnlockValues(int mapId, int unlockSense) {
        ContentValues values = new ContentValues();
        values.put("map_id", mapId);
        values.put("unlock_sense", unlockSense);
        values.put("unlock_time", System.currentTimeMillis());
        return values;
    }
}
