package com.torvetec.module.framework.base.model.local.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.torvetec.module.common.base.model.local.WallPaperDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BaseDatabaseHelperTest {

    private static ContentValues unlock(int mapId, int sense) {
        ContentValues values = new ContentValues();
        values.put("map_id", mapId);
        values.put("unlock_sense", sense);
        values.put("unlock_time", 1000L * sense);
        return values;
    }

    @Test
    public void updateOrInsertInsertsOnceThenUpdatesTheSameRow() {
        WallPaperDbHelper helper = new WallPaperDbHelper(RuntimeEnvironment.getApplication());
        String[] args = {"7"};
        helper.updateOrInsert("unlock_wallpaper", unlock(7, 1), "map_id = ?", args);
        helper.updateOrInsert("unlock_wallpaper", unlock(7, 2), "map_id = ?", args);
        helper.updateOrInsert("unlock_wallpaper", unlock(8, 3), "map_id = ?", new String[]{"8"});

        Cursor c = helper.query("unlock_wallpaper", new String[]{"map_id", "unlock_sense"}, null, null, "map_id");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals(7, c.getInt(0));
        assertEquals(2, c.getInt(1));
        c.close();

        assertEquals(1, helper.delete("unlock_wallpaper", "map_id = ?", args));
        c = helper.query("unlock_wallpaper", null, null, null, null);
        assertEquals(1, c.getCount());
        c.close();
        helper.close();
    }

    @Test
    public void failuresAnswerMinusOneZeroOrNull() {
        WallPaperDbHelper helper = new WallPaperDbHelper(RuntimeEnvironment.getApplication());
        assertEquals(-1, helper.updateOrInsert("no_table", unlock(1, 1), "map_id = ?", new String[]{"1"}));
        assertEquals(0, helper.delete("no_table", null, null));
        assertNull(helper.query("no_table", null, null, null, null));
        helper.close();
    }
}
