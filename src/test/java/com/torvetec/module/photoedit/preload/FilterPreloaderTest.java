package com.torvetec.module.photoedit.preload;

import static org.junit.Assert.assertEquals;
import static testing.MainLoop.idle;

import android.app.Application;

import com.calnenor.ad.commerce.CommerceEnv;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.photoedit.filter.FilterHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import testing.StandinHosts;

@RunWith(RobolectricTestRunner.class)
public class FilterPreloaderTest {
    @Rule
    public final StandinHosts hosts = new StandinHosts();

    /** The preload at start loads the filter root and every catalog; FilterHelper then serves them without the server. */
    @Test
    public void preloadKeepsRootAndCatalogs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (CommerceEnv.instance == null) {
            // what the Application does at start
            CommerceEnv.init(app, true, "1", 1, "", 0, false, "", "", 0L, false, false, false);
        }

        // the app's own preloader already ran once in this JVM (the home starts it); start afresh
        Field kept = FilterHelper.class.getDeclaredField("cache");
        kept.setAccessible(true);
        ((Map<?, ?>) kept.get(null)).clear();
        new FilterPreloader().preloadFirstPage();
        idle(3000);
        hosts.server.stop();

        FilterHelper helper = new FilterHelper(app);
        // kept modules come at once; a miss would go to the stopped server and never arrive here
        List<ModuleDataBean> served = new ArrayList<>();
        helper.loadCatalogModules().subscribe(served::add);
        helper.loadModule(125781).subscribe(served::add);
        helper.loadModule(125791).subscribe(served::add);
        assertEquals(3, served.size());
        assertEquals(5, served.get(0).getChildmodules().size());
        assertEquals(3, served.get(1).getContents().size());
        assertEquals("换发", served.get(2).getModuleName());
    }
}
