package com.torvetec.module.photoedit.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.photoedit.R;
import com.torvetec.module.photopick.crop.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 裁剪: crops the editor's photo to 3:4 (the filter preview's ratio) and returns the cropped
 * file's Uri.
 */
public class CropActivity extends CommonActivity<BasePresenter> {

    public static final String CROP_DIR = "photoeditCrop";

    private Uri imageUri;
    private CropImageView cropImageView;
    private Disposable disposable;

    public static void start(Activity activity, Uri uri, int enterFrom, int requestCode) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra("uri_image", uri);
        intent.putExtra("enter_from", enterFrom);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public NavigationBarStyle getNavigationBarStyle() {
        return NavigationBarStyle.NORMAL;
    }

    @Override
    public void initToolbar(ToolbarHolder holder) {
        holder.setConfirmText(getString(android.R.string.ok));
        holder.getConfirmView().setOnClickListener(v -> onConfirmClick());
    }

    @Override
    public int getLayoutId() {
        return R.layout.photoedit_crop_activity;
    }

    @Override
    public void initData(Bundle extras) {
        imageUri = getIntent().getParcelableExtra("uri_image");
    }

    @Override
    public void initViews() {
        cropImageView = findViewById(R.id.photoedit_crop_img);
        Bitmap bitmap = decode(imageUri);
        if (bitmap != null) {
            cropImageView.setImageBitmap(bitmap);
            cropImageView.setCropRatio(3f / 4f);
        }
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private void onConfirmClick() {
        if (cropImageView.getDrawable() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) cropImageView.getDrawable()).getBitmap();
        RectF rect = cropImageView.getCropRect();
        File dir = new File(getFilesDir(), CROP_DIR);
        disposable = Single.just(bitmap)
                .subscribeOn(Schedulers.io())
                .map(source -> {
                    Bitmap cropped = Bitmap.createBitmap(source, (int) rect.left, (int) rect.top,
                            (int) rect.width(), (int) rect.height());
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IllegalStateException("cannot make dir");
                    }
                    File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    return Uri.fromFile(file);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> {
                    setResult(RESULT_OK, new Intent().setData(uri));
                    finish();
                }, e -> Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
