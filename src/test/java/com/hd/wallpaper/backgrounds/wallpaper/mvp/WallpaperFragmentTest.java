package com.hd.wallpaper.backgrounds.wallpaper.mvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLoop.waitFor;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hd.wallpaper.backgrounds.wallpaper.list.WallpaperListActivity;
import com.hd.wallpaper.backgrounds.wallpaper.model.WallpaperJumpModel;
import com.hd.wallpaper.backgrounds.wallpaper.model.WallpaperPagedModel;
import com.qb.quwanptu.camera.R;
import com.torvetec.module.common.base.model.remote.net.ApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import testing.AppHosts;
import testing.ProcessState;

/**
 * The wallpaper tab as the home screen adds it: one tab per catalog module, a three-column grid that
 * pages at its end, per-section retry, and the module list opened for a tapped cell.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperFragmentTest {

    @Rule
    public final AppHosts hosts = new AppHosts();

    private MockWebServer server;
    private volatile boolean catalogDown;

    @Before
    public void setUp() throws Exception {
        // The models are process singletons; each test is a fresh process start
        for (Class<?> model : new Class<?>[]{WallpaperPagedModel.class, WallpaperJumpModel.class}) {
            ProcessState.forget(model, "instance");
        }
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                String page = request.getRequestUrl().queryParameter("pageId");
                if (path.endsWith("/module/125600") && !catalogDown) {
                    return json("{\"data\":{\"125600\":{\"moduleId\":125600,\"dataType\":1,\"childmodules\":"
                            + "[{\"moduleId\":125601},{\"moduleId\":125602}]},"
                            + "\"125601\":{\"moduleId\":125601,\"moduleName\":\"Scenery\",\"dataType\":2},"
                            + "\"125602\":{\"moduleId\":125602,\"moduleName\":\"City\",\"dataType\":2}}}");
                }
                if (path.endsWith("/module/125601")) {
                    String contents = "1".equals(page) ? item(1) + "," + item(2) + "," + item(3) : item(4) + "," + item(5);
                    return json("{\"data\":{\"125601\":{\"moduleId\":125601,\"dataType\":2,\"pageid\":" + page
                            + ",\"pages\":2,\"childmodules\":[],\"contents\":[" + contents + "]}}}");
                }
                return new MockResponse().setResponseCode(500);
            }
        });
        server.start();
        ApiConfig.BASE_URL = server.url("/").toString().replaceAll("/$", "");
    }

    private static String item(int mapId) {
        return "{\"contentInfo\":{\"mapid\":" + mapId + ",\"preview\":\"http://127.0.0.1:9/wp" + mapId + "\"}}";
    }

    private static MockResponse json(String body) {
        return new MockResponse().setBody(body);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private FragmentActivity showTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new WallpaperFragment()).commitNow();
        return host;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 2000);
    }

    @Test
    public void tabShowsModulesPagesTheGridAndOpensTappedWallpaper() throws Exception {
        FragmentActivity host = showTab();
        TabLayout tabs = host.findViewById(R.id.tab_splitter_container);
        RecyclerView grid = host.findViewById(R.id.rv_content);
        waitFor(() -> tabs.getTabCount() == 2 && grid.getAdapter() != null);
        assertEquals("City", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_text)).getText().toString());
        waitFor(() -> grid.getAdapter().getItemCount() >= 3);

        // The first time ever, the first module's list opens by itself at index 0
        Intent auto = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WallpaperListActivity.class.getName(), auto.getComponent().getClassName());
        assertEquals(0, auto.getIntExtra("index", -1));

        // Binding the last cell loads page 2
        layout(host.getWindow().getDecorView());
        waitFor(() -> grid.getAdapter().getItemCount() == 5);

        // A tapped cell opens its module's list at its index
        layout(host.getWindow().getDecorView());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(WallpaperListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(125601, list.getIntExtra("module_id", 0));
        assertEquals(1, list.getIntExtra("index", -1));
    }

    @Test
    public void catalogErrorIsRetriedFromItsOwnSection() throws Exception {
        catalogDown = true;
        FragmentActivity host = showTab();
        View catalogError = host.findViewById(R.id.msl_catalog).findViewById(R.id.layout_error);
        waitFor(() -> catalogError.getVisibility() == View.VISIBLE);

        catalogDown = false;
        catalogError.findViewById(R.id.btn_refresh).performClick();
        TabLayout tabs = host.findViewById(R.id.tab_splitter_container);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals(View.GONE, catalogError.getVisibility());
    }
}
