package com.hd.wallpaper.backgrounds.mylike;

/**
 * Download state of one liked wallpaper.
 */
public enum DownloadStatus {
    NOT_DOWNLOADED,
    DOWNLOADING,
    DOWNLOADED
}
