/*
 * Records which new wallpapers the user has clicked, one row per mapId in new_wallpaper_clicked,
 * through a process-wide instance backed by its own WallPaperDbHelper. markClicked upserts the row
 * and isNotClicked checks that it is absent. Both run the database call on Schedulers.io() and
 * deliver the result on the main thread.
 */
package com.torvetec.module.common.base.model.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.torvetec.module.framework.base.model.local.database.BaseDao;
import com.torvetec.module.framework.base.model.local.database.BaseDatabaseHelper;

import io.reactivex.Single;

public class NewWallpaperClickDao extends BaseDao {
    public static NewWallpaperClickDao instance;

    /**
     * Double-checked locking builds the instance once; only the first caller's context is used to
     * create the helper.
     */
    public static NewWallpaperClickDao getInstance(Context context){
        if (instance == null){
            synchronized (NewWallpaperClickDao.class){
                if (instance == null){
                    instance = new NewWallpaperClickDao(new WallPaperDbHelper(context));
                }
            }
        }
        return instance;
    }

    private NewWallpaperClickDao(BaseDatabaseHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Runs the write on the scheduler from Schedulers.io() and delivers the result on AndroidSchedulers.mainThread(); the seed
     * value 0 only starts the chain.
     */
    public Single<Boolean> markClicked(final int mapId){
        return Single.just(0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(x -> saveClicked(mapId, x))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Upserts by map_id, so a repeat click refreshes clicked_time rather than adding a row; any
     * result other than -1 counts as success.
     */
    private Boolean saveClicked(int mapId, Integer n){
        return databaseHelper.updateOrInsert("new_wallpaper_clicked",
                buildClickedValues(mapId, System.currentTimeMillis()),
                "map_id=?",
                new String[]{mapId + ""}) != -1;
    }

    public Single<Boolean> isNotClicked(final int mapId){
        return Single.just(0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(x -> queryClicked(mapId, x))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * True only when no row exists for mapId. Query errors are not caught here, so they reach the
     * Single as an error, while finally still closes the cursor.
     */
    private Boolean queryClicked(int mapId, Integer n){
        Cursor cursor = null;
        try {
            cursor = databaseHelper.query("new_wallpaper_clicked", new String[]{"map_id"},
                    "map_id=?",
                    new String[]{mapId + ""}, null);
            if (null != cursor && cursor.moveToNext()) {
                return false;
            }
        } finally {
            closeCursor(cursor);
        }
        return true;
    }

    private ContentValues buildClickedValues(int mapId, long time) {
        ContentValues values = new ContentValues();
        values.put("map_id", mapId);
        values.put("clicked_time", time);
        return values;
    }
}
