package com.hd.wallpaper.backgrounds.wallpaper.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.hd.wallpaper.backgrounds.wallpaper.model.WallpaperPagedModel;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;
import com.torvetec.module.common.base.model.remote.net.ApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import testing.AppHosts;
import testing.ProcessState;

/**
 * The module list opened from the wallpaper tab shows the module's loaded wallpapers in the detail
 * pager, from the tapped position.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperListActivityTest {

    @Rule
    public final AppHosts hosts = new AppHosts();

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        ProcessState.forget(WallpaperPagedModel.class, "instance");
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"data\":{\"125601\":{\"moduleId\":125601,\"dataType\":2,"
                + "\"pageid\":1,\"pages\":1,\"childmodules\":[],\"contents\":[{\"contentInfo\":{\"mapid\":1}},"
                + "{\"contentInfo\":{\"mapid\":2}},{\"contentInfo\":{\"mapid\":3}}]}}}"));
        server.start();
        ApiConfig.BASE_URL = server.url("/").toString().replaceAll("/$", "");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void listOpensTheModulesWallpapersAtTheTappedPosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperPagedModel model = WallpaperPagedModel.getInstance(app);
        model.loadContentPage(125601);
        for (int i = 0; i < 500 && model.getContentLiveData(125601).getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        WallpaperListActivity.start(app, 125601, 2);
        WallpaperListActivity list = Robolectric.buildActivity(WallpaperListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(WallPaperDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("key_position", -1));
        assertEquals(3, ((List<?>) detail.getSerializableExtra("key_list")).size());
        assertTrue(list.isFinishing());
    }
}
