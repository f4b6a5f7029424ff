package com.torvetec.module.photoedit.filter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.photoedit.R;
import com.torvetec.module.photoedit.filter.processor.Filter;
import com.torvetec.module.photoedit.filter.processor.FilterGroup;
import com.torvetec.module.photoedit.filter.processor.remote.S3Client;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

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

    @Test
    public void probe() throws Exception {
        File photo = new File(app.getFilesDir(), "filter_screen.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, FilterActivity.class)
                .putExtra("uri_image", Uri.fromFile(photo)).putExtra("enter_from", 1);
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        RecyclerView catalogues = activity.findViewById(R.id.filer_catalogue);
        long end = System.currentTimeMillis() + 10000;
        while (catalogues.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        for (int i = 0; i < 50; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); }
        Field f = FilterActivity.class.getDeclaredField("catalogs");
        f.setAccessible(true);
        for (FilterGroup g : (List<FilterGroup>) f.get(activity)) {
            System.out.println("CAT " + g.getId() + " " + g.getName() + " n=" + g.getFilterCount());
            for (int j = 0; j < g.getFilterCount(); j++) {
                Filter x = g.getFilter(j);
                System.out.println("   F " + x.getClass().getSimpleName() + " level=" + x.getLevel());
            }
        }
        for (int c = 1; c < 7; c++) {
            catalogues.getChildAt(c).performClick();
            for (int i = 0; i < 100; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); }
            FilterGroup g = ((List<FilterGroup>) f.get(activity)).get(c);
            System.out.println("CAT2 " + g.getId() + " n=" + g.getFilterCount());
            for (int j = 0; j < g.getFilterCount(); j++) {
                Filter x = g.getFilter(j);
                System.out.println("   F2 " + x.getClass().getSimpleName() + " level=" + x.getLevel());
            }
        }
        RecyclerView filters = activity.findViewById(R.id.filter_selector);
        System.out.println("PROBE cat items=" + catalogues.getAdapter().getItemCount() + " children=" + catalogues.getChildCount()
                + " filter items=" + filters.getAdapter().getItemCount() + " children=" + filters.getChildCount());
    }
}
