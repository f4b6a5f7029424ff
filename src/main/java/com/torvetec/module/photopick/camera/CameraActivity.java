package com.torvetec.module.photopick.camera;

import static android.Manifest.permission.CAMERA;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.photopick.R;
import com.torvetec.module.photopick.album.AlbumActivity;
import com.torvetec.module.photopick.base.PhotoPickBaseActivity;
import com.torvetec.module.photopick.crop.PhotoCropActivity;
import com.torvetec.module.photopick.files.FileUtils;
import com.torvetec.module.photopick.scan.PhotoScanActivity;

import java.io.File;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Takes a photo through the system camera, then hands it on like the album: crop, scan or the
 * result. The album button opens the album (or goes back to it when the camera came from there).
 */
public class CameraActivity extends PhotoPickBaseActivity {

    private static final int REQUEST_CAPTURE = 1;

    private String title;
    private boolean cropEnabled = false;
    private boolean scanEnabled = false;
    private boolean fromAlbumMode = false;
    /**
     * File the camera writes the photo to.
     */
    private File photoFile;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NORMAL;
    }

    @Override
    public void initData(Bundle extras) {
        title = getIntent().getStringExtra("photopick_title");
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.photopick_album_title);
        }
        scanEnabled = getIntent().getBooleanExtra("photopick_scan_enable", false);
        cropEnabled = getIntent().getBooleanExtra("photopick_crop_enable", false);
        fromAlbumMode = getIntent().getBooleanExtra("from_album_mode", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.photopick_camera_activity;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
        findViewById(R.id.photopick_camera_take).setOnClickListener(v -> checkCameraPermission());
        findViewById(R.id.photopick_camera_album).setOnClickListener(v -> openAlbum());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            checkCameraPermission();
        } else {
            String path = savedInstanceState.getString("photo_file");
            photoFile = path == null ? null : new File(path);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photo_file", photoFile.getAbsolutePath());
        }
    }

    @AfterPermissionGranted(1112)
    private void checkCameraPermission() {
        if (EasyPermissions.hasPermissions(this, CAMERA)) {
            takePhoto();
        } else {
            EasyPermissions.requestPermissions(this, null, 1112, new String[]{CAMERA});
        }
    }

    private void takePhoto() {
        File dir = new File(getFilesDir(), "photopick/camera");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Toast.makeText(this, getString(R.string.something_is_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // old photos are purged like the crop files
        FileUtils.deleteExpiredFiles(dir, 86400000L);
        photoFile = new File(FileUtils.createPhotoPath(dir.getAbsolutePath(), ".jpeg"));
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".photopick.fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.something_is_error) + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK) {
            return;
        }
        if (photoFile == null || !photoFile.exists() || photoFile.length() == 0) {
            Toast.makeText(this, getString(R.string.something_is_error), Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.fromFile(photoFile);
        if (cropEnabled) {
            Intent intent = new Intent(this, PhotoCropActivity.class);
            intent.putExtra("uri_image", uri);
            intent.putExtra("photopick_scan_enable", scanEnabled);
            startActivity(intent);
        } else if (scanEnabled) {
            Intent intent = new Intent(this, PhotoScanActivity.class);
            intent.putExtra("uri_image", uri);
            startActivity(intent);
        } else {
            deliverResult(uri);
        }
    }

    private void openAlbum() {
        if (fromAlbumMode) {
            finish();
            return;
        }
        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putExtra("photopick_title", title);
        intent.putExtra("photopick_crop_enable", cropEnabled);
        intent.putExtra("photopick_scan_enable", scanEnabled);
        intent.putExtra("from_camera_mode", true);
        startActivity(intent);
    }
}
