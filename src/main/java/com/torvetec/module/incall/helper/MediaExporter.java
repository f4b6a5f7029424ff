/*
 * Copies a local video file into the shared MediaStore video collection and returns the new
 * content URI. It first inserts a row carrying only a display name and MIME type, then writes the
 * file's bytes into that row's output stream. Any failure while inserting, opening or copying
 * returns null.
 */
package com.torvetec.module.incall.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class MediaExporter {

    // 将小视频信息添加到系统媒体数据库
    public static Uri copyVideoToMediaStore(Context context, String filePath, String displayName) {
        ContentResolver resolver = context.getContentResolver();
        // 首先插入一条新的视频记录, 相当于添加媒体文件记录
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
        Uri uri = null;
        try {
            // A null URI here, whether the insert returned null or threw, ends the method before
            // any stream is opened.
            uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (uri == null) {
            return null;
        }
        // 复制文件数据到系统MediaStore数据库
        InputStream is = null;
        OutputStream os = null;
        try {
            os = resolver.openOutputStream(uri); // 媒体文件的输出流
            if (os != null) {
                File file = new File(filePath); // 来源文件
                // If the source file does not exist, nothing is written but the inserted URI is
                // still returned.
                if (file.exists()) {
                    // 复制文件内容
                    is = new FileInputStream(file); // 来源输入流
                    // Copies in 1024-byte chunks, so a 2500-byte file takes reads of 1024, 1024
                    // and 452 bytes before read returns -1.
                    byte[] bytes = new byte[1024];
                    int count = -1;
                    try {
                        while ((count = is.read(bytes)) != -1) {
                            os.write(bytes, 0, count);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        uri = null; // 置空
                    }
                }
            } else {
                uri = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            uri = null; // 置空
        } finally {
            // 文件输入流关闭
            closeQuietly(is);
            closeQuietly(os);
        }
        return uri;
    }


    /**
     * Ignores null, so the finally block can close whichever streams were actually opened.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
