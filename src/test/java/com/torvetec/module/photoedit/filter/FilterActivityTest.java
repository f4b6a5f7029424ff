package com.torvetec.module.photoedit.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.photoedit.R;
import com.torvetec.module.photoedit.filter.processor.remote.S3Client;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterActivityTest {
    private final StandinServer server = new StandinServer();
    private final String[] oldHosts = {ApiConfig.BASE_URL, ApiConfig.HOST, ApiConfig.baseUrl, S3Client.OSS_HOST};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        String base = server.start(0);
        ApiConfig.BASE_URL = base;
        ApiConfig.HOST = base;
        ApiConfig.baseUrl = base;
        S3Client.OSS_HOST = base;
    }

    @After
    public void tearDown() {
        server.stop();
        ApiConfig.BASE_URL = oldHosts[0];
        ApiConfig.HOST = oldHosts[1];
        ApiConfig.baseUrl = oldHosts[2];
        S3Client.OSS_HOST = oldHosts[3];
    }

    /**
     * Opened as the editor opens it: lists the stand-in server's catalogues after the built-ins; a
     * locked filter stays locked (the reward video never comes); a free one is applied and saved
     * and its image returned.
     */
    @Test
    public void listsCataloguesKeepsLockedFiltersLockedAndReturnsTheFilteredImage() throws Exception {
        File photo = new File(app.getFilesDir(), "filter_screen.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri source = Uri.fromFile(photo);
        Intent intent = new Intent(app, FilterActivity.class)
                .putExtra("uri_image", source).putExtra("enter_from", 1);
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        RecyclerView catalogues = activity.findViewById(R.id.filer_catalogue);
        RecyclerView filters = activity.findViewById(R.id.filter_selector);
        waitFor(() -> catalogues.getChildCount() == 7);
        // the three built-ins, then the store's modules in their order
        String[] names = {"素描", "变老", "童颜", "性别转换", "换发", "Fun", "Art"};
        for (int i = 0; i < names.length; i++) {
            TextView name = catalogues.getChildAt(i).findViewById(R.id.item_filter_catalog_name);
            assertEquals(names[i], name.getText().toString());
        }

        // "Fun": original, a free bulge, a locked bulge
        catalogues.getChildAt(5).performClick();
        waitFor(() -> filters.getChildCount() == 3);
        View loading = activity.findViewById(R.id.filter_loading);
        View unlockMask = activity.findViewById(R.id.filter_unlock_mask);

        filters.getChildAt(2).performClick();
        waitFor(() -> loading.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, unlockMask.getVisibility());
        activity.findViewById(R.id.filter_tv_unlock).performClick();
        assertEquals(app.getString(R.string.video_ad_preparing), ShadowToast.getTextOfLatestToast());
        idle(1000);
        assertEquals(View.VISIBLE, unlockMask.getVisibility());

        filters.getChildAt(1).performClick();
        idle(100);
        waitFor(() -> loading.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, unlockMask.getVisibility());
        activity.findViewById(R.id.tv_save).performClick();
        waitFor(activity::isFinishing);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Uri result = shadow.getResultIntent().getData();
        assertNotEquals(source, result);
        assertTrue(result.getPath().contains("/filter/"));
        assertTrue(new File(result.getPath()).length() > 0);
        assertFalse(shadow.getResultIntent().getBooleanExtra("is_use_vip", true));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
