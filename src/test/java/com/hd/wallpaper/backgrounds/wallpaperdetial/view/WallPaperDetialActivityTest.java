package com.hd.wallpaper.backgrounds.wallpaperdetial.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLoop.waitFor;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.wallpaper.backgrounds.util.WallpaperHelper;
import com.qb.quwanptu.camera.R;
import com.torvetec.module.common.ad.unlock.UnlockAdPresenter;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.local.WallPaperDbHelper;
import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.unlock.IUnlock;
import com.torvetec.module.common.router.vip.IVipService;
import com.torvetec.module.common.router.vip.VipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import testing.AppHosts;
import okio.Buffer;

/**
 * The detail page reached by map id (as HomeActivity opens it): one wallpaper from the store, like
 * and save, and the reward-video gate for users who are not VIP, opened by the reward's unlock.
 */
@RunWith(RobolectricTestRunner.class)
public class WallPaperDetialActivityTest {

    @Rule
    public final AppHosts hosts = new AppHosts();

    private MockWebServer server;
    private String host;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/launcherzthemestore/rest/store/resource/search")) {
                    String mapId = request.getRequestUrl().queryParameter("mapid");
                    return new MockResponse().setBody("{\"data\":{\"mapid\":" + mapId + ",\"name\":\"Blue bay\","
                            + "\"preview\":\"" + host + "/img/wp" + mapId + "\",\"downurl\":\"" + host + "/img/wp" + mapId + "\","
                            + "\"contentConfigInfo\":{\"likeCount\":3,\"downCount\":4,\"tagList\":[{\"id\":7,\"name\":\"Sea\"}]}}}");
                }
                if (path.startsWith("/img/")) {
                    return new MockResponse().setBody(new Buffer().write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        host = server.url("/").toString().replaceAll("/$", "");
        ApiConfig.HOST = host;
    }

    @After
    public void tearDown() throws Exception {
        ((VipService) RouterHelper.getService(IVipService.class)).setVip(false);
        server.shutdown();
    }

    private WallPaperDetialActivity openByMapId(int mapId) {
        Application app = RuntimeEnvironment.getApplication();
        WallPaperDetialActivity.start(app, mapId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WallPaperDetialActivity.class, intent).setup().get();
    }

    @Test
    public void vipUserLikesAndSavesTheWallpaperOpenedByMapId() throws Exception {
        ((VipService) RouterHelper.getService(IVipService.class)).setVip(true);
        WallPaperDetialActivity activity = openByMapId(1001);
        ViewPager pager = activity.findViewById(R.id.vp_wallpaper);
        waitFor(() -> pager.getAdapter().getCount() == 1);
        LinearLayout tags = activity.findViewById(R.id.ll_tags);
        assertEquals("Sea", ((TextView) tags.getChildAt(0)).getText().toString());

        // Like: a row in like_wallpaper and the like time in the prefs
        activity.findViewById(R.id.tv_like).performClick();
        waitFor(() -> countLikes(1001) == 1);
        waitFor(() -> activity.getSharedPreferences("WallPaperDetial", 0).getLong("last_unupload_like_time", 0) > 0);

        // Save: the picture lands in the download folder
        activity.findViewById(R.id.tv_save).performClick();
        ContentInfoBean item = new ContentInfoBean();
        item.setDownurl(host + "/img/wp1001");
        String local = WallpaperHelper.getLocalPath(activity, item);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(new File(local).length() > 0);
    }

    @Test
    public void chargedWallpaperIsSavedOnlyAfterTheRewardUnlock() throws Exception {
        WallPaperDetialActivity activity = openByMapId(1002);
        ViewPager pager = activity.findViewById(R.id.vp_wallpaper);
        waitFor(() -> pager.getAdapter().getCount() == 1);

        activity.findViewById(R.id.tv_save).performClick();
        waitFor(() -> activity.getString(R.string.video_ad_preparing).equals(ShadowToast.getTextOfLatestToast()));
        ContentInfoBean item = new ContentInfoBean();
        item.setDownurl(host + "/img/wp1002");
        File local = new File(WallpaperHelper.getLocalPath(activity, item));
        assertFalse(local.exists());

        // The reward granted as the ad's close callback grants it (wallpaper detail: mode 1, scene 1)
        new UnlockAdPresenter(activity, activity, 1002, 1, 1).getAdObservable().subscribe((ok, e) -> { });
        waitFor(() -> RouterHelper.getService(IUnlock.class).isUnlocked(1002));
        activity.findViewById(R.id.tv_save).performClick();
        waitFor(() -> local.length() > 0);
    }

    private static int countLikes(int mapId) {
        WallPaperDbHelper helper = new WallPaperDbHelper(RuntimeEnvironment.getApplication());
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT _id FROM like_wallpaper WHERE _id=" + mapId, null)) {
            return c.getCount();
        }
    }
}
