package com.torvetec.module.framework.base.model.local.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper: subclasses create and upgrade their tables; DAOs read and write through it.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

    public BaseDatabaseHelper(Context context, String dbName, int version) {
        super(context, dbName, null, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        onCreateTables(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgradeTables(db, oldVersion);
    }

    public abstract void onCreateTables(SQLiteDatabase db);

    protected void onUpgradeTables(SQLiteDatabase db, int oldVersion) {
    }

    /**
     * Updates the rows matching where; when none matches, inserts the values. Returns the number
     * of updated rows, or the new row id, or -1 on failure.
     */
    public synchronized long updateOrInsert(String table, ContentValues values, String where, String[] args) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            int updated = db.update(table, values, where, args);
            if (updated > 0) {
                return updated;
            }
            return db.insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns the number of deleted rows, 0 on failure.
     */
    public synchronized int delete(String table, String where, String[] args) {
        try {
            return getWritableDatabase().delete(table, where, args);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns null on failure.
     */
    public synchronized Cursor query(String table, String[] columns, String selection, String[] args,
                                     String orderBy) {
        try {
            return getReadableDatabase().query(table, columns, selection, args, null, null, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
