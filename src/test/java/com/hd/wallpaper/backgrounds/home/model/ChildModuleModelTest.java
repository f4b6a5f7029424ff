package com.hd.wallpaper.backgrounds.home.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import testing.StandinHosts;

/**
 * The store's module pages as the home models fetch them from the stand-in theme store.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildModuleModelTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandinHosts hosts = new StandinHosts();

    // The repository answers on the main thread
    private static ModuleDataBean fetch(Observable<ModuleDataBean> request) throws InterruptedException {
        AtomicReference<ModuleDataBean> result = new AtomicReference<>();
        request.subscribe(result::set);
        for (int i = 0; i < 250 && result.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return result.get();
    }

    @Test
    public void rootModuleGivesTheTabsWithTheFirstScreenMarked() throws Exception {
        ModuleDataBean root = fetch(new RecommendModelImpl(app).requestData());
        assertEquals(2, root.getChildmodules().size());
        assertEquals("Hot", root.getChildmodules().get(0).getModuleName());
        assertEquals(1, root.getChildmodules().get(0).getFirstScreen());
    }

    @Test
    public void pagesFollowThePageCountAndRefreshStartsAgain() throws Exception {
        ChildModuleModel model = new ChildModuleModel(app, 101);
        ModuleDataBean first = fetch(model.requestPage());
        assertEquals(7, first.getChildmodules().get(0).getModuleLayout());
        assertFalse(model.isLastPage(first.getPageid(), first.getPages()));

        ModuleDataBean second = fetch(model.requestPage());
        assertEquals(2, second.getPageid());
        assertTrue(model.isLastPage(second.getPageid(), second.getPages()));
        assertNull(model.requestPage());

        assertEquals(1, fetch(model.requestRefresh()).getPageid());
    }
}
