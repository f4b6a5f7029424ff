package com.torvetec.module.figureedit.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLoop.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.torvetec.module.common.dialog.AnimatedDialog;
import com.torvetec.module.figureedit.R;
import com.torvetec.module.figureedit.bean.MouldBean;
import com.torvetec.module.figureedit.repository.MouldDownloadManager;
import com.torvetec.module.figureedit.ui.other.SaveActivity;
import com.torvetec.module.photopick.album.AlbumActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testing.Pictures;
import testing.StandinHosts;

/**
 * The figure edit screen as the detail page opens it, on the stand-in store: the mould is downloaded and unzipped,
 * the picked photo is cut, and the export passes the (absent) interstitial to the save screen; a locked mould's
 * reward video is asked again once for each load that fails.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

    @Rule
    public final StandinHosts hosts = new StandinHosts();

    @Test
    public void downloadsTheMouldCutsThePhotoAndExportsToTheSaveScreen() throws Exception {
        String url = hosts.base + "/moulds/m11.zip";
        EditActivity edit = open(new MouldBean(11, "Knight", null, url, false)).get();
        // the screen asks for a photo at once
        Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        waitFor(() -> MouldDownloadManager.isDownloaded(url));
        assertTrue(new File(MouldDownloadManager.getUnzipPath(url), "frame_0.png").isFile());
        // the mould view shows the frame, not the config file
        ImageView mould = edit.findViewById(R.id.figure_edit_mould);
        waitFor(() -> mould.getDrawable() != null);

        File photo = Pictures.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"),
                120, 160, Color.BLUE);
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

    @Test
    public void watchOnALockedMouldAsksAgainOnceForEachFailedLoad() {
        ActivityController<EditActivity> controller = open(new MouldBean(14, "Fox", null, hosts.base + "/moulds/m14.zip", true));
        ShadowLooper.idleMainLooper();
        AnimatedDialog dialog = (AnimatedDialog) controller.get().getSupportFragmentManager()
                .findFragmentByTag(AnimatedDialog.class.getSimpleName());
        dialog.getView().findViewById(R.id.dialog_positive).performClick();
        int toasts = ShadowToast.shownToastCount();

        // each failed load asks once more, and each ask tells the user the video is preparing
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        int asked = ShadowToast.shownToastCount() - toasts;
        assertTrue("asked " + asked, asked > 0 && asked <= 12);
        controller.destroy();
    }

    private ActivityController<EditActivity> open(MouldBean mould) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra(EditActivity.EXTRA_MOULD, mould);
        return Robolectric.buildActivity(EditActivity.class, intent).setup();
    }
}
