/*
 * Shows device images in a three-column grid whose first cell opens the camera, and sends a tapped
 * image to crop, to scan or straight to deliverResult. Launch extras set the title and the crop
 * and scan switches in initData. initViews sets up the grid and asks for storage permission. Once
 * that permission is held, AlbumPresenter loads the folders off the main thread and calls back
 * showFolderImages, which builds or refreshes the adapter. The system back key and the toolbar
 * back arrow both go through exitAlbum.
 */
package com.torvetec.module.photopick.album;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.calnenor.ad.commerce.CommonInterstitialManager;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.util.HandlerUtils;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.base.view.widget.recyclerview.ItemClickAdapter;
import com.torvetec.module.framework.base.view.widget.recyclerview.SpacingItemDecoration;
import com.torvetec.module.framework.d.DimenUtils;
import com.torvetec.module.photopick.R;
import com.torvetec.module.photopick.base.PhotoPickBaseActivity;
import com.torvetec.module.photopick.camera.CameraActivity;
import com.torvetec.module.photopick.crop.PhotoCropActivity;
import com.torvetec.module.photopick.scan.PhotoScanActivity;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AlbumActivity extends PhotoPickBaseActivity implements AlbumView {
  private RecyclerView recyclerView;
  private PhotoAlbumAdapter adapter;
  private FrameLayout bannerContainer;

  private final boolean enabled = true;
  private String title;
  private boolean cropEnabled = false;
  private boolean scanEnabled = false;

  /**
   * True when the launch intent says the album was opened from camera mode; the camera cell then
   * closes the album instead of starting another CameraActivity.
   */
  private boolean fromCameraMode = false;

  @Override
  public BasePresenter createPresenter() {
    // The casts of presenter to AlbumPresenter elsewhere in this class depend on this returning an
    // AlbumPresenter.
    return newPresenter();
  }

  @Override
  public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
    return INavigationBar.NavigationBarStyle.NORMAL;
  }

  @Override
  public void initToolbar(ToolbarHolder toolbarHolder) {
    toolbarHolder.getTitleView().setTextSize(16.5f);
    toolbarHolder.getTitleView().setTextColor(Color.WHITE);
    toolbarHolder.setTitle(getResources().getString(R.string.photopick_album_title));
    toolbarHolder.getBackView().setOnClickListener(this::onBackClicked);
  }

  private void onBackClicked(View v) {
    exitAlbum();
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    fromCameraMode = getIntent().getBooleanExtra("from_camera_mode", false);
    // A missing or empty title extra falls back to the default album title string.
    title = getIntent().getStringExtra("photopick_title");
    if (TextUtils.isEmpty(title)) {
      title = getResources().getString(R.string.photopick_album_title);
    }
    scanEnabled = getIntent().getBooleanExtra("photopick_scan_enable", false);
    cropEnabled = getIntent().getBooleanExtra("photopick_crop_enable", false);
  }

  @Override
  public int getLayoutId() {
    return R.layout.photopick_album_activity;
  }

  @Override
  public void initViews() {
    bannerContainer = findViewById(R.id.fl_banner_container);
    recyclerView = findViewById(R.id.photopick_album_activity_rv_photos);
    // Three columns with 1dp spacing between cells.
    GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
    recyclerView.setLayoutManager(layoutManager);
    SpacingItemDecoration spacingItemDecoration =
        new SpacingItemDecoration(DimenUtils.dp2px(1.0f));
    recyclerView.addItemDecoration(spacingItemDecoration);
    // Folder loading starts here; without storage permission the grid stays empty until the user
    // grants it.
    checkPermission();
  }

  public AlbumPresenter newPresenter() {
    return new AlbumPresenter(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The interstitial and the banner are requested right after the base onCreate; showBanner does
    // nothing when the container is null.
    CommonInterstitialManager.showCommonInterstitial(this);
    ((AlbumPresenter)presenter).showBanner(bannerContainer);
    HandlerUtils.runOnPagerStart(this, ()-> logAlbumShown());
  }

  private static void logAlbumShown() {
    EventReporter.reportNamedEvent("album_f000");
  }

  @Override
  public void onBackPressed() {
    exitAlbum();
  }

  /**
   * Request code 1111 matches the annotation, so EasyPermissions can run this method again once
   * both storage permissions are granted, and that run starts the folder load.
   */
  @AfterPermissionGranted(1111)
  private void checkPermission() {
    if (EasyPermissions.hasPermissions(this, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)) {
      ((AlbumPresenter)presenter).loadFolders();
    } else {
      EasyPermissions.requestPermissions(this, null, 1111, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE});
    }
  }

  /**
   * Same pattern with code 1112 for the camera; CameraActivity receives the scan switch, the title
   * and a flag marking that the album opened it.
   */
  @AfterPermissionGranted(1112)
  private void checkCameraPermission() {
    if (EasyPermissions.hasPermissions(this, CAMERA)) {
      Intent intent = new Intent(this, CameraActivity.class);
      intent.putExtra("photopick_scan_enable", scanEnabled);
      intent.putExtra("photopick_title", title);
      intent.putExtra("from_album_mode", true);
      startActivity(intent);
    } else {
      EasyPermissions.requestPermissions(this, null, 1112, new String[]{CAMERA});
    }
  }

  @Override
  public void showFolders(List<AlbumFolder> folders) {
  }

  @Override
  public void showFolderImages(String name, List<Uri> images) {
    // The first call creates the adapter with the camera cell on and wires up the click handling;
    // later calls only swap in the new list and redraw the whole grid.
    if (adapter == null) {
      adapter = new PhotoAlbumAdapter(this, images, true);
      adapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
          // the first cell is the camera entry
          if (position == 0) {
            if (fromCameraMode) {
              finish();
            } else {
              checkCameraPermission();
            }
            // The camera event is reported whether the album finishes or the camera is requested.
            EventReporter.reportNamedEvent("album_take_a000");
          } else {
            Uri uri = adapter.getItem(position);
            // Crop takes priority over scan: when both are on, the image goes to
            // PhotoCropActivity, which is told whether to scan afterwards; with neither on, the
            // uri goes to deliverResult.
            if (cropEnabled) {
              Intent intent = new Intent(AlbumActivity.this, PhotoCropActivity.class);
              intent.putExtra("uri_image", uri);
              intent.putExtra("photopick_scan_enable", scanEnabled);
              startActivityForResult(intent, -1);
            } else if (scanEnabled) {
              Intent intent = new Intent(AlbumActivity.this, PhotoScanActivity.class);
              intent.putExtra("uri_image", uri);
              startActivityForResult(intent, -1);
            } else {
              deliverResult(uri);
            }
            EventReporter.reportNamedEvent("album_photo_a000");
          }

        }

        @Override
        public boolean onItemLongClick(View view, int position) {
          return false;
        }
      });
      recyclerView.setAdapter(adapter);
    } else {
      adapter.setImages(images);
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Shared exit path for the toolbar back arrow and the system back key, so both report
   * album_back.
   */
  private void exitAlbum() {
    finish();
    EventReporter.reportNamedEvent("album_back");
  }

  @Override
  public void initListeners() {
  }

}
