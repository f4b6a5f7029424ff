/*
 * Lets the user crop an image passed in the launching intent and saves the crop as a JPEG under
 * the app's files directory. On startup it removes old crop files on an IO thread, reads the image
 * Uri and the scan flag, and loads the image at full size into the crop view. The OK button cuts
 * the crop rectangle out of the shown bitmap and writes it to disk off the main thread. It then
 * either opens the scan screen with the new file or delivers the file as the result. Each Rx
 * subscription is tracked in one CompositeDisposable, which onDestroy disposes along with any
 * pending image load.
 */
package com.torvetec.module.photopick.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.common.dialog.DialogFragmentInterface;
import com.torvetec.module.common.dialog.DialogHandle;
import com.torvetec.module.common.dialog.LoadingDialog;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.util.HandlerUtils;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.image.ImageLoader;
import com.torvetec.module.photopick.R;
import com.torvetec.module.photopick.base.PhotoPickBaseActivity;
import com.torvetec.module.photopick.files.FileUtils;
import com.torvetec.module.photopick.scan.PhotoScanActivity;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁切界面
 */
public class PhotoCropActivity extends PhotoPickBaseActivity implements DialogFragmentInterface.OnDialogClickListener {

    private CropImageView cropImageView;
    private ImageView okButton;
    private Uri imageUri;

    private ImageViewTarget<Bitmap> imageTarget;

    /**
     * Holds each running Rx subscription; observers add themselves on subscribe and leave when
     * they finish, so onDestroy disposes only work still in flight.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Read from the intent in initData; when true, the saved crop is sent on to PhotoScanActivity
     * instead of being delivered here.
     */
    private boolean scanEnabled = false;

    @Override
    public BasePresenter createPresenter() {
        return createCropPresenter();
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NORMAL;
    }

    /**
     * Besides wiring the back button, this starts cleanup of the crop folder on an IO thread;
     * nothing observes it on the main thread, and a failure only drops the subscription from the
     * set.
     */
    @Override
    public void initToolbar(ToolbarHolder toolbar) {
        //清除旧的裁切文件
        Single.just(getFilesDir() + "/photopick/crop")
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver() {

                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(Object path) {
                        String p = ((String) path);
                        // delete removes the finished subscription from the set without disposing
                        // it.
                        disposables.delete(disposable);

                        // Hands the crop folder and the 86400000L age limit to FileUtils, which
                        // does the deletion before any new crop is written.
                        FileUtils.deleteExpiredFiles(p, 86400000L);
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposables.delete(disposable);
                    }
                });
        //设置返回点击事件
        toolbar.getBackView().setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        exitPage();
    }

    /**
     * System back and the toolbar back both go through exitPage, so the page closes and the back
     * event is reported either way.
     */
    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    public void initData(Bundle intent) {
        // The "uri_image" key is also the one used when forwarding the crop to PhotoScanActivity,
        // which reads it back the same way.
        imageUri = getIntent().getParcelableExtra("uri_image");
        scanEnabled = getIntent().getBooleanExtra("photopick_scan_enable", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.photopick_crop_activity;
    }

    @Override
    public void initViews() {
        cropImageView = findViewById(R.id.crop_img);
        okButton = findViewById(R.id.photopick_crop_ok_btn);
        // Runs after both views are found, so the load target can bind to cropImageView; imageUri
        // must already have been set by initData.
        loadImage(imageUri);
    }

    @Override
    public void initListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no image loaded there is nothing to crop, so the page closes without a
                // result.
                if (cropImageView.getDrawable() == null) {
                    finish();
                    return;
                }

                // Both sides must exceed 100: a 100 x 400 rect is refused with a toast, while 101
                // x 101 passes.
                if (cropImageView.getCropRect().width() <= 100 || cropImageView.getCropRect().height() <= 100) {
                    Toast.makeText(PhotoCropActivity.this, getString(R.string.this_image_is_under_the_min_size), Toast.LENGTH_SHORT).show();
                    return;
                }


                // This folder must be the same one the cleanup in initToolbar purges, or
                // cropped files will build up.
                String photoPath = getFilesDir() + "/photopick/crop";
                // The dialog stays up until the pipeline terminates; doOnTerminate below dismisses
                // it on success or error.
                final LoadingDialog loadingDialog = new LoadingDialog();
                loadingDialog.showDialog(PhotoCropActivity.this);

                // The source bitmap is taken when the handler runs; the crop and the file write
                // below run on the IO scheduler.
                Single.just(((BitmapDrawable) cropImageView.getDrawable()).getBitmap())
                        .subscribeOn(Schedulers.io())
                        .map(bitmap -> {
                            RectF rect = cropImageView.getCropRect();
                            // The rect is used as pixel coordinates of the full-size bitmap and
                            // truncated to ints, e.g. left 10.7 and width 200.9 give x 10 and
                            // width 200; a null matrix with no filtering copies the region
                            // unscaled.
                            return Bitmap.createBitmap(bitmap, (int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height(), null, false);
                        })
                        .map(bitmap -> {
                            File file = new File(photoPath);

                            // mkdirs is tried only when the path is neither a directory nor
                            // existing; if it fails, the IOException reaches onError and the
                            // dialog is dismissed.
                            if (!file.isDirectory() && !file.exists()) {
                                //目录不存在则创建目录
                                if (!file.mkdirs()) {
                                    throw new IOException("cannot make dir");
                                }
                            }

                            String uri = FileUtils.createPhotoPath(photoPath, ".jpeg");
                            File file1 = new File(uri);

                            FileOutputStream fout = new FileOutputStream(file1);
                            // Quality 100 is the highest JPEG setting; the stream is flushed and
                            // closed before the Uri is built, so the file is complete when handed
                            // on.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                            fout.flush();
                            fout.close();

                            return Uri.fromFile(file1);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(() -> {
                            // Runs on the main thread because observeOn comes before it; the
                            // isShowing check skips a dialog that is already gone.
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        })
                        .subscribe(new SingleObserver() {

                            Disposable disposable;

                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable = d;
                                disposables.add(d);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                Uri uri = (Uri) o;

                                if (uri == null) {
                                    Toast.makeText(PhotoCropActivity.this, getString(R.string.something_is_error), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // In scan mode, the scan screen receives the crop under the same
                                // "uri_image" key and delivers the result itself; otherwise the
                                // crop is delivered from here.
                                if (scanEnabled) {
                                    Intent intent = new Intent(PhotoCropActivity.this, PhotoScanActivity.class);
                                    intent.putExtra("uri_image", uri);
                                    startActivity(intent);
                                } else {
                                    deliverResult(uri);
                                }

                                // The confirm event is reported on both paths; remove also
                                // disposes the finished subscription.
                                EventReporter.reportNamedEvent("adjustpage_a000");
                                disposables.remove(disposable);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The exception message is appended to the toast, and the result
                                // is set to cancelled without closing the page, so the user can
                                // press OK again.
                                Toast.makeText(PhotoCropActivity.this, getString(R.string.something_is_error) + e.getMessage(), Toast.LENGTH_SHORT).show();
                                setResult(RESULT_CANCELED);
                                disposables.remove(disposable);
                            }
                        });
            }
        });
    }

    @Override
    public void onDialogClick(DialogHandle dialogHandle, View view, int clickIndex) {

    }

    public PhotoCropPresenter createCropPresenter() {
        return new PhotoCropPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HandlerUtils.runOnPagerStart(this, PhotoCropActivity::logPageOpen);
    }

    private static void logPageOpen() {
        EventReporter.reportNamedEvent("adjustpage_f000");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels any pending image load and disposes any unfinished cleanup or save work.
        cancelImageLoad();
        disposables.dispose();
    }

    /**
     * Any earlier load is cleared first, so only one target writes into cropImageView.
     */
    private void loadImage(Uri uri) {
        cancelImageLoad();

        imageTarget = new ImageViewTarget<Bitmap>(cropImageView) {
            @Override
            protected void setResource(Bitmap bitmap) {
                cropImageView.setImageBitmap(bitmap);
                // The 0.75 ratio is applied again each time a bitmap arrives, after the bitmap is
                // set.
                cropImageView.setCropRatio(0.75f);
            }
        };

        // The bitmap is decoded at its original size with no transformation, so the crop rect used
        // in the OK handler maps onto the source image's own pixels.
        ImageLoader.with(this).asBitmap()
                .load(uri)
                .dontTransform()
                .override(Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(imageTarget);
    }

    private void cancelImageLoad() {
        if (imageTarget != null) {
            try {
                // Any exception from clearing is ignored so teardown continues; the field is reset
                // either way.
                ImageLoader.with(this).clear(imageTarget);
            } catch (Exception ignored) {}

            imageTarget = null;
        }
    }

    /**
     * Finishes before reporting; no result is set on this path.
     */
    private void exitPage() {
        finish();
        EventReporter.reportNamedEvent("adjustpage_back");
    }
}
