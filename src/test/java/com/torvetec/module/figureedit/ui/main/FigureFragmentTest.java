package com.torvetec.module.figureedit.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLoop.waitFor;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.figureedit.R;
import com.torvetec.module.figureedit.repository.MouldRepository;
import com.torvetec.module.figureedit.bean.MouldBean;
import com.torvetec.module.figureedit.ui.detail.DetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import testing.AppHosts;

/**
 * The figure section the home screen loads by name: the home category and the others from the
 * module API, the moulds of the first one, and a mould opens its detail; pages are kept for a day;
 * the process start preloads the modules.
 */
@RunWith(RobolectricTestRunner.class)
public class FigureFragmentTest {

    @Rule
    public final AppHosts hosts = new AppHosts();

    private static final String MAIN = "{\"data\":{"
            + "\"125455\":{\"moduleId\":125455,\"moduleName\":\"Figures\",\"dataType\":1,"
            + "\"childmodules\":[{\"moduleId\":125457},{\"moduleId\":125458}]},"
            + "\"125457\":{\"moduleId\":125457,\"moduleName\":\"Home\",\"dataType\":2},"
            + "\"125458\":{\"moduleId\":125458,\"moduleName\":\"Cute\",\"dataType\":2}}}";
    private static final String HOME = "{\"data\":{\"125457\":{\"moduleId\":125457,\"moduleName\":\"Home\","
            + "\"contents\":[{\"contentInfo\":{\"mapid\":11,\"name\":\"Knight\",\"preview\":\"http://127.0.0.1:1/p11.png\","
            + "\"zipdownurl\":\"http://127.0.0.1:1/m11.zip\",\"haslock\":1}},"
            + "{\"contentInfo\":{\"mapid\":12,\"name\":\"No file\"}}]}}}";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void serveModules() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("/module/125455")) {
                    return new MockResponse().setBody(MAIN);
                }
                if (path.contains("/module/125457")) {
                    return new MockResponse().setBody(HOME);
                }
                return new MockResponse().setBody("{\"data\":{}}");
            }
        });
        server.start();
        ApiConfig.BASE_URL = server.url("").toString().replaceAll("/$", "");
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsTheCategoriesAndHomeMouldsAndOpensADetail() throws Exception {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment figures = (Fragment) Class.forName("com.torvetec.module.figureedit.ui.main.FigureFragment").newInstance();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, figures, "FigureFragment").commitNow();

        RecyclerView categories = figures.getView().findViewById(R.id.figure_main_rv_categories);
        RecyclerView moulds = figures.getView().findViewById(R.id.figure_main_rv_moulds);
        for (int i = 0; i < 300 && (categories.getAdapter().getItemCount() < 2 || moulds.getAdapter().getItemCount() < 1); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, categories.getAdapter().getItemCount());
        // only the mould with a file to download is listed, with its lock
        assertEquals(1, moulds.getAdapter().getItemCount());
        for (RecyclerView list : new RecyclerView[]{categories, moulds}) {
            list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 900, 600);
        }
        assertEquals("Home", ((TextView) categories.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        View mould = moulds.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, mould.findViewById(R.id.figure_main_mould_lock).getVisibility());

        mould.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        MouldBean bean = (MouldBean) detail.getSerializableExtra(DetailActivity.EXTRA_MOULD);
        assertEquals(11, bean.id);
        assertTrue(bean.locked);
    }

    @Test
    public void theProcessStartPreloadsTheMouldModules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the providers of the manifest as the process starts; Robolectric does not
        PackageManager packages = app.getPackageManager();
        for (ProviderInfo provider : packages.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
        StringBuilder paths = new StringBuilder();
        waitFor(() -> {
            RecordedRequest request = server.takeRequest(0, TimeUnit.SECONDS);
            paths.append(request == null ? "" : request.getPath());
            return paths.indexOf("/module/125458") >= 0;
        });
    }

    @Test
    public void aPageFetchedWithinADayComesFromTheCacheWithoutTheServer() throws Exception {
        MouldRepository repository = new MouldRepository(RuntimeEnvironment.getApplication());
        List<ModuleDataBean> pages = new ArrayList<>();
        repository.fetchPage(125457).subscribe(pages::add);
        for (int i = 0; i < 300 && pages.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int requests = server.getRequestCount();

        new MouldRepository(RuntimeEnvironment.getApplication()).fetchPage(125457).subscribe(pages::add);
        for (int i = 0; i < 300 && pages.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, pages.size());
        assertEquals("Home", pages.get(1).getModuleName());
        assertEquals(requests, server.getRequestCount());
    }
}
