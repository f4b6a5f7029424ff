package com.torvetec.module.photopick.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.torvetec.module.photopick.R;
import com.torvetec.module.photopick.scan.PhotoScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Crop cuts the photo at 3:4, writes it as a JPEG under files/photopick/crop and goes on to scan;
 * a side of 100 px or less is refused with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCropActivityTest {

    private PhotoCropActivity openWith(int width, int height) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCropActivity.class)
                .putExtra("photopick_scan_enable", true);
        PhotoCropActivity activity = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
        CropImageView crop = activity.findViewById(R.id.crop_img);
        // the picked photo, as the image loader hands it over
        crop.setImageBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        crop.setCropRatio(0.75f);
        return activity;
    }

    @Test
    public void cropsAtThreeToFourWritesTheJpegAndOpensScan() throws Exception {
        PhotoCropActivity activity = openWith(300, 600);
        activity.findViewById(R.id.photopick_crop_ok_btn).performClick();

        Intent scan = null;
        for (int i = 0; i < 200 && scan == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            scan = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(PhotoScanActivity.class.getName(), scan.getComponent().getClassName());
        File file = new File(((Uri) scan.getParcelableExtra("uri_image")).getPath());
        assertEquals(new File(activity.getFilesDir(), "photopick/crop"), file.getParentFile());
        assertTrue(file.getName().endsWith(".jpeg"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), size);
        assertEquals(300, size.outWidth);
        assertEquals(400, size.outHeight);
    }

    @Test
    public void refusesAPhotoWithASideOfAHundredPixelsOrLess() {
        PhotoCropActivity activity = openWith(100, 400);
        activity.findViewById(R.id.photopick_crop_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.this_image_is_under_the_min_size), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
