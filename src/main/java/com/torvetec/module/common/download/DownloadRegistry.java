/*
 * Keeps one DownloadItem per encoded URL in a static list, so repeated startDownload calls for the
 * same address reuse and restart the same item. Lookups by URL or id scan the list under its lock.
 */
package com.torvetec.module.common.download;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 下载任务注册表
 */
public class DownloadRegistry {

    /**
     * Only ever added to, since it is private and no shown code removes items.
     */
    private static List<DownloadItem> downloadTasks = new LinkedList<>();

    /**
     * 开始下载(可重复调用)
     * @param url       资源地址
     * @param filePath  下载到的文件保存路径
     * @return 下载任务ID
     */
    public static long startDownload(Context context, String url, String filePath) {
        // A null context or empty url returns 0 without creating or starting anything.
        if (context == null || TextUtils.isEmpty(url)) return 0;
        // Stored items carry the encoded url, so encoding before the lookup makes "a b" and
        // "a%20b" find the same item.
        url = encodeUrl(url);
        DownloadItem task = findTaskByUrl(url);
        // A reused item keeps its first file path; a different filePath passed later is ignored.
        if (task == null) {
            // 查无此任务则创建并存入注册表中
            task = new DownloadItem(context, url, filePath);
            downloadTasks.add(task);
        }
        long taskId = task.startTask(context);
        return taskId;
    }

    /**
     * 根据下载地址查询已注册的下载任务，没有时返回空
     */
    public static DownloadItem findTaskByUrl(String url) {
       synchronized (downloadTasks) {
           for (DownloadItem item : downloadTasks) {
               // Exact string match; a null url throws NullPointerException here.
               if (url.equals(item.getUrl())) return item;
           }
           return null;
       }
    }

    /**
     * Returns the first item whose task id matches, or null.
     */
    public static DownloadItem findTaskById(long taskId) {
        synchronized (downloadTasks) {
            for (DownloadItem item : downloadTasks) {
                if (taskId == item.getTaskId()) return item;
            }
            return null;
        }
    }

    private static String encodeUrl(String url) {
        if (TextUtils.isEmpty(url)) return url;
        // Only spaces are replaced, e.g. "d/a b.apk" becomes "d/a%20b.apk".
        return url.replace(" ", "%20");
    }

}
