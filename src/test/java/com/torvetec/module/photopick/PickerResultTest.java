package com.torvetec.module.photopick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLoop.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.torvetec.module.photopick.album.AlbumActivity;
import com.torvetec.module.photopick.crop.CropImageView;
import com.torvetec.module.photopick.crop.PhotoCropActivity;
import com.torvetec.module.photopick.scan.PhotoScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import testing.Pictures;

/**
 * Album, crop and scan close together once scan delivers, and the album (the screen the caller
 * started for a result) returns RESULT_OK with "uri_image".
 */
@RunWith(RobolectricTestRunner.class)
public class PickerResultTest {

    @Test
    public void theChainReturnsThePhotoFromTheAlbumAndClosesEveryPickerScreen() throws Exception {
        Intent albumIntent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("photopick_crop_enable", true)
                .putExtra("photopick_scan_enable", true);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();

        File photo = Pictures.png(new File(album.getCacheDir(), "photo.png"), 300, 400, 0xff3366cc);
        Intent cropIntent = new Intent(album, PhotoCropActivity.class)
                .putExtra("uri_image", Uri.fromFile(photo))
                .putExtra("photopick_scan_enable", true);
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, cropIntent).setup().get();
        CropImageView image = crop.findViewById(R.id.crop_img);
        waitFor(() -> image.getDrawable() != null);
        crop.findViewById(R.id.photopick_crop_ok_btn).performClick();
        Intent scanIntent = null;
        for (int i = 0; i < 200 && scanIntent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            scanIntent = shadowOf(crop).getNextStartedActivity();
        }
        Uri cropped = scanIntent.getParcelableExtra("uri_image");

        PhotoScanActivity scan = Robolectric.buildActivity(PhotoScanActivity.class, scanIntent).setup().get();
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);

        assertTrue(scan.isFinishing() && crop.isFinishing() && album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(cropped, shadowOf(album).getResultIntent().getParcelableExtra("uri_image"));
    }
}
