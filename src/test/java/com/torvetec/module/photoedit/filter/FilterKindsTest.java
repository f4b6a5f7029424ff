package com.torvetec.module.photoedit.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.photoedit.filter.processor.Filter;
import com.torvetec.module.photoedit.filter.processor.OriginalFilter;
import com.torvetec.module.photoedit.filter.processor.remote.S3Client;
import com.torvetec.module.photoedit.util.FaceDetector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import testing.StandinHosts;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterKindsTest {
    @Rule
    public final StandinHosts hosts = new StandinHosts();
    private Application app;
    private String src;
    private Bitmap photo;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a device has an Android id; the graphics API sends it
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        FaceDetector.init(app);
        // modules kept by an earlier test name that test's server
        Field kept = FilterHelper.class.getDeclaredField("cache");
        kept.setAccessible(true);
        ((Map<?, ?>) kept.get(null)).clear();
        photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 300; x++) {
                photo.setPixel(x, y, Color.rgb(x * 255 / 300, y * 255 / 400, 90));
            }
        }
        File file = new File(app.getFilesDir(), "filter_src.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        src = file.getAbsolutePath();
    }

    /** Runs apply off the main thread, as Glide's transformation does, while the main looper delivers. */
    private Bitmap apply(Filter filter) throws Exception {
        Bitmap[] result = new Bitmap[1];
        Thread worker = new Thread(() -> result[0] = filter.apply(new BitmapPoolAdapter(), photo));
        worker.start();
        long end = System.currentTimeMillis() + 20000;
        while (worker.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    private List<Filter> storeFilters(int moduleId) throws Exception {
        ModuleDataBean[] loaded = new ModuleDataBean[1];
        new FilterHelper(app).loadModule(moduleId).subscribe(m -> loaded[0] = m);
        for (int i = 0; i < 500 && loaded[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ModuleDataBean module = loaded[0];
        List<Filter> filters = new ArrayList<>();
        for (ContentBean content : module.getContents()) {
            filters.add(FilterRepository.createFilter(app, module, content, src));
        }
        return filters;
    }

    /** Every kind of filter reaches a result image from the photo. */
    @Test
    public void everyKindGivesAResultImage() throws Exception {
        List<Filter> filters = new ArrayList<>();
        filters.add(new OriginalFilter(app));
        filters.addAll(FilterRepository.getSketchFilters(app, src));
        filters.addAll(FilterRepository.getBabyFaceFilters(app, src));
        filters.addAll(FilterRepository.getGenderSwapFilters(app, src));
        filters.addAll(storeFilters(FilterRepository.MODULE_OLD_AGE));
        filters.addAll(storeFilters(125787)); // bulge
        filters.addAll(storeFilters(125789)); // face templates
        filters.addAll(storeFilters(FilterRepository.MODULE_HAIR));

        for (Filter filter : filters) {
            assertNotNull(filter.getName(), filter);
            Bitmap result = apply(filter);
            assertNotNull(filter.getName() + " gave no image", result);
        }
    }

    /** A photo without a face fails the face filters before anything is uploaded. */
    @Test
    public void noFaceFailsBeforeUpload() throws Exception {
        photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);

        assertNull(apply(FilterRepository.getSketchFilters(app, src).get(1)));
        assertNull(apply(storeFilters(FilterRepository.MODULE_OLD_AGE).get(0)));
        assertEquals(null, S3Client.getInstance().getInfo(src));
    }
}
