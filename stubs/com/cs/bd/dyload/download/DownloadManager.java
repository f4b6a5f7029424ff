// Stand-in for the maker's com.cs.bd.dyload.download.DownloadManager: creates file download tasks run over OkHttp.
package com.cs.bd.dyload.download;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;

public class DownloadManager {
    private static DownloadManager sInstance;

    final OkHttpClient client = new OkHttpClient();
    final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final AtomicLong nextId = new AtomicLong(1);

    public static synchronized DownloadManager getsInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    public DownloadTask create(String url) {
        return new DownloadTask(this, nextId.getAndIncrement(), url);
    }
}
