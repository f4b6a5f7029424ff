package com.torvetec.module.photoedit.preload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calnenor.ad.commerce.CommerceEnv;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.photoedit.filter.FilterHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class FilterPreloaderTest {
    private final StandinServer server = new StandinServer();
    private String oldBaseUrl;

    @Before
    public void setUp() throws Exception {
        oldBaseUrl = ApiConfig.BASE_URL;
        ApiConfig.BASE_URL = server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiConfig.BASE_URL = oldBaseUrl;
    }

    /** The preload at start loads the filter root and every catalog; FilterHelper then serves them without the server. */
    @Test
    public void preloadKeepsRootAndCatalogs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (CommerceEnv.instance == null) {
            // what the Application does at start
            CommerceEnv.init(app, true, "1", 1, "", 0, false, "", "", 0L, false, false, false);
        }

        FilterPreloader.getInstance().preloadFirstPage();
        for (int i = 0; i < 150; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();

        FilterHelper helper = new FilterHelper(app);
        ModuleDataBean root = helper.loadCatalogModules().blockingFirst();
        assertEquals(5, root.getChildmodules().size());
        ModuleDataBean oldAge = helper.loadModule(125781).blockingFirst();
        assertEquals(3, oldAge.getContents().size());
        assertEquals("换发", helper.loadModule(125791).blockingFirst().getModuleName());
    }
}
