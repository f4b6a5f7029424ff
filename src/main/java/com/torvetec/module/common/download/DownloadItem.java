/*
 * Wraps one task of the download manager, logging every lifecycle event and forwarding only
 * progress, completion and failure, by task id, to an optional callback. The task is created with
 * Wi-Fi-only off when the item is constructed, and the item listens to it only after startTask.
 */
package com.torvetec.module.common.download;

import android.content.Context;

import com.cs.bd.dyload.download.DownloadManager;
import com.cs.bd.dyload.download.DownloadTask;
import com.cs.bd.dyload.download.IDownloadListener;
import com.torvetec.module.common.util.SizeFormatUtils;
import com.torvetec.module.framework.d.a.LogUtil;

public class DownloadItem implements IDownloadListener {

    /**
     * Created once in the constructor; getUrl, getTaskId and isDownloading all delegate to it.
     */
    private DownloadTask task;
    /**
     * May stay null or be replaced at any time; each forwarding event checks it when the event
     * fires.
     */
    private DownloadCallback callback;

    public interface DownloadCallback {
        void onProgress(long taskId, long downloaded, long total);
        void onComplete(long taskId);
        void onFail(long taskId, int errorCode, String errorMessage);
    }

    /**
     * The task is created here but not started; the context is used only to reach the manager
     * instance.
     */
    public DownloadItem(Context context, String url, String targetPath) {
        task = DownloadManager.getsInstance(context).create(url)
                .setOnlyWifi(false)
                .setFilePath(targetPath);
    }

    public String getUrl() {
        return task.getUrl();
    }

    public long getTaskId() {
        return task.getId();
    }

    public boolean isDownloading() {
        return task.isDownloading();
    }

    /**
     * DownloadRegistry calls this for both new and reused items; the returned id is whatever
     * task.start gives back.
     */
    public long startTask(Context context) {
        task.addListener(this);
        long taskId = task.start(context);
        return taskId;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDownloadWait(DownloadTask task) {
        LogUtil.debug("TorveTecDownload", "onDownloadWait(): url=" + task.getUrl());
    }

    @Override
    public void onDownloadStart(DownloadTask task) {
        LogUtil.debug("TorveTecDownload", "onDownloadStart(): url=" + task.getUrl());
    }

    @Override
    public void onDownloadConnecting(DownloadTask task) {
        LogUtil.debug("TorveTecDownload", "onDownloadConnecting(): url=" + task.getUrl());
    }

    @Override
    public void onDownloadConnected(DownloadTask task) {
        LogUtil.debug("TorveTecDownload", "onDownloadConnected(): url=" + task.getUrl());
    }

    @Override
    public void onDownloadProgress(DownloadTask task, float progress) {
        LogUtil.debug("TorveTecDownload", "onDownloadProgress(): url=" + task.getUrl() + "; progress=" + progress
                + "; downloadedMB=" + SizeFormatUtils.format(task.getDownloadedBytes())
                + "; totalMB=" + SizeFormatUtils.format(task.getFileSize()));
        // Raw byte counts go to the callback; only the log line uses the formatted sizes.
        if (callback != null) {
            callback.onProgress(task.getId(), task.getDownloadedBytes(), task.getFileSize());
        }
    }

    @Override
    public void onDownloadComplete(DownloadTask task) {
        LogUtil.debug("TorveTecDownload", "onDownloadComplete(): url=" + task.getUrl());
        if (callback != null) {
            callback.onComplete(task.getId());
        }
    }

    @Override
    public void onDownloadPause(DownloadTask task) {
        LogUtil.debug("TorveTecDownload", "onDownloadPause(): url=" + task.getUrl());
    }

    @Override
    public void onDownloadStop(DownloadTask task) {
        LogUtil.debug("TorveTecDownload", "onDownloadStop(): url=" + task.getUrl());
    }

    @Override
    public void onDownloadRetry(DownloadTask task, int flag, String msg) {
        LogUtil.debug("TorveTecDownload", "onDownloadRetry(): url=" + task.getUrl());
    }

    @Override
    public void onDownloadFail(DownloadTask task, int error, String msg) {
        LogUtil.debug("TorveTecDownload", "onDownloadFail(): url=" + task.getUrl()
                + "; errorCode=" + error + "; reason=" + msg);
        // Error code and message are passed on unchanged.
        if (callback != null) {
            callback.onFail(task.getId(), error, msg);
        }
    }

}
