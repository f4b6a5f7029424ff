/*
 * Previews the image whose URI arrives as intent data, then saves it to the gallery or shares it.
 * The URI sits in SaveViewModel.imageUri, where preview and export both read it, and
 * watermarkEnabled decides whether a watermark is drawn. Saving first checks write-storage
 * permission through EasyPermissions. It then decodes the bitmap with Glide on the io scheduler
 * and writes it out. On success it opens FilterSavedAdActivity, returns RESULT_OK and finishes.
 * Sharing writes a copy into a private export folder, and files older than a day there are cleaned
 * in the background when the views are set up.
 */
package com.torvetec.module.figureedit.ui.other;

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
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.vip.IVipService;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.util.HandlerUtils;
import com.torvetec.module.common.util.ImageSaveUtils;
import com.torvetec.module.common.util.ShareUtils;
import com.torvetec.module.figureedit.R;
import com.torvetec.module.figureedit.util.FigureCacheUtil;
import com.torvetec.module.photoedit.main.WatermarkTransformation;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.image.ImageLoader;
import com.torvetec.module.framework.image.glide.GlideRequest;

import io.reactivex.SingleSource;
import io.reactivex.Single;

import java.util.List;

public class SaveActivity extends CommonActivity {

    /**
     * A folder under the app's internal files dir, assigned in initData. The cleanup in initViews
     * and every share both write to or scan it.
     */
    private String exportDir;
    private ImageView previewImage;
    /**
     * Shown or hidden by the removeWatermarkMarkVisible observer.
     */
    private View removeWatermarkMark;

    private IVipService vipService;

    /**
     * Every (SaveViewModel) presenter cast in this class depends on createPresenter returning this
     * object.
     */
    public SaveViewModel createViewModel() {
        return new SaveViewModel(this);
    }

    public SaveActivity() {
        vipService = RouterHelper.getService(IVipService.class);
    }

    @Override
    public BasePresenter createPresenter() {
        return createViewModel();
    }

    /**
     * The caller receives RESULT_OK through its requestCode only after a successful gallery save.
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

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandlerUtils.runOnPagerStart(this, EventReporter::reportCutSave);
    }

    @Override
    public void initToolbar(ToolbarHolder toolbarHolder) {
        toolbarHolder.getBackView().setOnClickListener(this::onBackClicked);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        exportDir = getFilesDir() + "/exportPhoto";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_figure_save;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // The URI must be stored before the observers below are attached. Observing
        // watermarkEnabled calls applyWatermark at once with the false set in SaveViewModel's
        // constructor, and that loads imageUri.
        Uri uri = intent.getData();
        ((SaveViewModel) presenter).imageUri.setValue(uri);

        removeWatermarkMark = findViewById(R.id.save_remove_water_mark);
        previewImage = findViewById(R.id.save_preview);
        Button saveToPhotoButton = findViewById(R.id.save_save_to_photo);
        Button shareButton = findViewById(R.id.save_share);

        saveToPhotoButton.setOnClickListener(this::onSaveToPhotoClicked);
        shareButton.setOnClickListener(this::onShareClicked);
        ((SaveViewModel) presenter).watermarkEnabled.observe(this, this::applyWatermark);
        ((SaveViewModel) presenter).removeWatermarkMarkVisible.observe(this, this::setRemoveWatermarkVisible);

        // The cleanup runs on an io thread so the file scan does not block the UI; any error is
        // only printed.
        Single.just(exportDir)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(SaveActivity::cleanExpiredCache, Throwable::printStackTrace);
    }

    @Override
    public void initListeners() {

    }

    private void onSaveToPhotoClicked(View v) {
        if(!vipService.isVip()){
            // For non-VIP users, preloads the feed ad that FilterSavedAdActivity shows with
            // TYPE_SAVE once the save succeeds.
            CommonInterstitialManager.getInstance().preloadAd(AdConfig.getInstance().getFeedId());
        }

        ensureStoragePermissionAndSave();
    }

    private void onShareClicked(View v) {
        shareImage();
    }

    /**
     * Reloads the preview from imageUri on each watermark change; when the flag is false the image
     * loads untransformed.
     */
    private void applyWatermark(Boolean enabled) {
        GlideRequest<Drawable> requestBuilder = ImageLoader.with(this)
                .load(((SaveViewModel) presenter).imageUri.getValue());

        // The preview applies the FitCenter transformation before the watermark; the saved bitmap in
        // decodeBitmap applies only the watermark, with an extra 1008.0f argument.
        if(enabled){
            requestBuilder = requestBuilder.transforms(
                    new FitCenter(),
                    new WatermarkTransformation(
                            R.drawable.watermark_torvetec,
                            10,
                            new Rect(0, 0, 30, 30)
                    )
            );
        }

        requestBuilder
                .into(previewImage);
    }

    private void setRemoveWatermarkVisible(Boolean enabled) {
        // A null flag counts as visible, so the marker shows until a value says otherwise.
        if(enabled == null || enabled) {
            removeWatermarkMark.setVisibility(View.VISIBLE);
        } else {
            removeWatermarkMark.setVisibility(View.GONE);
        }
    }

    private static void cleanExpiredCache(String path) throws Exception {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, so the age limit is one day.
        FigureCacheUtil.deleteExpiredFiles(path, 24 * 60 * 60 * 1000);
    }


    /**
     * Links EasyPermissions results to the save action; both permission callbacks ignore any other
     * code.
     */
    private static final int REQUEST_CODE_SAVE_TO_PHOTO = 878;

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if(requestCode == REQUEST_CODE_SAVE_TO_PHOTO) {
            saveToPhoto();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A plain denial does nothing. Only when READ_EXTERNAL_STORAGE is reported as permanently
        // denied does the rationale dialog appear, and it leads to the settings screen.
        if(requestCode == REQUEST_CODE_SAVE_TO_PHOTO &&
                pub.devrel.easypermissions.EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            RationaleDialog dialog = new RationaleDialog();
            dialog.setMessage(getString(R.string.request_storage_permission_for_download));
            dialog.showDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code of the permission settings screen
        if(RationaleDialog.REQUEST_CODE_SETTINGS == requestCode){
            // On return from settings the save is retried if the permission is now held; otherwise
            // only the event is reported and nothing is saved.
            if(pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                saveToPhoto();
            }else{
                // 未授予读写文件权限
                EventReporter.reportCutSaveAction();
            }
        }

    }

    /**
     * doOnTerminate closes the loading dialog on success or error. Subscribing with a two-argument
     * callback sends both outcomes to onShared, so no error goes unhandled.
     */
    private void shareImage() {
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.showDialog(this);

        prepareBitmap()
                .flatMap(this::saveShareBitmap)
                .doOnTerminate(loadingDialog::dismiss)
                .subscribe(this::onShared);
    }

    private SingleSource<Uri> saveShareBitmap(Bitmap bitmap) throws Exception {
        // The current time in milliseconds gives each shared file a different name prefix.
        String prefix = "share_" + System.currentTimeMillis();
        return ImageSaveUtils.saveBitmapToDir(this, exportDir, prefix, bitmap);
    }

    /**
     * Nothing moves the result back to the main thread, so this runs on the io thread and the
     * toast goes through runOnUiThread. The share receives the URI's file path, not the URI
     * string.
     */
    private void onShared(Uri uri, Throwable error) throws Exception {
        if(error != null) {
            runOnUiThread(() -> showToast(getString(R.string.set_failed)));
        } else {
            ShareUtils.share(this, uri.getPath(), getString(R.string.share));
        }
    }

    /**
     * When permission is missing, the request's outcome comes back through onPermissionsGranted or
     * onPermissionsDenied with REQUEST_CODE_SAVE_TO_PHOTO; otherwise the save starts at once.
     */
    private void ensureStoragePermissionAndSave() {
        // 检查是否可以保存到相册
        // 检查是否已授予SD权限
        boolean hasPermission = pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if(hasPermission){
            saveToPhoto();
        }else{
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, null, REQUEST_CODE_SAVE_TO_PHOTO, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * Same pipeline as shareImage, except the bitmap goes to the gallery through
     * ImageSaveUtils.saveBitmap.
     */
    private void saveToPhoto() {
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.showDialog(this);

        prepareBitmap()
                .flatMap(this::saveToGallery)
                .doOnTerminate(loadingDialog::dismiss)
                .subscribe(this::onSaved);
    }

    private SingleSource<Uri> saveToGallery(Bitmap bitmap) throws Exception {
        return ImageSaveUtils.saveBitmap(this, bitmap);
    }

    /**
     * Success means a non-null URI; otherwise the error is not inspected and only a toast is
     * shown. The ad page starts before finish so it comes up as this screen closes, and setResult
     * comes before finish so the caller receives RESULT_OK.
     */
    private void onSaved(Uri uri, Throwable error) throws Exception {
        if(uri != null) {
            // 显示保存成功广告页
            FilterSavedAdActivity.start(this, FilterSavedAdActivity.TYPE_SAVE);
            // 统计数据
            EventReporter.reportCutSaveAction();
            setResult(RESULT_OK);
            finish();

            Intent intent = new Intent("SHOW_DIALOG");
            sendBroadcast(intent);

        } else {
            runOnUiThread(this::showSaveFailedToast);
        }
    }

    private void showSaveFailedToast() {
        Toast toast = Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The URI is read when the chain is built, and decoding happens on the io scheduler because
     * decodeBitmap blocks.
     */
    private Single<Bitmap> prepareBitmap() {
        Uri uri = ((SaveViewModel) presenter).imageUri.getValue();
        return Single.just(uri)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(this::decodeBitmap);
    }

    /**
     * submit().get() blocks until Glide delivers the bitmap, and Glide refuses to do that on the
     * main thread, hence the io scheduler in prepareBitmap.
     */
    private Bitmap decodeBitmap(Uri uri) throws Exception {
        GlideRequest<Bitmap> requestBuilder = ImageLoader.with(this)
                .asBitmap()
                .load(uri);
        // The flag is read at save time, so the exported bitmap follows the current preview state.
        boolean transacted = ((SaveViewModel) presenter).watermarkEnabled.getValue();
        if(transacted) {
            requestBuilder = requestBuilder.transform(new WatermarkTransformation(
                    R.drawable.watermark_torvetec, 10, new Rect(0, 0, 30, 30), 1008.0f));
        }
        return requestBuilder
                .submit()
                .get();
    }

}
