// Stand-in for the maker's com.cs.bd.dyload.download.IDownloadListener: download task events.
package com.cs.bd.dyload.download;

public interface IDownloadListener {
    void onDownloadWait(DownloadTask task);

    void onDownloadStart(DownloadTask task);

    void onDownloadConnecting(DownloadTask task);

    void onDownloadConnected(DownloadTask task);

    void onDownloadProgress(DownloadTask task, float progress);

    void onDownloadComplete(DownloadTask task);

    void onDownloadPause(DownloadTask task);

    void onDownloadStop(DownloadTask task);

    void onDownloadRetry(DownloadTask task, int flag, String msg);

    void onDownloadFail(DownloadTask task, int error, String msg);
}
