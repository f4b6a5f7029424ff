package com.torvetec.module.framework.base.model.remote.net;

import android.app.Application;
import android.os.Looper;

import com.hd.wallpaper.backgrounds.category.model.remote.TagSearchApi;
import com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean.TagResourceResult;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.common.store.repository.ModuleDataRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import io.reactivex.observers.TestObserver;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import testing.AppHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseNetModelTest {

    @Rule
    public final AppHosts hosts = new AppHosts();

    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        server.start();
        String host = server.url("/").toString().replaceAll("/$", "");
        ApiConfig.BASE_URL = host;
        ApiConfig.HOST = host;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void storeModuleReplyIsFetchedWithItsParametersAndParsed() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"data\":{\"125505\":{\"moduleId\":125505,\"moduleName\":\"Emoji\",\"dataType\":0}}}"));

        TestObserver<ModuleDataBean> observer = new ModuleDataRepository(app).fetchModule(125505, 3).test();
        for (int i = 0; i < 500 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        observer.assertNoErrors();
        assertEquals("Emoji", observer.values().get(0).getModuleName());
        RecordedRequest request = server.takeRequest();
        HttpUrl url = request.getRequestUrl();
        assertEquals("GET", request.getMethod());
        assertEquals("/launcherzthemestore/rest/store/module/125505", url.encodedPath());
        assertEquals("3", url.queryParameter("pageId"));
        assertEquals(app.getPackageName(), url.queryParameter("pkgname"));
    }

    @Test
    public void typedRequestParsesTheBodyAndFailsOnAnHttpError() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":null}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        TagSearchApi api = new TagSearchApi(app);

        TagResourceResult result = api.searchTags(2, "41").blockingFirst();
        assertNotNull(result);
        HttpUrl url = server.takeRequest().getRequestUrl();
        assertEquals("41", url.queryParameter("tagid"));
        assertEquals("4", url.queryParameter("type"));

        TestObserver<TagResourceResult> failed = api.searchTags(2, "41").test();
        failed.await();
        failed.assertError(e -> e instanceof IOException && e.getMessage().contains("500"));
        assertTrue(failed.values().isEmpty());
    }
}
