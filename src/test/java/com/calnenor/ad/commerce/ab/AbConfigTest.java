package com.calnenor.ad.commerce.ab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.calnenor.ad.commerce.CommerceEnv;
import com.calnenor.ad.commerce.ab.base.AbPrefs;
import com.cs.bd.ad.abtest.AbTestHttpHandler;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import standin.StandinServer;
import testing.ProcessState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A/B configs: requested from the A/B test center, stored, applied to the app switches and ad ids, refreshed by the
 * 8-hour alarm; defaults stand when there is no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AbConfigTest {

    private Application app;
    private StandinServer standin;
    private MockWebServer mock;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the app start's buy channel reaches the A/B managers on a worker thread: let it land first
        Field started = ABTestManager.class.getDeclaredField("instance");
        started.setAccessible(true);
        final ABTestManager startedManager = (ABTestManager) started.get(null);
        if (startedManager != null) {
            final Field keyword = ABTestManager.class.getDeclaredField("adKeyword");
            keyword.setAccessible(true);
            waitFor(() -> keyword.get(startedManager) != null);
        }
        // a fresh process: the managers are built once per process
        ProcessState.forget(AbManager.class, "instance");
        ProcessState.forget(ABTestManager.class, "instance");
        ProcessState.forget(AdConfig.class, "instance");
        ProcessState.forget(ABTestManager.class, "campaign");
        ProcessState.forget(ABTestManager.class, "keywordModules");
        ProcessState.forget(ABTestManager.class, "keywordModuleMaps");
        ProcessState.forget(ABTestManager.class, "updated");
        AbPrefs.instance = null;
        if (CommerceEnv.instance == null || CommerceEnv.instance.getAppContext() != app) {
            CommerceEnv.init(app, false, "1", 0, "", 0, false, "200", "200", System.currentTimeMillis(),
                    false, false, false);
        }
    }

    @After
    public void tearDown() throws Exception {
        if (standin != null) {
            standin.stop();
        }
        if (mock != null) {
            mock.shutdown();
        }
    }

    @Test
    public void appSwitchesAndVideoSwitchComeFromStandinServer() throws Exception {
        standin = new StandinServer();
        AbTestHttpHandler.AB_SERVER = standin.start(0) + "/abtestcenter/ab";

        final AbManager abManager = AbManager.getInstance();
        final Integer[] updates = new Integer[1];
        abManager.observeForever(count -> updates[0] = count);
        // the video ad switch: the manager that the Application made at start asks again, as its alarm does
        Field made = AdSwitchManager.class.getDeclaredField("instance");
        made.setAccessible(true);
        ((AdSwitchManager) made.get(null)).requestConfig();
        waitFor(() -> updates[0] != null && AbPrefs.getInstance(app).getBoolean("video_ad_switch", false));

        // sid 901: switches and pull-up settings (minutes) applied
        assertTrue(abManager.isWallpaperEnabled());
        assertTrue(abManager.isInnerAdEnabled());
        assertFalse(abManager.isUnlockPullEnabled());
        assertEquals(480 * 60 * 1000L, abManager.getPullupStartMillis());
        assertEquals(120 * 60 * 1000L, abManager.getPullupIntervalMillis());
        assertEquals(3, abManager.getDailyPullupLimit());
        assertEquals(50, AbPrefs.getInstance(app).getInt("sp_percent_for_tx", -1));
        // stored for the next start
        SharedPreferences cache = app.getSharedPreferences("AbManager", Context.MODE_PRIVATE);
        assertTrue(cache.getString("config_bean", "").contains("pullup_starttime"));
        assertTrue(abManager.isConfigValid());
    }

    @Test
    public void adKeywordFoundEarliestInCampaignSetsAdIds() throws Exception {
        mock = new MockWebServer();
        mock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"status\":200,\"datas\":{\"infos\":{\"abtest_id\":1,\"filter_id\":2,"
                        + "\"cfgs\":[{\"ad_keyword\":\"wallpaper\",\"true_module_id_7\":\"101\"},"
                        + "{\"ad_keyword\":\"camera\",\"true_module_id_7\":\"201\",\"true_module_id_11\":\"202\"}]}}}");
            }
        });
        mock.start();
        AbTestHttpHandler.AB_SERVER = mock.url("/abtestcenter/ab").toString();

        ABTestManager.createDefaultConfig();
        ABTestManager.updateFromCampaign("1", "fb_camera_wallpaper_0912");
        waitFor(() -> AdConfig.getInstance().getInterstitialId() == 201);

        assertTrue(mock.takeRequest().getRequestUrl().queryParameter("sid").equals("952"));
        assertEquals(202, AdConfig.getInstance().getSplashId());
        // ids the keyword does not name keep the production defaults
        assertEquals(0x2737, AdConfig.getInstance().getBannerId());
    }

    @Test
    public void defaultsStandWithoutAnswerUntilTheAlarmRefreshGetsOne() throws Exception {
        final AtomicInteger failedRequests = new AtomicInteger();
        final AtomicBoolean answer = new AtomicBoolean(false);
        mock = new MockWebServer();
        mock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!"901".equals(request.getRequestUrl().queryParameter("sid"))) {
                    return new MockResponse().setResponseCode(404);
                }
                if (!answer.get()) {
                    failedRequests.incrementAndGet();
                    return new MockResponse().setResponseCode(500);
                }
                return new MockResponse().setBody("{\"status\":200,\"datas\":{\"infos\":{\"abtest_id\":1,"
                        + "\"filter_id\":2,\"cfgs\":[{\"open_inner_ad\":1,\"show_wallpaper\":1}]}}}");
            }
        });
        mock.start();
        AbTestHttpHandler.AB_SERVER = mock.url("/abtestcenter/ab").toString();

        AbManager abManager = AbManager.getInstance();
        waitFor(() -> failedRequests.get() >= 1);

        assertTrue(abManager.isWallpaperEnabled());
        assertTrue(abManager.isInnerAdEnabled());
        assertFalse(abManager.isConfigValid());

        // the 8-hour alarm asks again
        answer.set(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(8));
        waitFor(() -> !abManager.isWallpaperEnabled());
        assertFalse(abManager.isInnerAdEnabled());
        assertTrue(abManager.isConfigValid());
    }

    // replies arrive on OkHttp threads and are handed to the main looper
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
