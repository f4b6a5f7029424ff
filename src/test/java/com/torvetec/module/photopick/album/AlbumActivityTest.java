package com.torvetec.module.photopick.album;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.torvetec.module.photopick.R;
import com.torvetec.module.photopick.crop.PhotoCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The album (route /photopick/photopickAlbum) lists the device's JPEG/PNG photos from MediaStore
 * behind the camera cell, and hands the picked one to crop with the scan flag.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Test
    public void listsMediaStorePhotosAndHandsThePickedOneToCrop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        File newest = photo(app, "DCIM/a.jpg");
        File older = photo(app, "Pictures/b.png");
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        rows.addRow(new Object[]{1, newest.getPath()});
        rows.addRow(new Object[]{2, new File(app.getFilesDir(), "gone.jpg").getPath()});
        rows.addRow(new Object[]{3, older.getPath()});
        MediaProvider.rows = rows;
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaProvider());

        Postcard postcard = new Postcard("/photopick/photopickAlbum", "photopick");
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(app, postcard.getDestination())
                .putExtra("photopick_title", "Pick")
                .putExtra("photopick_crop_enable", true)
                .putExtra("photopick_scan_enable", true);
        assertEquals(AlbumActivity.class, postcard.getDestination());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();

        RecyclerView grid = album.findViewById(R.id.photopick_album_activity_rv_photos);
        for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the camera cell, then the two photos still on disk, newest first
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 1600);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent crop = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(newest), crop.getParcelableExtra("uri_image"));
        assertTrue(crop.getBooleanExtra("photopick_scan_enable", false));
    }

    /**
     * MediaStore's images: the rows the test put in.
     */
    public static class MediaProvider extends ContentProvider {
        static Cursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static File photo(Application app, String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }
}
