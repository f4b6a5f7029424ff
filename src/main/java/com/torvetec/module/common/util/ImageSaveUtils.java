package com.torvetec.module.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves images to files.
 */
public class ImageSaveUtils {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Downloads the image at url into dir/name plus the url's extension; the file's uri arrives on
     * the main thread.
     */
    public static Single<Uri> saveImage(Context context, String dir, String name, String url) {
        return Single.fromCallable(() -> {
            File folder = new File(dir);
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IllegalStateException("can't create " + dir);
            }
            // Callers pass the name without its extension; the file keeps the url's one
            String path = Uri.parse(url).getPath();
            int dot = path == null ? -1 : path.lastIndexOf('.');
            File file = new File(folder, dot > 0 && dot > path.lastIndexOf('/') ? name + path.substring(dot) : name);
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IllegalStateException("download failed: " + response.code());
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            return Uri.fromFile(file);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Writes bitmap as a JPEG to dir/name; the file's uri arrives on the main thread.
     */
    public static Single<Uri> saveBitmapToDir(Context context, String dir, String name, Bitmap bitmap) {
        return Single.fromCallable(() -> {
            File folder = new File(dir);
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IllegalStateException("can't create " + dir);
            }
            File file = new File(folder, name);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return Uri.fromFile(file);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds bitmap to the gallery (MediaStore images) as a JPEG; its content uri arrives on the
     * main thread.
     */
    public static Single<Uri> saveBitmap(Context context, Bitmap bitmap) {
        return Single.fromCallable(() -> {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IllegalStateException("can't add to the gallery");
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return uri;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads the size of the image at uri from its header, without decoding the pixels.
     */
    public static ImageSize readImageSize(Context context, Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new java.io.FileNotFoundException(String.valueOf(uri));
            }
            BitmapFactory.decodeStream(in, null, options);
        }
        return new ImageSize(options.outWidth, options.outHeight);
    }

    /**
     * The figure picture (portrait over its mould) to the gallery, as saveBitmap does.
     */
    public static Single<Uri> saveMixedGif(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap);
    }
}
