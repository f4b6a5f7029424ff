package com.hd.wallpaper.backgrounds.category.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLoop.waitFor;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hd.wallpaper.backgrounds.category.bean.CategoryDetailBean;
import com.hd.wallpaper.backgrounds.util.ScreenUtil;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;
import com.qb.quwanptu.camera.R;
import com.torvetec.module.common.base.model.bean.TagBean;
import com.torvetec.module.common.base.model.local.NewWallpaperClickDao;
import com.torvetec.module.common.base.model.local.WallPaperDbHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testing.StandinHosts;

/**
 * A tag's page as the wallpaper detail's tag tap opens it (WallPaperDetailPresenter.openTagCategory), with the
 * stand-in server's tag search: the header counts, the tag strip, both pages of the grid with the "new" badge, and
 * the tap that opens the detail page; with the store down, the error view and its retry.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandinHosts hosts = new StandinHosts();

    @Before
    public void setUp() throws Exception {
        NewWallpaperClickDao.instance = null;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 3000);
    }

    // The tag as a wallpaper's config info carries it
    private ActivityController<CategoryDetailActivity> open(int entrance) {
        TagBean tag = new Gson().fromJson("{\"id\":7,\"name\":\"Sea\",\"description\":\"Waves and beaches\","
                + "\"count\":{\"likeCount\":12,\"downCount\":30,\"resourceCount\":4}}", TagBean.class);
        CategoryDetailActivity.start(app, new CategoryDetailBean(17, 125601, tag), entrance);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup();
    }

    @Test
    public void tagPageShowsCountsTagsPagedGridAndOpensDetail() throws Exception {
        CategoryDetailActivity activity = open(0).get();
        // Tag strip, page 1's three wallpapers, then page 2's two once the loading row is bound; the last page
        // drops the loading row
        RecyclerView grid = activity.findViewById(R.id.category_detail_recyclerView);
        waitFor(() -> {
            layout(activity.getWindow().getDecorView());
            return grid.getAdapter().getItemCount() == 1 + 5;
        });
        // The header: the tag's name, and the counts the server gave for it
        assertEquals("Sea", ((TextView) activity.findViewById(R.id.category_detail_title)).getText().toString());
        assertEquals(String.valueOf(17 + CategoryDetailBean.DEFAULT_COUNT_OFFSET),
                ((TextView) activity.findViewById(R.id.category_detail_likeNum)).getText().toString());
        assertEquals("5", ((TextView) activity.findViewById(R.id.category_detail_picNum)).getText().toString());
        RecyclerView tags = activity.findViewById(R.id.item_category_tag_list);
        assertEquals(2, tags.getAdapter().getItemCount());

        View first = grid.findViewHolderForAdapterPosition(1).itemView;
        // Three columns across the screen's width; each picture is its column's width / 0.58 tall
        assertTrue(first.findViewById(R.id.iv_wallpaper).getLayoutParams().height
                <= ScreenUtil.getDisplayWidth(app) / 3 / 0.58f);
        // Wallpaper 1001 is new: its badge shows, and opening it records the click in new_wallpaper_clicked
        waitFor(() -> first.findViewById(R.id.iv_new).getVisibility() == View.VISIBLE);
        first.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(WallPaperDetialActivity.class.getName(), detail.getComponent().getClassName());
        waitFor(() -> clicked(1001));
    }

    @Test
    public void storeDownShowsTheErrorAndRetryLoadsTheGrid() throws Exception {
        hosts.server.stop();
        CategoryDetailActivity activity = open(0).get();
        View error = activity.findViewById(R.id.layout_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        hosts.server.start(Integer.parseInt(hosts.base.substring(hosts.base.lastIndexOf(':') + 1)));
        activity.findViewById(R.id.btn_refresh).performClick();
        RecyclerView grid = activity.findViewById(R.id.category_detail_recyclerView);
        waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getItemCount() > 1);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void exitAdPageClosesWhenNoAdIsThere() {
        ActivityController<CategoryDetailActivity> controller = open(1);
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    private boolean clicked(int mapId) {
        try (Cursor c = new WallPaperDbHelper(app).getReadableDatabase()
                .rawQuery("SELECT map_id FROM new_wallpaper_clicked WHERE map_id=" + mapId, null)) {
            return c.getCount() == 1;
        }
    }
}
