package com.torvetec.module.photoedit.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLoop.idle;
import static testing.MainLoop.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.torvetec.module.framework.image.glide.loader.CustomModel;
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
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import testing.Pictures;
import testing.StandinHosts;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiActivityTest {
    @Rule
    public final StandinHosts hosts = new StandinHosts();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened as the editor opens it: the store's sticker tabs and grid; stickers are added (ten at most), the picture composed and returned. */
    @Test
    public void showsTheStoreCatalogueAddsAStickerAndReturnsTheComposedImage() throws Exception {
        File photo = Pictures.png(new File(app.getFilesDir(), "emoji_src.png"),
                300, 400, Color.BLUE);
        // the store names its pictures on the app's default host; the free sticker's picture was
        // fetched before, so it is in the sticker cache
        File sticker = new CustomModel("http://localhost:8090/images/wp2.png",
                app.getFilesDir().getPath() + "/emoji_resource_cache").getCacheFile();
        sticker.getParentFile().mkdirs();
        try (InputStream in = new URL(hosts.base + "/images/wp2.png").openStream()) {
            Files.copy(in, sticker.toPath());
        }
        Intent intent = new Intent(app, EmojiActivity.class).setData(Uri.fromFile(photo)).putExtra("enter_from", 1);
        EmojiActivity activity = Robolectric.buildActivity(EmojiActivity.class, intent).setup().get();
        RecyclerView tabs = activity.findViewById(R.id.emoji_catalog);
        RecyclerView grid = activity.findViewById(R.id.emoji_chooser_list);
        EmojiContainerLayout preview = activity.findViewById(R.id.emoji_preview_container);
        waitFor(() -> tabs.getChildCount() > 0 && grid.getChildCount() > 0);
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        // the first sticker is free, the second carries the VIP badge
        View free = grid.getChildAt(0);
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.item_emoji_vip).getVisibility());
        assertTrue(free.findViewById(R.id.item_emoji_vip).getVisibility() != View.VISIBLE);
        int before = preview.getChildCount();
        // a tap counts once the cell's icon has loaded; until then the user taps again
        waitFor(() -> {
            if (preview.getChildCount() == before) {
                free.performClick();
            }
            return preview.getChildCount() > before;
        });
        assertTrue(preview.getChildAt(preview.getChildCount() - 1) instanceof EmojiView);
        // a slow drag held past the long-press timeout moves the sticker and keeps it
        View added = preview.getChildAt(preview.getChildCount() - 1);
        float x = added.getLeft() + added.getWidth() / 2f;
        float y = added.getTop() + added.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            idle(40);
            preview.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + 2 * i, y, 0));
        }
        preview.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 40, y, 0));
        assertEquals(preview, added.getParent());
        assertEquals(40f, added.getTranslationX(), 0.5f);
        // up to ten stickers; the eleventh tap is refused
        idle(500);
        while (preview.getChildCount() < before + 10) {
            int count = preview.getChildCount();
            free.performClick();
            waitFor(() -> preview.getChildCount() > count);
        }
        free.performClick();
        idle(500);
        assertEquals(before + 10, preview.getChildCount());
        assertEquals(app.getString(R.string.over_ten_emoji), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.toolbar_right).performClick();
        waitFor(activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Uri result = shadow.getResultIntent().getData();
        assertTrue(result.getPath().contains("/emojiCache/"));
        assertTrue(new File(result.getPath()).length() > 0);
        assertFalse(shadow.getResultIntent().getBooleanExtra("is_use_vip", true));
    }
}
