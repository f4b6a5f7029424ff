package com.torvetec.module.photopick.camera;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.torvetec.module.photopick.crop.PhotoCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The camera (route /photopick/photopickCamera) takes the photo through the system camera and
 * hands it to crop like the album does.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void takesAPhotoWithTheSystemCameraAndHandsItToCrop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(CAMERA);
        Postcard postcard = new Postcard("/photopick/photopickCamera", "photopick");
        LogisticsCenter.completion(postcard);
        assertEquals(CameraActivity.class, postcard.getDestination());
        Intent intent = new Intent(app, CameraActivity.class)
                .putExtra("photopick_crop_enable", true)
                .putExtra("photopick_scan_enable", true);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();

        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the system camera writes the photo where it was asked to
        File photo = new File(new File(camera.getFilesDir(), "photopick/camera"), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);

        Intent crop = shadowOf(camera).getNextStartedActivity();
        assertEquals(PhotoCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), crop.getParcelableExtra("uri_image"));
    }
}
