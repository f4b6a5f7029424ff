package com.torvetec.module.framework.base.model.local.database;

import android.database.Cursor;

/**
 * Table access over a BaseDatabaseHelper.
 */
public class BaseDao {

    protected BaseDatabaseHelper databaseHelper;

    public BaseDao(BaseDatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    protected void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
