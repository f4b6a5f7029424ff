/*
 * Runs the save and share screen for an edited photo passed as the intent data uri. The uri goes
 * into SaveViewModel, whose LiveData drives the preview and the remove-watermark view. Save and
 * share both decode the image through Glide on an io thread, adding the watermark when enabled.
 * Save writes the image to the gallery after the storage permission flow, then opens an ad screen
 * and finishes with RESULT_OK. Share writes a timestamped file under exportPath, and files there
 * are deleted after one day.
 */
package com.torvetec.module.photoedit.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.calnenor.ad.commerce.CommonInterstitialManager;
import com.calnenor.ad.commerce.ab.AdConfig;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.common.dialog.LoadingDialog;
import com.torvetec.module.common.dialog.RationaleDialog;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.util.ImageSaveUtils;
import com.torvetec.module.common.util.ShareUtils;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.image.ImageLoader;
import com.torvetec.module.framework.image.glide.GlideRequest;
import com.torvetec.module.photoedit.PhotoEditResources;
import com.torvetec.module.photoedit.util.EncryptedFileUtil;
import com.torvetec.module.photoedit.filter.FilterSavedAdActivity;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.List;

public class SaveActivity extends CommonActivity {

    private ImageView previewImage;
    private View removeWatermarkView;
    /**
     * Set in initData to the app-private exportPhoto folder. Share files are written there, and
     * the one-day cleanup scans it.
     */
    private String exportPath;

    @Override
    public BasePresenter createPresenter() {
        return createSaveViewModel();
    }

    /**
     * The uri travels as intent data, and initViews reads it back into the view model.
     */
    public static void start(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent(activity, SaveActivity.class);
        intent.setData(uri);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NORMAL;
    }

    @Override
    public void initToolbar(ToolbarHolder toolbarHolder) {
        toolbarHolder.getBackView().setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        exportPath = getFilesDir() + "/exportPhoto";
        EventReporter.reportEditSave();
    }

    @Override
    public int getLayoutId() {
        return PhotoEditResources.Layouts.activity_save;
    }

    /**
     * The uri must be stored before the observers below are added, because showWatermark reads
     * imageUri when it loads the preview.
     */
    @Override
    public void initViews() {
        ((SaveViewModel) presenter).imageUri.setValue(getIntent().getData());
        removeWatermarkView = findViewById(PhotoEditResources.Ids.save_remove_water_mark);
        previewImage = findViewById(PhotoEditResources.Ids.save_preview);
        Button saveToPhotoButton = findViewById(PhotoEditResources.Ids.save_save_to_photo);
        Button shareButton = findViewById(PhotoEditResources.Ids.save_share);
        saveToPhotoButton.setOnClickListener(this::onSaveClick);
        shareButton.setOnClickListener(this::onShareClick);

        ((SaveViewModel) presenter).watermarkEnabled.observe(this, this::showWatermark);
        ((SaveViewModel) presenter).removeWatermarkVisible.observe(this, this::setRemoveWatermarkVisible);

        //删除未被使用的临时文件，一天没用就删除
        Single.just(exportPath)
                .subscribeOn(Schedulers.io())
                .subscribe(SaveActivity::keepForOneDay, Throwable::printStackTrace);
    }

    /**
     * The interstitial starts loading while the permission check runs, so it may be ready when
     * FilterSavedAdActivity opens after a successful save.
     */
    private void onSaveClick(View view) {
        CommonInterstitialManager.getInstance().preloadAd(AdConfig.getInstance().getFeedId());
        checkWritePermission();
    }

    private void onShareClick(View view) {
        shareImage();
    }

    private void showWatermark(Boolean enableWatermark) {
        GlideRequest<Drawable> request = ImageLoader
                .with(this)
                .load(((SaveViewModel) presenter).imageUri.getValue());
        // No scale is passed, so the watermark is drawn at its intrinsic pixel size on the
        // FitCenter output inside a 30-pixel inset.
        if (enableWatermark) {
            // gravity 10: bottom right corner
            request = request.transforms(new FitCenter(),
                    new WatermarkTransformation(PhotoEditResources.Labels.watermark_torvetec, 10, new Rect(0, 0, 30, 30)));
        }
        request.into(previewImage);
    }

    private void setRemoveWatermarkVisible(Boolean visible) {
        // A null value is treated as visible, so the view only hides on an explicit false.
        if (visible == null || visible) {
            removeWatermarkView.setVisibility(View.VISIBLE);
        } else {
            removeWatermarkView.setVisibility(View.GONE);
        }
    }

    private static void keepForOneDay(String path) throws Exception {
        // 1000 * 60 * 60 * 24 = 86,400,000 ms, which is one day and fits in an int.
        EncryptedFileUtil.deleteExpiredDir(path, 1000 * 60 * 60 * 24);
    }

    public SaveViewModel createSaveViewModel() {
        return new SaveViewModel(this);
    }

    @Override
    public void onPermissionsGranted(int requestCode,
                                     List<String> perms) {
        // This binary literal equals the 878 passed to requestPermissions in checkWritePermission.
        if (requestCode == 0b1101101110) {     //878
            saveImage();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode,
                                    List<String> perms) {
        if (requestCode == 0b1101101110) {     //878
            // Only a permanent denial shows the rationale dialog. An ordinary denial does nothing,
            // so the user can tap save again.
            if (EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                RationaleDialog rationaleDialog = new RationaleDialog();
                rationaleDialog.setMessage(getString(PhotoEditResources.Strings.request_storage_permission_for_download));
                rationaleDialog.showDialog(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs when the user comes back from the screen opened by the rationale dialog. Permission
        // is checked again: if granted the save continues, otherwise a failed save result is
        // reported.
        if (requestCode == RationaleDialog.REQUEST_CODE_SETTINGS) {
            if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                saveImage();
            } else {
                EventReporter.reportEditSaveResult(false);
            }
        }
    }

    private void shareImage() {
        // The dialog is dismissed in doFinally, so it closes on success and on error.
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.showDialog(this);
        createBitmapSingle().flatMap(this::saveBitmapForShare)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(loadingDialog::dismiss)
                .subscribe(this::onShareFinished);
    }

    private SingleSource<Uri> saveBitmapForShare(Bitmap bitmap) throws Exception {
        // The millisecond timestamp keeps each share file name distinct, e.g. share_1700000000000.
        return ImageSaveUtils.saveBitmapToDir(this, exportPath, "share_" + System.currentTimeMillis(), bitmap);
    }

    /**
     * As a BiConsumer, this receives exactly one non-null argument: the saved uri or the error.
     */
    private void onShareFinished(Uri uri, Throwable error) throws Exception {
        if (error != null) {
            showToast(getString(PhotoEditResources.Strings.set_failed));
        } else {
            ShareUtils.share(this, uri.getPath(),
                    getString(PhotoEditResources.Strings.share));
        }
    }

    private void checkWritePermission() {
        if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            saveImage();
        } else {
            EasyPermissions.requestPermissions(this, null, 878, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Reached either directly when permission is already held, or after the grant or settings
     * callbacks.
     */
    private void saveImage() {
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.showDialog(this);
        createBitmapSingle()
                .flatMap(this::saveBitmapForSave)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(loadingDialog::dismiss)
                .subscribe(this::onSaveFinished);

    }

    private SingleSource<Uri> saveBitmapForSave(Bitmap bitmap) throws Exception {
        return ImageSaveUtils.saveBitmap(this, bitmap);
    }

    private void onSaveFinished(Uri uri, Throwable error) throws Exception {
        // A non-null uri means success. The result is set before finish() so the calling activity
        // receives RESULT_OK.
        if (uri != null) {
            FilterSavedAdActivity.start(SaveActivity.this, 1);
            EventReporter.reportEditSaveResult(true);
            setResult(RESULT_OK);
            finish();
            sendBroadcast(new Intent("SHOW_DIALOG"));
        } else {
            Toast.makeText(this, getString(PhotoEditResources.Strings.save_failed), Toast.LENGTH_SHORT
            ).show();
        }
    }

    private Single<Bitmap> createBitmapSingle() {
        // Single.just reads the uri at call time and rejects null, so the intent must carry a data
        // uri. observeOn moves decodeBitmap onto an io thread, which is required because it blocks
        // on Glide.
        return Single.just(((SaveViewModel) presenter).imageUri.getValue())
                .observeOn(Schedulers.io())
                .map(this::decodeBitmap);
    }

    private Bitmap decodeBitmap(Uri path) throws Exception {
        GlideRequest<Bitmap> request = ImageLoader.with(this)
                .asBitmap()
                .load(path);
        final int inset = 30;
        // Never null, because the SaveViewModel constructor sets it. With scale 1008, the
        // watermark is sized as if the image's long side were 1008 px. For example, a 2016 px wide
        // image gets a watermark and inset twice their nominal size.
        if (((SaveViewModel) presenter).watermarkEnabled.getValue()) {
            request = request.transform(new WatermarkTransformation(
                    PhotoEditResources.Labels.watermark_torvetec,
                    10,
                    new Rect(0, 0, inset, inset),
                    1008.0F));
        }
        // submit().get() blocks until Glide delivers the full-size bitmap or throws. A thrown
        // error reaches the subscriber as the error argument.
        return request.submit()
                .get();
    }

    @Override
    public void loadData() {
    }

}
