package com.torvetec.module.photoedit.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLoop.idle;
import static testing.MainLoop.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hd.wallpaper.backgrounds.home.presenter.home.PhotoMaskNavigator;
import com.torvetec.module.common.util.ClickDebounce;
import com.torvetec.module.photoedit.R;
import com.torvetec.module.photoedit.crop.CropActivity;
import com.torvetec.module.photoedit.emoji.EmojiActivity;
import com.torvetec.module.photoedit.filter.FilterActivity;
import com.torvetec.module.photopick.album.AlbumActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import testing.Pictures;
import testing.ProcessState;
import testing.StandinHosts;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final StandinHosts hosts = new StandinHosts();

    @After
    public void resetRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    /** Opened by the route with a photo: keeps a working copy, offers filter, crop, stickers and save; Back asks first. */
    @Test
    public void loadsThePhotoOffersTheToolsAndAsksBeforeLeaving() throws Exception {
        File photo = Pictures.png(new File(app.getFilesDir(), "edit_src.png"), 400, 300, Color.RED);
        ARouter.getInstance().build("/photoedit/photoEditActivity")
                .withParcelable("uri_image", Uri.fromFile(photo))
                .withInt("enter_from", 1)
                .navigation(app);
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), route.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, route).setup().get();
        waitFor(() -> isWorkingCopy(activity.getIntent().getParcelableExtra("uri_image")));
        Uri copy = activity.getIntent().getParcelableExtra("uri_image");
        assertTrue(new File(copy.getPath()).length() > 0);
        waitFor(() -> activity.<android.widget.ImageView>findViewById(R.id.main_img).getDrawable() != null);

        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.main_catalog_filter).performClick();
        assertOpened(shadow, FilterActivity.class, copy);
        activity.findViewById(R.id.main_catalog_crop).performClick();
        assertOpened(shadow, CropActivity.class, copy);
        activity.findViewById(R.id.main_catalog_emoji).performClick();
        ShadowActivity.IntentForResult emoji = shadow.getNextStartedActivityForResult();
        assertEquals(EmojiActivity.class.getName(), emoji.intent.getComponent().getClassName());
        assertEquals(copy, emoji.intent.getData());
        // save: no interstitial comes, so the save page opens at once
        activity.findViewById(R.id.toolbar_right).performClick();
        ShadowActivity.IntentForResult save = shadow.getNextStartedActivityForResult();
        assertEquals(SaveActivity.class.getName(), save.intent.getComponent().getClassName());
        assertEquals(239, save.requestCode);
        assertEquals(copy, save.intent.getData());

        activity.onBackPressed();
        idle(100);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("return dialog");
        assertNotNull(dialog);
        assertFalse(activity.isFinishing());
    }

    /**
     * From a home entrance naming the sketch filter, unlocked for one use (as the guide grants it):
     * picker, editor, the filter screen opened on the sketch itself; a photo the filter fails on (no
     * face) takes the user back to the picker.
     */
    @Test
    public void aFilterErrorFromAHomeEntranceReopensThePicker() throws Exception {
        File photo = Pictures.png(new File(app.getFilesDir(), "no_face.png"),
                400, 300, Color.WHITE);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the navigator lives as long as the process and keeps the services of the app it first
        // met, and a tap soon after the last is dropped; this test's app is a new one
        ProcessState.forget(PhotoMaskNavigator.class, "instance");
        ProcessState.forget(ClickDebounce.class, "lastClickTime");
        PhotoMaskNavigator.getInstance().setSourceAndTarget(101, 1);
        PhotoMaskNavigator.getInstance().markPendingUnlock();
        PhotoMaskNavigator.getInstance().navigate(home, true, false);
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), picker.getComponent().getClassName());

        shadowOf(home).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("uri_image", Uri.fromFile(photo)));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(1, editor.getIntExtra("auto_enter_to", -1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, editor).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent filter = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());

        FilterActivity filterScreen = Robolectric.buildActivity(FilterActivity.class, filter).setup().get();
        waitFor(filterScreen::isFinishing);
        assertTrue(shadowOf(filterScreen).getResultIntent().getBooleanExtra("error_bool", false));
        shadowOf(main).receiveResult(filter, shadowOf(filterScreen).getResultCode(),
                shadowOf(filterScreen).getResultIntent());
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(main).getResultCode());

        shadowOf(home).receiveResult(editor, shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), again.getComponent().getClassName());
        // leaving the picker drops the one-use unlock
        shadowOf(home).receiveResult(again, Activity.RESULT_CANCELED, null);
    }

    /** The photo cannot be read before storage is allowed; once the user allows it, the photo loads. */
    @Test
    public void allowingStorageAfterAFailedReadLoadsThePhoto() throws Exception {
        File photo = new File(app.getFilesDir(), "not_yet_readable.png");
        Intent intent = new Intent(app, MainActivity.class).putExtra("uri_image", Uri.fromFile(photo));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(254, shadowOf(activity).getLastRequestedPermission().requestCode);

        // the user allows storage, and the photo can be read now
        Pictures.png(photo, 400, 300, Color.BLUE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(254, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse("the editor closed", activity.isFinishing());
        waitFor(() -> isWorkingCopy(activity.getIntent().getParcelableExtra("uri_image")));
    }

    private static boolean isWorkingCopy(Uri uri) {
        return uri != null && uri.getPath() != null && uri.getPath().contains("/photoeditMain/");
    }

    private static void assertOpened(ShadowActivity shadow, Class<?> screen, Uri image) {
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(626, next.requestCode);
        assertEquals(image, next.intent.getParcelableExtra("uri_image"));
    }
}
