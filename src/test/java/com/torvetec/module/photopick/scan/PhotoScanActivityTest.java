package com.torvetec.module.photopick.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvetec.module.photopick.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The scan page runs its 2.5 s animation over the photo, then delivers the photo.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoScanActivityTest {

    @Test
    public void scanAnimatesThenDeliversThePhoto() {
        Uri photo = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpeg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoScanActivity.class)
                .putExtra("uri_image", photo);
        PhotoScanActivity activity = Robolectric.buildActivity(PhotoScanActivity.class, intent).setup().get();
        ProgressBar progress = activity.findViewById(R.id.photopick_scan_seekBar);

        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(100, progress.getProgress());
        assertEquals("100%", ((TextView) activity.findViewById(R.id.photopick_scan_percent)).getText().toString());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(photo, shadowOf(activity).getResultIntent().getParcelableExtra("uri_image"));
    }
}
