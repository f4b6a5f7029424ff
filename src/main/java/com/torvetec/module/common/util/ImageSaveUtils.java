package com.torvetec.module.common.util;

import android.content.Context;
import android.net.Uri;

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
}
