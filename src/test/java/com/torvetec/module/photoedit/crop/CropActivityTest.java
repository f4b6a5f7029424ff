package com.torvetec.module.photoedit.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.torvetec.module.framework.d.DimenUtils;
import com.torvetec.module.photoedit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import testing.Pictures;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    /**
     * Opened as MainActivity opens it (uri_image, enter_from, request 626), after the home has scaled the display
     * density: OK crops to 3:4 in the photo's pixels and returns the file.
     */
    @Test
    public void cropsToThreeByFourAndReturnsTheFile() throws Exception {
        DimenUtils.adapt(Robolectric.buildActivity(Activity.class).setup().get());
        File photo = Pictures.png(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png"),
                400, 300, Color.BLUE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("uri_image", Uri.fromFile(photo))
                .putExtra("enter_from", 1);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();

        activity.findViewById(R.id.toolbar_right).performClick();
        ShadowActivity shadow = shadowOf(activity);
        long end = System.currentTimeMillis() + 5000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Uri result = shadow.getResultIntent().getData();
        assertNotNull(result);
        assertTrue(result.getPath().contains(CropActivity.CROP_DIR));
        byte[] bytes = Files.readAllBytes(new File(result.getPath()).toPath());
        Bitmap cropped = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(225, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
    }
}
