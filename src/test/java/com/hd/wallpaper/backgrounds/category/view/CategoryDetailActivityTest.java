package com.hd.wallpaper.backgrounds.category.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hd.wallpaper.backgrounds.category.bean.CategoryDetailBean;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;
import com.qb.quwanptu.camera.R;
import com.torvetec.module.common.base.model.bean.TagBean;
import com.torvetec.module.common.base.model.local.NewWallpaperClickDao;
import com.torvetec.module.common.base.model.local.WallPaperDbHelper;
import com.torvetec.module.common.base.model.remote.net.ApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A tag's page as the tag strip and the detail page open it: the header counts, the tag strip, the
 * paged grid with its "new" badge, and the tap that opens the detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        NewWallpaperClickDao.instance = null;
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String page = request.getRequestUrl().queryParameter("pageId");
                String datas = "1".equals(page) ? item(1, 1) + "," + item(2, 0) : item(3, 0);
                return new MockResponse().setBody("{\"likeCount\":17,\"downCount\":38,\"resourceCount\":3,"
                        + "\"pageid\":" + page + ",\"pages\":2,"
                        + "\"tagList\":[{\"id\":7,\"name\":\"Sea\"},{\"id\":9,\"name\":\"Night\"}],"
                        + "\"tagBanner\":[{\"id\":7,\"name\":\"Sea\"},{\"id\":9,\"name\":\"Night\"}],"
                        + "\"datas\":[" + datas + "]}");
            }
        });
        server.start();
        ApiConfig.BASE_URL = server.url("/").toString().replaceAll("/$", "");
    }

    private static String item(int mapId, int newStatus) {
        return "{\"mapid\":" + mapId + ",\"newStatus\":" + newStatus + ",\"preview\":\"http://127.0.0.1:9/wp" + mapId + "\"}";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 3000);
    }

    private ActivityController<CategoryDetailActivity> open(int entrance) {
        TagBean tag = new TagBean();
        tag.setId(7);
        tag.setName("Sea");
        CategoryDetailActivity.start(app, new CategoryDetailBean(17, 125601, tag), entrance);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup();
    }

    @Test
    public void tagPageShowsCountsTagsPagedGridAndOpensDetail() throws Exception {
        CategoryDetailActivity activity = open(0).get();
        RecyclerView grid = activity.findViewById(R.id.category_detail_recyclerView);
        // Tag strip, the two wallpapers of page 1, then page 2 once the loading row is bound
        layout(activity.getWindow().getDecorView());
        waitFor(() -> {
            layout(activity.getWindow().getDecorView());
            return grid.getAdapter().getItemCount() == 4;
        });
        assertEquals("Sea", ((TextView) activity.findViewById(R.id.category_detail_title)).getText().toString());
        assertEquals(String.valueOf(17 + 6028), ((TextView) activity.findViewById(R.id.category_detail_likeNum)).getText().toString());
        RecyclerView tags = activity.findViewById(R.id.item_category_tag_list);
        assertEquals(2, tags.getAdapter().getItemCount());

        // The new wallpaper shows its badge until it is opened
        View first = grid.findViewHolderForAdapterPosition(1).itemView;
        waitFor(() -> first.findViewById(R.id.iv_new).getVisibility() == View.VISIBLE);
        first.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(WallPaperDetialActivity.class.getName(), detail.getComponent().getClassName());
        waitFor(() -> clicked(1));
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
