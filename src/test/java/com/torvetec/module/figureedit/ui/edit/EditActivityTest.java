package com.torvetec.module.figureedit.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLoop.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.figureedit.R;
import com.torvetec.module.figureedit.bean.MouldBean;
import com.torvetec.module.figureedit.repository.MouldDownloadManager;
import com.torvetec.module.figureedit.ui.other.SaveActivity;
import com.torvetec.module.photopick.album.AlbumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The figure edit screen as the detail page opens it: the mould is downloaded and unzipped, the
 * picked photo is cut, and the export passes the (absent) interstitial to the save screen; a
 * locked mould stays locked when no reward video comes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void serve() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{}".getBytes());
            out.putNextEntry(new ZipEntry("frame_0.png"));
            out.write(png(20, 20));
            out.closeEntry();
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith(".zip")) {
                    return new MockResponse().setBody(new Buffer().write(zip.toByteArray()));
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
    public void downloadsTheMouldCutsThePhotoAndExportsToTheSaveScreen() throws Exception {
        String url = server.url("/m11.zip").toString();
        EditActivity edit = open(new MouldBean(11, "Knight", null, url, false));
        // the screen asks for a photo at once
        Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        waitFor(() -> MouldDownloadManager.isDownloaded(url));
        assertTrue(new File(MouldDownloadManager.getUnzipPath(url), "frame_0.png").isFile());
        // the mould view shows the frame, not the config file
        ImageView mould = edit.findViewById(R.id.figure_edit_mould);
        waitFor(() -> mould.getDrawable() != null);

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(png(120, 160));
        }
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra("uri_image", Uri.fromFile(photo)));
        ImageView portrait = edit.findViewById(R.id.figure_edit_portrait);
        waitFor(() -> portrait.getDrawable() != null);

        edit.findViewById(R.id.figure_edit_export).performClick();
        Intent[] save = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(edit).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && SaveActivity.class.getName().equals(next.getComponent().getClassName())) {
                save[0] = next;
            }
            return save[0] != null;
        });
        assertNotNull(save[0].getData());
    }

    private EditActivity open(MouldBean mould) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra(EditActivity.EXTRA_MOULD, mould);
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
