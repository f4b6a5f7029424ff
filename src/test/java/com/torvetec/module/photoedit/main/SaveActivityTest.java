package com.torvetec.module.photoedit.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLoop.idle;
import static testing.MainLoop.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvetec.module.photoedit.R;
import com.torvetec.module.photoedit.filter.FilterSavedAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;

import testing.Pictures;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened as the editor opens it (request 239): with storage allowed it adds the picture to the gallery, then shows the saved page. */
    @Test
    public void savesToTheGalleryThenOpensTheSavedPage() throws Exception {
        // the gallery keeps what is written to its first new picture
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), picture);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = Pictures.png(new File(app.getFilesDir(), "save_src.png"),
                300, 400, Color.YELLOW);
        Intent intent = new Intent(app, SaveActivity.class).setData(Uri.fromFile(photo));
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();

        save.findViewById(R.id.save_save_to_photo).performClick();
        waitFor(save::isFinishing);
        ShadowActivity shadow = shadowOf(save);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ShadowContentResolver.InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("image/jpeg", insert.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        Bitmap saved = BitmapFactory.decodeByteArray(picture.toByteArray(), 0, picture.size());
        assertEquals(300, saved.getWidth());
        assertEquals(400, saved.getHeight());

        Intent next = shadow.getNextStartedActivity();
        assertEquals(FilterSavedAdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        FilterSavedAdActivity saved2 = Robolectric.buildActivity(FilterSavedAdActivity.class, next).setup().get();
        idle(500);
        assertEquals(app.getString(R.string.save_successed),
                saved2.<TextView>findViewById(R.id.tv_title).getText().toString());
        // no ad comes: the container stays empty, OK closes the page
        assertEquals(0, saved2.<FrameLayout>findViewById(R.id.fl_ad_container).getChildCount());
        saved2.findViewById(R.id.tv_ok).performClick();
        assertTrue(saved2.isFinishing());
    }

    /** A picture that cannot be read: the save fails, says so on the main thread and the page stays. */
    @Test
    public void savingAPictureThatCannotBeReadToastsTheFailure() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri missing = Uri.fromFile(new File(app.getFilesDir(), "no_such_picture.png"));
        Intent intent = new Intent(app, SaveActivity.class).setData(missing);
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();

        // an error the save lets escape is kept here rather than ending the test process
        List<Throwable> escaped = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(escaped::add);
        try {
            save.findViewById(R.id.save_save_to_photo).performClick();
            String failed = app.getString(R.string.save_failed);
            waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()) || !escaped.isEmpty());
            assertEquals("errors escaping the save", Collections.emptyList(), escaped);
            assertFalse(save.isFinishing());
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
