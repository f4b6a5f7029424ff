package com.torvetec.module.photopick.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLoop.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.torvetec.module.framework.d.DimenUtils;
import com.torvetec.module.photopick.R;
import com.torvetec.module.photopick.scan.PhotoScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testing.Pictures;

/**
 * Crop cuts the photo at 3:4, writes it as a JPEG under files/photopick/crop and goes on to scan;
 * a side of 100 px or less is refused with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCropActivityTest {

    /** Opened after the home has scaled the display density, as the Filter entrance opens it. */
    private PhotoCropActivity openWith(int width, int height) throws Exception {
        DimenUtils.adapt(Robolectric.buildActivity(Activity.class).setup().get());
        File photo = Pictures.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"),
                width, height, 0xff3366cc);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCropActivity.class)
                .putExtra("uri_image", Uri.fromFile(photo))
                .putExtra("photopick_scan_enable", true);
        PhotoCropActivity activity = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
        CropImageView crop = activity.findViewById(R.id.crop_img);
        // the picked photo comes through the image loader
        waitFor(() -> crop.getDrawable() != null);
        return activity;
    }

    @Test
    public void cropsAtThreeToFourWritesTheJpegAndOpensScan() throws Exception {
        PhotoCropActivity activity = openWith(1600, 1200);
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
        assertEquals(900, size.outWidth);
        assertEquals(1200, size.outHeight);
    }

    @Test
    public void refusesAPhotoWithASideOfAHundredPixelsOrLess() throws Exception {
        PhotoCropActivity activity = openWith(90, 120);
        activity.findViewById(R.id.photopick_crop_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.this_image_is_under_the_min_size), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
