package com.torvetec.module.photoedit.filter.processor.remote;

import android.content.Context;
import android.graphics.Bitmap;

import com.calnenor.ad.utils.AdLog;
import com.torvetec.module.photoedit.filter.processor.bean.S3InfoBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OSS client for the filter uploads: PutObject of a JPEG into the bucket, and existence checks of
 * the keys. Upload codes: 0 ok, -2 network error, -1 failure, 1 rejected by the server.
 */
public class S3Client {
    private static final String TAG = "S3Client";

    /**
     * OSS endpoint (path-style: endpoint/bucket/key); "app.server" names the server.
     */
    public static String OSS_HOST = System.getProperty("app.server", "http://localhost:8090");
    public static final String BUCKET = "effectcam-studio";
    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    private static volatile S3Client instance;

    private final OkHttpClient client;
    private final Map<String, S3InfoBean> uploaded = new ConcurrentHashMap<>();

    private S3Client(Context context) {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (S3Client.class) {
                if (instance == null) {
                    instance = new S3Client(context.getApplicationContext());
                }
            }
        }
    }

    public static S3Client getInstance() {
        if (instance == null) {
            throw new IllegalStateException("S3Client have not init!");
        }
        return instance;
    }

    private String objectUrl(String key) {
        return OSS_HOST + "/" + BUCKET + "/" + (key.startsWith("/") ? key.substring(1) : key);
    }

    /**
     * Whether this client uploaded the key and the object is still there. Not on the UI thread.
     */
    public boolean exists(String key) {
        if (key == null || !uploaded.containsKey(key)) {
            return false;
        }
        try (Response response = client.newCall(new Request.Builder().url(objectUrl(key)).head().build()).execute()) {
            return response.isSuccessful();
        } catch (IOException e) {
            AdLog.errorWithTag(TAG, "exists : " + e.getMessage());
            return false;
        }
    }

    public S3InfoBean getInfo(String key) {
        return uploaded.get(key);
    }

    /**
     * Uploads the bitmap as JPEG and fills out with key, etag and size. Not on the UI thread.
     */
    public int upload(String key, Bitmap bitmap, S3InfoBean out) {
        if (key == null || bitmap == null) {
            return -1;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        Request request = new Request.Builder()
                .url(objectUrl(key))
                .put(RequestBody.create(JPEG, bytes.toByteArray()))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                AdLog.errorWithTag(TAG, "upload failed : " + response.code());
                return 1;
            }
            String etag = response.header("ETag");
            if (out == null) {
                out = new S3InfoBean();
            }
            out.setKey(key);
            out.setEtag(etag == null ? null : etag.replace("\"", ""));
            out.setImage_width(bitmap.getWidth());
            out.setImage_height(bitmap.getHeight());
            out.setClound_tag(1);
            uploaded.put(key, out);
            return 0;
        } catch (IOException e) {
            AdLog.errorWithTag(TAG, "upload error : " + e.getMessage());
            return -2;
        }
    }
}
