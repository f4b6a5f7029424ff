/*
 * Tracks mould archive downloads by URL. A download request starts a DownloadRegistry job that
 * writes to a hashed path under Zip. Callers' callbacks are attached to a per-URL DownloadTask2,
 * which installs itself as the registry item's callback. On completion the task processes the file
 * off the main thread: a .zip is extracted into a matching UnZip directory, and a .gif needs no
 * work. It then notifies every listener, clears them and removes itself from the shared tasks map.
 * A failed download or extraction deletes the archive and reports onFail instead. A URL counts as
 * downloaded only when both the archive file and the unzip directory exist.
 */
package com.torvetec.module.figureedit.repository;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.calnenor.ad.utils.AdLog;
import com.torvetec.module.common.download.DownloadItem;
import com.torvetec.module.common.download.DownloadRegistry;
import com.torvetec.module.common.storage.StorageConfig;
import com.torvetec.module.common.util.FileNameHasher;
import com.torvetec.module.figureedit.util.FigureCacheUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MouldDownloadManager {

    /**
     * Marked volatile for the double-checked locking in getInstance, so another thread never sees
     * a half-built instance.
     */
    private static volatile MouldDownloadManager instance;

    private final Context context;

    /**
     * Holds one listener adapter per URL. Entries are added in addCallbackWithLifecycle and
     * removed by DownloadTask2.release. It is a concurrent map because completion handling can run
     * on an io thread.
     */
    private final Map<String, DownloadTask2> tasks = new ConcurrentHashMap<>();

    private MouldDownloadManager(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is the one kept; contexts passed to later calls are ignored.
     */
    public static MouldDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MouldDownloadManager.class) {
                if (instance == null) {
                    instance = new MouldDownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 提供给外部类判断是否处于下载状态
     *
     * @param url 下载链接
     */
    public boolean isDownloading(String url) {
        DownloadItem task = DownloadRegistry.findTaskByUrl(url);
        return task != null && task.isDownloading();
    }

    public void download(String url) {
        this.downloadWithCallback(url, (DownloadItem.DownloadCallback) null);
    }

    public void downloadWithCallback(String url, DownloadItem.DownloadCallback callback) {
        downloadWithLifecycle(url, null, callback);
    }

    public void downloadWithLifecycle(String url, LifecycleOwner lifecycleOwner, DownloadItem.DownloadCallback callback) {
        // Both states are read before branching. An already downloaded file takes precedence over
        // a running job, and no new job is started in either case.
        boolean isDown = isDownloaded(url);
        boolean isDowning = isDownloading(url);
        if (isDown) {
            AdLog.infoWithTag("MouldModule_File", "尝试下载文件 : 文件已下载");
        } else if (isDowning) {
            AdLog.infoWithTag("MouldModule_File", "尝试下载文件 : 文件正在下载");
        } else {
            AdLog.infoWithTag("MouldModule_File", "尝试下载文件 : 开始下载");
            DownloadRegistry.startDownload(context, url, getZipPath(url));
        }
        // The callback is attached only after the job is started, because addCallbackWithLifecycle
        // drops a callback when no registry job exists for the URL.
        if (callback != null) {
            addCallbackWithLifecycle(url, lifecycleOwner, callback);
        }
    }

    public void addCallback(String url, DownloadItem.DownloadCallback backCall) {
        addCallbackWithLifecycle(url, null, backCall);
    }

    public void addCallbackWithLifecycle(String url, LifecycleOwner lifecycleOwner, DownloadItem.DownloadCallback callback) {
        DownloadTask2 task = tasks.get(url);
        // A callback already on the task is rejected before the downloaded check, so it never also
        // receives an immediate onComplete.
        if (task != null && task.hasListener(callback)) {
            AdLog.infoWithTag("MouldModule_File", "添加下载回调 : 未添加, 回调已添加 [" + callback.hashCode() + "](hashCode)");
            return;
        }

        if (isDownloaded(url)) {
            AdLog.infoWithTag("MouldModule_File", "添加下载回调 : 未添加, 文件已解压 [" + callback.hashCode() + "](hashCode)");
            // getSize yields the registry item's task id, or 0 when the registry no longer has the
            // URL. That value is passed to onComplete, and the callback is fired directly without
            // being stored.
            long size = getSize(url);
            callback.onComplete(size);
            return;
        }

        DownloadItem downloading = DownloadRegistry.findTaskByUrl(url);
        if (downloading == null) {
            AdLog.infoWithTag("MouldModule_File", "添加下载回调 : 未添加, 未找到下载任务 [" + callback.hashCode() + "](hashCode)");
            return;
        }

        // The adapter is created lazily, only once a registry job exists, and every later callback
        // for the same URL shares it.
        if (task == null) {
            task = new DownloadTask2(downloading);
            tasks.put(url, task);
        }

        if (task.addListener(callback)) {
            AdLog.infoWithTag("MouldModule_File", "添加下载回调 : 添加成功 [" + callback.hashCode() + "](hashCode)");
        } else {
            AdLog.infoWithTag("MouldModule_File", "添加下载回调 : 未添加, 回调已添加 [" + callback.hashCode() + "](hashCode)");
        }

        // With an owner, ON_DESTROY calls removeCallback with no URL, which searches every task
        // for the callback.
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                private void onDestroy() {
                    removeCallback(callback);
                }
            });
        }
    }

    public void removeCallback(DownloadItem.DownloadCallback callback) {
        removeCallbackForTask(null, callback);
    }

    /**
     * With a null or empty url, tasks are scanned in map order and the loop stops at the first
     * task that actually removed the callback. With a url, only that task is touched, and an
     * unknown url does nothing.
     */
    public void removeCallbackForTask(String url, DownloadItem.DownloadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            Iterator<DownloadTask2> iterator = tasks.values().iterator();
            while (iterator.hasNext() && !iterator.next().removeListener(callback)) {
            }
        } else {
            DownloadTask2 downloadTask2 = tasks.get(url);
            if (downloadTask2 != null) {
                downloadTask2.removeListener(callback);
            }
        }
    }

    /**
     * Maps a registry download id back to its URL, or returns null when the registry has no such
     * id.
     */
    public static String getNameById(long downloadId) {
        DownloadItem downloaded = DownloadRegistry.findTaskById(downloadId);

        return downloaded != null ? downloaded.getUrl() : null;
    }

    public static long getSize(String url) {
        DownloadItem downloaded = DownloadRegistry.findTaskByUrl(url);

        return downloaded != null ? downloaded.getTaskId() : 0;
    }

    public static boolean isDownloaded(String url) {
        return isZipExists(url) && isUnzipped(url);
    }

    /**
     * Only the archive under Zip is deleted; an existing UnZip directory is left in place.
     */
    public static void deleteDownload(String url) {
        AdLog.errorWithTag("MouldModule_File", "删除下载的文件 [" + url + "]");
        FigureCacheUtil.deleteFile(getZipPath(url));
    }

    /**
     * The Zip and UnZip paths share the root and mould directories and differ only in that folder.
     * Both use FileNameHasher.hash(url) as the leaf name, so either path can be found from the url
     * alone.
     */
    public static String getZipPath(String url) {
        return StorageConfig.rootDir + File.separator + StorageConfig.mouldDir + File.separator + "Zip" + File.separator + FileNameHasher.hash(url);
    }

    public static String getUnzipPath(String url) {
        return StorageConfig.rootDir + File.separator + StorageConfig.mouldDir + File.separator + "UnZip" + File.separator + FileNameHasher.hash(url);
    }

    public static boolean isZipExists(String url) {
        return FigureCacheUtil.fileExists(getZipPath(url));
    }

    public static boolean isUnzipped(String url) {
        return FigureCacheUtil.dirExists(getUnzipPath(url));
    }

    /**
     * Returns false without touching disk when the archive is missing. If extraction throws, the
     * archive is deleted so a later request downloads it again.
     */
    private static boolean unzip(String url) {
        if (!isZipExists(url)) {
            AdLog.errorWithTag("MouldModule_File", "解压文件 : 失败, 文件未下载 [" + url + "]");
            return false;
        }

        String zipPath = getZipPath(url);
        String unzipPath = getUnzipPath(url);

        try {
            FigureCacheUtil.unzip(zipPath, unzipPath);
            AdLog.infoWithTag("MouldModule_File", "解压文件 : 解压成功 [" + url + "]");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            deleteDownload(url);
            AdLog.errorWithTag("MouldModule_File", "解压文件 : 失败, " + e.getMessage());
            return false;
        }
    }

    /**
     * Chooses by the URL's suffix. A URL ending in zip is extracted and returns the unzip result.
     * One ending in gif counts as success with no processing. Any other suffix returns false,
     * which onComplete turns into onFail.
     */
    private boolean processDownloaded(long downloadId) {
        return getNameById(downloadId).endsWith("zip") ? unzip(getNameById(downloadId)) : getNameById(downloadId).endsWith("gif");
    }

    private static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Sits between one registry item and many listeners, and stays the item's callback until
     * release sets task to null.
     */
    private class DownloadTask2 implements DownloadItem.DownloadCallback {

        private DownloadItem task;

        /**
         * A copy-on-write list lets callbacks be added or removed from other threads while a
         * notification loop iterates over a snapshot.
         */
        private final CopyOnWriteArrayList<DownloadItem.DownloadCallback> listeners = new CopyOnWriteArrayList<>();

        DownloadTask2(DownloadItem task) {
            this.task = task;
            // Registering here is what routes the registry's progress, completion and failure
            // events to the listener list.
            task.setCallback(this);
        }

        @Override
        public void onProgress(long taskId, long current, long total) {
            if (!listeners.isEmpty()) {
                for (DownloadItem.DownloadCallback callback : listeners) {
                    callback.onProgress(taskId, current, total);
                }
            }
        }

        @Override
        public void onComplete(long downloadId) {
            // 解压等文件操作不在主线程执行
            if (MouldDownloadManager.isMainThread()) {
                // On the main thread, onComplete is re-entered on an io thread through
                // notifyComplete. That second call skips this branch and does the actual work.
                Observable.just(0).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(integer -> {
                    notifyComplete(downloadId, integer);
                });
                return;
            }

            AdLog.infoWithTag("MouldModule_File", "下载完成 [" + task.getUrl() + "]");

            // Listeners receive onComplete only after processDownloaded returns true.
            boolean success = processDownloaded(downloadId);
            if (success) {
                if (!listeners.isEmpty()) {
                    for (DownloadItem.DownloadCallback callback : listeners) {
                        callback.onComplete(downloadId);
                    }
                    AdLog.infoWithTag("MouldModule_File", "清空所有回调 [" + task.getUrl() + "]");
                    // Listeners are cleared after the final event, so each registered callback
                    // hears the outcome once.
                    listeners.clear();
                }

                // After release the map has no entry for this URL. A later addCallback then either
                // completes at once from disk or needs a new registry job.
                release();
            } else {
                // 解压失败，按下载失败处理，以防下次再去走解压流程
                onFail(downloadId, -1, "unzip failed");
            }
        }

        private void notifyComplete(long taskId, Integer integer) throws Exception {
            onComplete(taskId);
        }

        @Override
        public void onFail(long downloadId, int errCode, String errMsg) {
            AdLog.errorWithTag("MouldModule_File", "下载失败 [" + task.getUrl() + "] 原因：" + errMsg);

            if (!listeners.isEmpty()) {
                for (DownloadItem.DownloadCallback callback : listeners) {
                    callback.onFail(downloadId, errCode, errMsg);
                }
                AdLog.infoWithTag("MouldModule_File", "清空所有回调 [" + task.getUrl() + "]");
                listeners.clear();
            }

            // The archive is deleted after the listeners are told, so a broken file is not left
            // for the next isDownloaded check.
            deleteDownload(task.getUrl());

            release();
        }

        /**
         * Returns true only when the callback was newly added; a duplicate is detected by the
         * list's equals-based contains.
         */
        public boolean addListener(DownloadItem.DownloadCallback callback) {
            boolean contains = hasListener(callback);
            if (!contains) {
                listeners.add(callback);
            }
            return !contains;
        }

        /**
         * The boolean result is what lets removeCallbackForTask stop at the first task that held
         * the callback.
         */
        public boolean removeListener(DownloadItem.DownloadCallback callback) {
            return listeners.remove(callback);
        }

        public boolean hasListener(DownloadItem.DownloadCallback callback) {
            return listeners.contains(callback);
        }

        /**
         * Detaches from both the registry item and the tasks map. The null check turns later calls
         * into no-ops.
         */
        private void release() {
            if (task != null) {
                tasks.remove(task.getUrl());
                task.setCallback((DownloadItem.DownloadCallback) null);
                task = null;
            }
        }
    }
}
