package com.hd.wallpaper.backgrounds.home.view.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLoop.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.services.version.VersionRequester;
import com.hd.wallpaper.backgrounds.home.view.ContainerActivity;
import com.hd.wallpaper.backgrounds.mylike.MyLikeActivity;
import com.hd.wallpaper.backgrounds.version.VersionCache;
import com.hd.wallpaper.backgrounds.version.VersionChecker;
import com.qb.quwanptu.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandinServer;
import testing.ProcessState;
import testing.StandinHosts;

/**
 * The settings page in the container, its row to My likes, and its update check against the stand-in version
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreViewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandinHosts hosts = new StandinHosts();

    @Before
    public void setUp() throws Exception {
        VersionRequester.VERSION_SERVER = hosts.base + "/version/check";
        forgetVersion();
    }

    // The version answer is kept for the process; each check here asks the server again
    private static void forgetVersion() throws Exception {
        ProcessState.forget(VersionChecker.class, "sVersionInfo");
    }

    @After
    public void tearDown() {
        StandinServer.route("/version/check", request -> null);
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    // The container as the home's settings button opens it (NewHomePresenter.openSettings)
    private ContainerActivity openSettings() {
        Intent settings = new Intent(app, ContainerActivity.class)
                .putExtra("fragment_class", MoreView.class.getName());
        return Robolectric.buildActivity(ContainerActivity.class, settings).setup().get();
    }

    @Test
    public void settingsShowTheNewVersionFlagAndTheWallpaperSwitch() {
        app.getSharedPreferences("versionModel", Context.MODE_PRIVATE).edit()
                .putBoolean("key_has_new_version", true).commit();
        ContainerActivity settings = openSettings();

        assertEquals(View.VISIBLE, settings.findViewById(R.id.v_new_version).getVisibility());
        assertTrue(((SwitchCompat) settings.findViewById(R.id.sw_wallpaper)).isChecked());
    }

    @Test
    public void myLikesOpensFromItsRow() {
        openSettings().findViewById(R.id.tv_my_like).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MyLikeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void updateCheckShowsTheDialogWhenTheServerHasANewerVersion() throws Exception {
        StandinServer.route("/version/check", request -> StandinServer.Reply.json(
                "{\"version_code\":2,\"version_name\":\"2.0\",\"force_flag\":0,\"change_log\":\"Fixes\",\"dialog_data\":\"\"}"));
        ContainerActivity settings = openSettings();
        settings.findViewById(R.id.tv_check_update).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.tv_version_update));
    }

    @Test
    public void dailyCheckFindingANewerVersionWithoutDialogDataShowsNoDialog() throws Exception {
        StandinServer.route("/version/check", request -> StandinServer.Reply.json(
                "{\"version_code\":2,\"version_name\":\"2.0\",\"force_flag\":0,\"change_log\":\"Fixes\",\"dialog_data\":\"\"}"));
        ContainerActivity settings = openSettings();
        VersionChecker.checkDailyUpdate(settings);

        // The check is recorded on the main thread once the answer has been considered
        VersionCache cache = new VersionCache(app);
        waitFor(() -> cache.getLastUpdateTime() != 0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateCheckToastsNewestOrError() throws Exception {
        // The stand-in's version is the installed one (1)
        ContainerActivity settings = openSettings();
        settings.findViewById(R.id.tv_check_update).performClick();
        String newest = app.getString(R.string.version_update_newest);
        waitFor(() -> newest.equals(ShadowToast.getTextOfLatestToast()));

        hosts.server.stop();
        forgetVersion();
        settings.findViewById(R.id.tv_check_update).performClick();
        String error = app.getString(R.string.version_update_error);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }
}
