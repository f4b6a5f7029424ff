/*
 * Runs the photo editing screen: it gets an image from the "uri_image" extra or a gallery pick,
 * decodes it scaled to at most 1.3 times the screen size on an IO thread, and writes the bitmap
 * under the app's files dir. It then stores the resulting Uri in the view model's imageUri
 * LiveData, whose observer loads the preview. The filter, crop, emoji and save actions pass the
 * current Uri to child activities through runWithImage, and onActivityResult either replaces
 * imageUri or finishes the screen. Pending prompt flags are read and cleared in onResume. Saving
 * and leaving first try to show an ad, and the action runs in its callback or at once if no ad is
 * shown.
 */
package com.torvetec.module.photoedit.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Consumer;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.calnenor.ad.bean.BaseAdBean;
import com.calnenor.ad.commerce.AdShowHelper;
import com.calnenor.ad.commerce.ab.ABTestManager;
import com.torvetec.module.common.ad.AdListener;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.common.dialog.CommonAlertDialog;
import com.torvetec.module.common.dialog.DialogFragmentInterface;
import com.torvetec.module.common.dialog.LoadingDialog;
import com.torvetec.module.common.dialog.RationaleDialog;
import com.torvetec.module.common.dialog.fivestar.FiveStarDialog;
import com.torvetec.module.common.dialog.reward.RewardDialog;
import com.torvetec.module.common.dialog.reward.RewardModelType;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.util.ImageSaveUtils;
import com.torvetec.module.common.util.ImageSize;
import com.torvetec.module.common.util.toast.ToastUtils;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.image.ImageLoader;
import com.torvetec.module.framework.image.glide.GlideRequest;
import com.torvetec.module.photoedit.R;
import com.torvetec.module.photoedit.crop.CropActivity;
import com.torvetec.module.photoedit.emoji.EmojiActivity;
import com.torvetec.module.photoedit.util.EncryptedFileUtil;
import com.torvetec.module.photoedit.filter.FilterActivity;
import com.torvetec.module.photoedit.filter.ad.FilterSaveSuccessManager;
import com.torvetec.module.photoedit.stats.EditAdManager;
import com.torvetec.module.photoedit.stats.InterstitialAdManager;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Future;

/**
 * 编辑页面
 */
@SuppressWarnings("unchecked")
public class MainActivity extends CommonActivity<MainViewModel> implements AdListener, DialogFragmentInterface.OnDialogClickListener, RewardDialog.AdShowListener {

    private static final String TAG = "MainActivity";

    private ImageView          previewImage;
    /**
     * Both come from intent extras and are handed on to the child editors; an autoEnterTo of -1
     * turns off the automatic jump in onImageReady.
     */
    private int                enterFrom, autoEnterTo;
    /**
     * Hidden once the view model reports VIP state true; a later false does not show it again.
     */
    private MenuItemView       goldItem;
    /**
     * Directory under the app's files dir where compressed bitmaps are written; cleanCache removes
     * entries older than a day from it.
     */
    private String             photoPath;
    private FrameLayout        bannerAdContainer;
    /**
     * Read and reset in onResume; popupWallpaperDialog is also carried through saved instance
     * state.
     */
    private boolean            popupWallpaperDialog = false, fiveStarStep2Pending = false, fiveStarStep3Pending = false, rewardDialogPending = false;
    /**
     * Taken once when the activity is constructed, and shared by the save and give-up ad attempts.
     */
    private int                adPositionId         = ABTestManager.getInstance().getAdPositionId();
    /**
     * Makes the automatic jump to the filter screen happen at most once for this activity
     * instance.
     */
    private boolean            autoFilterDone       = false;
    /**
     * Uri whose size read failed while storage permission was missing, kept so it can be loaded
     * again once permission is granted.
     */
    private Uri                pendingLoadUri;

    @Override
    public MainViewModel createPresenter() {
        return createViewModel();
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NORMAL;
    }

    @Override
    public void initToolbar(ToolbarHolder holder) {
        holder.getBackView().setOnClickListener(this::onBackClick);
        holder.setRightText(getString(R.string.edit_save));
        holder.getRightView().setOnClickListener(this::onSaveClick);
    }

    private void onBackClick(View v) {
        showGiveUpDialog();
    }

    private void onSaveClick(View v) {
        // showAd returning false means no ad was shown, so the save runs immediately; otherwise
        // the listener runs it after the ad. Either way the save event is reported once.
        if (!AdShowHelper.showAd(this, adPositionId, new flow.frame.ad.requester.AdRequestResult.OnResultListener() {
            @Override
            public void onResult(flow.frame.ad.requester.AdRequestResult requester) {
                proceedWithImage();
                EventReporter.reportEditMainSave();
            }
        })) {
            AdShowHelper.onAdNotShown(adPositionId);
            proceedWithImage();
            EventReporter.reportEditMainSave();
        }
        // Called on every click whatever the branch, and its result is not used.
        InterstitialAdManager.getInstance(this).canShowAd();
    }

    private void saveImage(Uri uri) {
        // Uses 239 as the request code; onActivityResult finishes this screen when the save screen
        // returns RESULT_OK.
        SaveActivity.start(this, uri, 239);
    }

    private void proceedWithImage() {
        // Also used by onResume and onRewardGranted, so every save path goes through the same
        // image checks.
        runWithImage(this::saveImage);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        photoPath = getFilesDir() + "/photoeditMain";
        Intent in = getIntent();
        enterFrom = in.getIntExtra("enter_from", 0);
        // The default of -1 means no automatic jump to a specific editor.
        autoEnterTo = in.getIntExtra("auto_enter_to", -1);
        // Loads the ad ahead of time so the save and give-up actions can show it.
        AdShowHelper.loadAd(adPositionId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    private void runWithImage(Consumer<Uri> consumer) {
        // A null drawable means the preview has not loaded yet; the action is dropped after a
        // toast rather than queued.
        if (previewImage.getDrawable() == null) {
            showToast(getString(R.string.loading));
            return;
        }
        // Both intrinsic sides must be above 100 px, so a 100x500 image is refused. The Uri handed
        // on is the view model's current imageUri, not one read from the view.
        if (previewImage.getDrawable().getIntrinsicWidth() > 100 && previewImage.getDrawable().getIntrinsicHeight() > 100) {
            consumer.accept(presenter.imageUri.getValue());
        } else {
            Toast.makeText(this, getString(R.string.this_image_is_under_the_min_size), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initViews() {
        previewImage = findViewById(R.id.main_img);
        goldItem = findViewById(R.id.main_catalog_gold);

        MenuItemView filterItem = findViewById(R.id.main_catalog_filter);
        MenuItemView emojiItem = findViewById(R.id.main_catalog_emoji);
        MenuItemView cropItem = findViewById(R.id.main_catalog_crop);

        filterItem.setOnClickListener(this::onFilterClick);
        cropItem.setOnClickListener(this::onCropClick);
        emojiItem.setOnClickListener(this::onEmojiClick);

        Uri uri = getIntent().getParcelableExtra("uri_image");

        // With no usable Uri, the gallery picker starts and its result arrives in onActivityResult
        // under 2141.
        if (uri == null || uri.equals(Uri.EMPTY)) {
            pickImageFromGallery();
        } else {
            loadAndCompressImage(uri);
        }

        // The image load finishes asynchronously and sets imageUri on the main thread. LiveData
        // then delivers that value to this active observer.
        presenter.imageUri.observe(this, this::showImage);
        presenter.vipState.observe(this, this::onVipChanged);

        bannerAdContainer = findViewById(R.id.main_banner_ad);
        EditAdManager.getInstance(this).setBannerVisible(true);

        // Deletion of expired cache files runs on an IO thread, and errors are only printed.
        Single.just(photoPath)
                .subscribeOn(Schedulers.io())
                .subscribe(MainActivity::cleanCache, Throwable::printStackTrace);
    }

    private void onFilterClick(View view) {
        // Each menu item reports its own label before the size check, so the event is recorded
        // even when the action is then refused.
        EventReporter.reportEditMainFromA("2");
        runWithImage(this::startFilter);
    }

    private void startFilter(Uri uri) {
        // All three editors use 626 as the request code, so one branch in onActivityResult handles
        // what any of them returns.
        FilterActivity.start(this, uri, enterFrom, 626);
    }

    private void onCropClick(View view) {
        EventReporter.reportEditMainFromA("1");
        runWithImage(this::startCrop);
    }

    private void startCrop(Uri uri) {
        CropActivity.start(this, uri, enterFrom, 626);
    }

    private void onEmojiClick(View view) {
        EventReporter.reportEditMainFromA("3");
        runWithImage(this::startEmoji);
    }

    private void startEmoji(Uri uri) {
        EmojiActivity.startForResult(this, uri, enterFrom, 626);
    }

    private void onVipChanged(Boolean aBoolean) {
        if (aBoolean) {
            goldItem.setVisibility(View.GONE);
        }

        // Reloads the preview when VIP state changes, if an image is already set.
        if (presenter.imageUri.getValue() != null) {
            showImage(presenter.imageUri.getValue());
        }
    }

    private static void cleanCache(String path) throws Exception {
        // DAY_IN_MILLIS sets the expiry age to one day.
        EncryptedFileUtil.deleteExpiredDir(path, DateUtils.DAY_IN_MILLIS);
    }

    private void showImage(Uri uri) {
        // Writes the shown Uri into the same "uri_image" extra that initViews reads.
        getIntent().putExtra("uri_image", uri);
        // Loads the view model's current value rather than the parameter; the two match when this
        // is called from the observer or onVipChanged.
        ImageLoader.with(this)
                .load(presenter.imageUri.getValue())
                .optionalFitCenter()
                .into(previewImage);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the VIP material flag into readyState and the pending save flag, under the same
        // keys onSaveInstanceState writes.
        if (savedInstanceState.getBoolean("use vip material", false)) {
            presenter.readyState.setValue(true);
        }
        if (savedInstanceState.getBoolean("should popup wallpaper setting dialog", false)) {
            popupWallpaperDialog = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // readyState may not have a value yet, and in that case nothing is stored for it.
        if (presenter.readyState.getValue() != null) {
            outState.putBoolean("use vip material", presenter.readyState.getValue());
        }
        outState.putBoolean("should popup wallpaper setting dialog", popupWallpaperDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EditAdManager.getInstance(this).setBannerVisible(false);
        // A non-null result from FiveStarDialog.show counts as shown. All pending prompts are then
        // cleared, so one resume shows at most one prompt.
        if (fiveStarStep2Pending && FiveStarDialog.show(this, "five_start", "2") != null) {
            fiveStarStep2Pending = fiveStarStep3Pending = popupWallpaperDialog = rewardDialogPending = false;
            return;
        }
        if (fiveStarStep3Pending && FiveStarDialog.show(this, "five_start", "3") != null) {
            fiveStarStep2Pending = fiveStarStep3Pending = popupWallpaperDialog = rewardDialogPending = false;
            return;
        }
        // The rating flags are cleared even when no dialog was shown, so a failed show is not
        // retried on the next resume.
        fiveStarStep2Pending = fiveStarStep3Pending = false;

        // A pending flag reruns the save flow, which still goes through runWithImage's checks.
        if (popupWallpaperDialog) {
            proceedWithImage();

            popupWallpaperDialog = rewardDialogPending = false;
        } else if (rewardDialogPending) {
            // The reward dialog is attempted once, and the flag is cleared whatever the outcome.
            RewardDialog.newInstance(this, "reward_dialog", RewardModelType.UNLOCK_PAY);
            rewardDialogPending = false;
        } else {
            rewardDialogPending = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is released only when the activity is finishing, not when it is paused for a
        // child activity.
        if (isFinishing()) {
            releaseBannerAd();
        }
    }

    /**
     * 图片按比例缩小到不超过屏幕尺寸的1.3倍
     *
     * @param uri 传入的图片地址
     */
    private void loadAndCompressImage(Uri uri) {
        ImageSize imageSize;
        try {
            // If the size cannot be read, a missing storage permission leads to a request with the
            // Uri kept for retry. Any other failure shows an error and finishes.
            imageSize = ImageSaveUtils.readImageSize(this, uri);
        } catch (Exception e) {
            Log.e(TAG, "compressAndSetImage: ", e);
            if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                pendingLoadUri = uri;
                // A grant arrives in onPermissionsGranted under 254, and onActivityResult also
                // checks 254.
                pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission_for_download), 254, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
            } else {
                ToastUtils.show(getString(R.string.something_is_error) + e.getMessage(), 2000);
                finish();
            }
            return;
        }
        int sizeW = imageSize.getWidth();
        int sizeH = imageSize.getHeight();
        GlideRequest<Bitmap> request = ImageLoader.with(this)
                .asBitmap()
                .load(uri)
                .optionalCenterCrop();
        // A zero width or height is treated as unknown size, and the request is submitted without
        // an override.
        if (sizeH != 0 && sizeW != 0) {
            Display display = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            int targetW = (int) (outSize.x * 1.3f);
            int targetH = (int) (outSize.y * 1.3f);
            // 图片宽高按比例缩小到不超过目标值
            if (sizeH > targetH) {
                sizeW = sizeW * targetH / sizeH;
                sizeH = targetH;
            }
            // This check uses the width already reduced above, so both limits hold afterward and
            // the aspect ratio is kept up to integer truncation.
            if (sizeW > targetW) {
                sizeH = sizeH * targetW / sizeW;
                sizeW = targetW;
            }
            request = request.override(sizeW, sizeH);
        }
        // doFinally dismisses the dialog on both success and error.
        LoadingDialog dialog = new LoadingDialog();
        dialog.showDialog(this);
        // submit() starts the load at once. Future.get then blocks on the IO thread,
        // compressBitmap writes the bitmap, and the resulting Uri comes back on the main thread.
        Single.just(request.submit())
                .observeOn(Schedulers.io())
                .map(Future::get)
                .flatMap(this::compressBitmap)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(dialog::dismissDialog)
                .subscribe(new SingleObserver<Uri>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Uri uri) {
                        handleImage(uri);
                    }

                    private void handleImage(Uri uri) {
                        if (presenter != null && presenter.imageUri != null) {
                            presenter.imageUri.setValue(uri);
                        }
                        onImageReady(uri);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in decoding or saving ends the activity after a toast.
                        Log.e(TAG, "onError: ", e);
                        showToast(getString(R.string.something_is_error));
                        finish();
                    }
                });
    }

    private SingleSource<Uri> compressBitmap(Bitmap bitmap) throws java.lang.Exception {
        // A millisecond timestamp in the file name keeps successive compressions from overwriting
        // each other in photoPath.
        return ImageSaveUtils.saveBitmapToDir(this,
                photoPath, "compress_" + System.currentTimeMillis(), bitmap);
    }

    private void onImageReady(Uri uri) {
        // 标记是否已自动跳转到具体页面（避免原图加载之后再次跳转）
        if (!autoFilterDone && autoEnterTo != -1) {
            autoFilterDone = true;
            FilterActivity.startWithAutoEnter(this, uri, enterFrom, autoEnterTo, 626);
        } else {
            // Any enterFrom value other than 9 or 101 reports nothing.
            switch (enterFrom) {
                case 9:
                    EventReporter.reportEditMainFromF("2");
                    break;
                case 101:
                    EventReporter.reportEditMainFromF("1");
                    break;
            }
        }
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The picked image comes back in onActivityResult under 2141.
        startActivityForResult(intent, 2141);
    }

    private void showGiveUpDialog() {
        // The "return dialog" tag is what onDialogClick matches to handle the buttons.
        new CommonAlertDialog.Builder()
                .setMessage(getString(R.string.sure_give_up))
                .setPositiveButton(getString(android.R.string.ok), R.drawable.bg_white_contour_ring)
                .setNegativeButton(getString(android.R.string.cancel), R.drawable.bg_yellow_ring)
                .show(this, "return dialog");
    }

    @Override
    public void onBackPressed() {
        // The back key asks for confirmation instead of leaving directly.
        showGiveUpDialog();
    }

    private void retryLoadImage() {
        loadAndCompressImage(pendingLoadUri);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 254 is the code used by the permission request in loadAndCompressImage.
        if (requestCode == 254) {
            retryLoadImage();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The rationale dialog appears only when the permission is permanently denied; an ordinary
        // denial does nothing here.
        if ((requestCode == 254 || requestCode == 878) && pub.devrel.easypermissions.EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            RationaleDialog dialog = new RationaleDialog();
            dialog.setMessage(getString(R.string.request_storage_permission_for_download));
            dialog.showDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2141: {
                // A cancelled or empty pick finishes the screen, since there is nothing to edit.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    FilterSaveSuccessManager.getInstance(null).preload();
                    loadAndCompressImage(data.getData());
                } else {
                    finish();
                }
                break;
            }
            case 239: {
                // When the save screen returns OK, this editor closes too.
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            }

            case 254: {
                // The permission is checked again: the load is retried if it is now held, and the
                // screen finishes otherwise.
                if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    retryLoadImage();
                } else {
                    finish();
                }
                break;
            }
            case 626: {
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    FilterSaveSuccessManager.getInstance(null).preload();
                    // The edited Uri replaces imageUri, and the observer loads it into the
                    // preview. An "is_use_vip" extra marks readyState, which is persisted across
                    // recreation.
                    presenter.imageUri.setValue(data.getData());
                    if (data.getBooleanExtra("is_use_vip", false)) {
                        presenter.readyState.setValue(true);
                    }
                } else if (resultCode == 4343) {
                    if (data != null && data.getBooleanExtra("error_bool", false)) {
                        presenter.disableAutoUnlock();
                        setResult(RESULT_CANCELED, data);
                    }
                    finish();
                }
                break;
            }
        }

    }

    public MainViewModel createViewModel() {
        return new MainViewModel(this);
    }

    @Override
    public void onDialogClick(com.torvetec.module.common.dialog.DialogHandle dialog, View button, int which) {
        String tag = dialog.getTag();
        int id = button.getId();
        // Only the give-up dialog is handled. Positive tries an ad and finishes after it, or at
        // once if none is shown; negative only dismisses.
        if ("return dialog".equals(tag)) {
            if (id == R.id.dialog_positive) {
                dialog.dismissDialog();
                if (!AdShowHelper.showAd(this, adPositionId, new flow.frame.ad.requester.AdRequestResult.OnResultListener() {
                    @Override
                    public void onResult(flow.frame.ad.requester.AdRequestResult requester) {
                        finish();
                    }
                })) {
                    AdShowHelper.onAdNotShown(adPositionId);
                    finish();
                }
            } else if (id == R.id.dialog_negative) {
                dialog.dismissDialog();
            }
        }
    }

    @Override
    public void onRewardGranted(int requestCode) {
        // A granted reward runs the same save flow as the save button.
        proceedWithImage();
    }


    private void removeBannerViews() {
        for (int i = 0; i < bannerAdContainer.getChildCount(); i++) {
            View childAt = bannerAdContainer.getChildAt(i);
            // The child with id main_banner_bg is kept as the container's background; every other
            // child is removed.
            if (childAt.getId() != R.id.main_banner_bg) {
                bannerAdContainer.removeView(childAt);
            }
        }
    }

    private void releaseBannerAd() {
        removeBannerViews();
        EditAdManager.getInstance(null).release();
    }

    @Override
    public void onAdLoaded(BaseAdBean adBean) {

    }

    @Override
    public void onAdClicked(Object o) {
        // A banner click releases the current banner views and asks the manager to show another
        // ad.
        releaseBannerAd();
        EditAdManager.getInstance(this).showAd();
    }

    @Override
    public void onAdClosed(Object o) {
        Log.d(TAG, "onAdClosed: ");
    }

    @Override
    public void onAdFailed() {

    }
}
