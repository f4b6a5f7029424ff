// Stand-in for the maker's com.cs.bd.dyload.download.DownloadTask: downloads one URL to a file over OkHttp, events on the main thread.
package com.cs.bd.dyload.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {
    public static final int ERROR_HTTP = 1;
    public static final int ERROR_IO = 2;

    private final DownloadManager manager;
    private final long id;
    private final String url;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IDownloadListener> listeners = new CopyOnWriteArrayList<>();
    private String filePath;
    private volatile boolean downloading;
    private volatile long downloadedBytes;
    private volatile long fileSize;

    DownloadTask(DownloadManager manager, long id, String url) {
        this.manager = manager;
        this.id = id;
        this.url = url;
    }

    public DownloadTask setOnlyWifi(boolean onlyWifi) {
        return this;
    }

    public DownloadTask setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public long getId() {
        return id;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void addListener(IDownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public long start(Context context) {
        if (downloading) {
            return id;
        }
        downloading = true;
        dispatch(l -> l.onDownloadWait(this));
        manager.executor.execute(this::run);
        return id;
    }

    private void run() {
        dispatch(l -> l.onDownloadStart(this));
        dispatch(l -> l.onDownloadConnecting(this));
        File target = new File(filePath);
        File temp = new File(filePath + ".tmp");
        try (Response response = manager.client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                fail(ERROR_HTTP, "http " + response.code());
                return;
            }
            dispatch(l -> l.onDownloadConnected(this));
            fileSize = body.contentLength();
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    downloadedBytes += n;
                    final float progress = fileSize > 0 ? downloadedBytes * 100f / fileSize : 0f;
                    dispatch(l -> l.onDownloadProgress(this, progress));
                }
            }
            if (fileSize <= 0) {
                fileSize = downloadedBytes;
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                fail(ERROR_IO, "rename failed");
                return;
            }
            downloading = false;
            dispatch(l -> l.onDownloadComplete(this));
        } catch (IOException e) {
            temp.delete();
            fail(ERROR_IO, String.valueOf(e.getMessage()));
        }
    }

    private void fail(int error, String msg) {
        downloading = false;
        dispatch(l -> l.onDownloadFail(this, error, msg));
    }

    private interface Event {
        void fire(IDownloadListener listener);
    }

    private void dispatch(final Event event) {
        main.post(() -> {
            for (IDownloadListener listener : listeners) {
                event.fire(listener);
            }
        });
    }
}
