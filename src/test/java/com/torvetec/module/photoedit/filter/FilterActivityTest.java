package com.torvetec.module.photoedit.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLoop.idle;
import static testing.MainLoop.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvetec.module.photoedit.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testing.Pictures;
import testing.StandinHosts;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterActivityTest {
    @Rule
    public final StandinHosts hosts = new StandinHosts();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opened as the editor opens it: lists the stand-in server's catalogues after the built-ins; a
     * locked filter stays locked (the reward video never comes); a free one is applied and saved
     * and its image returned.
     */
    @Test
    public void listsCataloguesKeepsLockedFiltersLockedAndReturnsTheFilteredImage() throws Exception {
        File photo = Pictures.png(new File(app.getFilesDir(), "filter_screen.png"),
                300, 400, Color.GREEN);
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

    /** Two online filters on one photo (50s, then 60s), then save: each result is a bitmap of its own. */
    @Test
    public void secondOnlineFilterOnThePhotoIsSaved() throws Exception {
        File photo = Pictures.png(new File(app.getFilesDir(), "age_screen.png"), 300, 400, Color.GREEN);
        Intent intent = new Intent(app, FilterActivity.class)
                .putExtra("uri_image", Uri.fromFile(photo)).putExtra("enter_from", 1);
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        RecyclerView catalogues = activity.findViewById(R.id.filer_catalogue);
        RecyclerView filters = activity.findViewById(R.id.filter_selector);
        View loading = activity.findViewById(R.id.filter_loading);
        waitFor(() -> catalogues.getChildCount() == 7);
        catalogues.getChildAt(1).performClick();
        waitFor(() -> filters.getChildCount() == 4);
        for (int i = 1; i <= 2; i++) {
            filters.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle(100);
            waitFor(() -> loading.getVisibility() != View.VISIBLE);
            // taps closer than half a second are one tap
            idle(500);
        }
        activity.findViewById(R.id.tv_save).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
