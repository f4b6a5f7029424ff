package com.torvetec.module.figureedit.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.torvetec.module.figureedit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import testing.Pictures;

/**
 * The figure save screen as the edit screen opens it: with the storage permission the picture is
 * saved to the gallery, the screen closes with RESULT_OK and the saved page opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveActivityTest {

    @Test
    public void savesToTheGalleryAndOpensTheSavedPage() throws Exception {
        // the gallery keeps what is written to its first new picture
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), picture);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File image = Pictures.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "figure.png"),
                120, 160, 0xff3366cc);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class).setData(Uri.fromFile(image));
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();

        save.findViewById(R.id.save_save_to_photo).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (!save.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(save.isFinishing());
        assertTrue(picture.size() > 0);
        Intent saved = shadowOf(save).getNextStartedActivity();
        assertEquals(FilterSavedAdActivity.class.getName(), saved.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        Robolectric.buildActivity(FilterSavedAdActivity.class, saved).setup();
    }

    @Test
    public void sharesThePictureThroughTheChooser() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class).setData(Uri.fromFile(image));
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();

        save.findViewById(R.id.save_share).performClick();
        Intent chooser = null;
        long end = System.currentTimeMillis() + 15000;
        while (chooser == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            chooser = shadowOf(save).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }
}
