/*
 * Defines the WallPaper SQLite database at version 2. onCreateTables creates all three tables, and
 * onUpgradeTables, given old version 1, adds the unlock and clicked tables. The like_wallpaper
 * column order declared here is the order in which LikeWallpaperDao reads columns by position.
 */
package com.torvetec.module.common.base.model.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvetec.module.framework.base.model.local.database.BaseDatabaseHelper;

/**
 * 壁纸数据库版本控制帮助类
 */
public class WallPaperDbHelper extends BaseDatabaseHelper {

    public WallPaperDbHelper(Context context) {
        super(context, "WallPaper", 2);
    }

    /**
     * Every statement uses IF NOT EXISTS, so running this on a database that already has a table
     * leaves that table untouched.
     */
    @Override
    public void onCreateTables(SQLiteDatabase db) {
        // 收藏的壁纸表
        db.execSQL("CREATE TABLE IF NOT EXISTS like_wallpaper (" +
                "_id INT PRIMARY KEY NOT NULL, " +
                " price TEXT, " +
                "preview  TEXT, " +
                "dpreview  TEXT, " +
                "download_url TEXT, " +
                "video_url TEXT, " +
                "designer_head  EXT, " +
                "designer_name TEXT, " +
                "tag_ids TEXT, " +
                "tags TEXT, " +
                "download_count INTEGER, " +
                "like_count INTEGER, " +
                "is_upload INTEGER, " +
                "module_id INTEGER, " +
                "add_time LONG, " +
                "charge_type INTEGER)");

        // 壁纸解锁表
        db.execSQL("CREATE TABLE IF NOT EXISTS unlock_wallpaper (" +
                "map_id INT PRIMARY KEY NOT NULL, " +
                " unlock_sense INTEGER, " +
                "unlock_time  LONG )");

        // 新壁纸已点击表
        db.execSQL("CREATE TABLE IF NOT EXISTS new_wallpaper_clicked (" +
                "map_id INT PRIMARY KEY NOT NULL, " +
                " clicked_time  LONG )");
    }

    @Override
    protected void onUpgradeTables(SQLiteDatabase db, int oldVersion) {
        // Only version 1 is handled, and like_wallpaper is left as it is. IF NOT EXISTS makes both
        // statements harmless if the tables already exist, and their definitions must match those
        // in onCreateTables.
        if (oldVersion == 1) {
            db.execSQL("CREATE TABLE IF NOT EXISTS unlock_wallpaper (" +
                    "map_id INT PRIMARY KEY NOT NULL, " +
                    " unlock_sense INTEGER, " +
                    "unlock_time  LONG )");

            db.execSQL("CREATE TABLE IF NOT EXISTS new_wallpaper_clicked (" +
                    "map_id INT PRIMARY KEY NOT NULL, " +
                    " clicked_time  LONG )");
        }
    }
}
