package com.torvetec.module.photoedit.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torvetec.module.photoedit.R;
import com.torvetec.module.photoedit.crop.CropActivity;
import com.torvetec.module.photoedit.emoji.EmojiActivity;
import com.torvetec.module.photoedit.filter.FilterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    /** Opened by the route with a photo: keeps a working copy, offers filter, crop, stickers; Back asks first. */
    @Test
    public void loadsThePhotoOffersTheToolsAndAsksBeforeLeaving() throws Exception {
        File photo = new File(app.getFilesDir(), "edit_src.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ARouter.getInstance().build("/photoedit/photoEditActivity")
                .withParcelable("uri_image", Uri.fromFile(photo))
                .withInt("enter_from", 1)
                .navigation(app);
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), route.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, route).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (!isWorkingCopy(activity.getIntent().getParcelableExtra("uri_image"))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        Uri copy = activity.getIntent().getParcelableExtra("uri_image");
        assertTrue(String.valueOf(copy), isWorkingCopy(copy));
        assertTrue(new File(copy.getPath()).length() > 0);
        while (activity.<android.widget.ImageView>findViewById(R.id.main_img).getDrawable() == null
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }

        assertNotNull(activity.<android.widget.ImageView>findViewById(R.id.main_img).getDrawable());

        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.main_catalog_filter).performClick();
        assertOpened(shadow, FilterActivity.class, copy);
        activity.findViewById(R.id.main_catalog_crop).performClick();
        assertOpened(shadow, CropActivity.class, copy);
        activity.findViewById(R.id.main_catalog_emoji).performClick();
        ShadowActivity.IntentForResult emoji = shadow.getNextStartedActivityForResult();
        assertEquals(EmojiActivity.class.getName(), emoji.intent.getComponent().getClassName());
        assertEquals(copy, emoji.intent.getData());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("return dialog");
        assertNotNull(dialog);
        assertFalse(activity.isFinishing());
    }

    private static boolean isWorkingCopy(Uri uri) {
        return uri != null && uri.getPath() != null && uri.getPath().contains("/photoeditMain/");
    }

    private static void assertOpened(ShadowActivity shadow, Class<?> screen, Uri image) {
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(626, next.requestCode);
        assertEquals(image, next.intent.getParcelableExtra("uri_image"));
    }
}
