/*
 * File helpers for encoded text and for cache housekeeping. Strings are written through
 * SecurityCodec.encode and read back through SecurityCodec.decode. Cache paths are built under
 * StorageConfig.CACHE_PATH, and plain files in a folder are deleted once they are older than a
 * given age. I/O failures show up as a null return with a printed stack trace.
 */
package com.torvetec.module.photoedit.util;

import android.text.TextUtils;

import com.torvetec.module.common.base.model.remote.net.security.SecurityCodec;
import com.torvetec.module.common.storage.StorageConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class EncryptedFileUtil {

    /**
     * Shared by getCacheFile, which clears it before each path is built.
     */
    private static final StringBuilder pathBuilder = new StringBuilder();

    /**
     * 从指定的文件中读取数据，并对这个数据进行解码。
     * <p>
     * 当前方法返回的是字符串
     */
    public static String readEncryptedFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File fout = new File(filePath);
        if (!fout.exists() || !fout.isFile()) {
            return null;
        }

        try {
            InputStream input = new FileInputStream(filePath);

            String text = null;
            try {
                // The buffer is sized from available() and filled by a single read before the
                // bytes are decoded; any exception in this block gives null.
                int bytesAvailable = input.available();
                byte[] fileData = new byte[bytesAvailable];
                input.read(fileData);

                byte[] decodeData = SecurityCodec.decode(fileData, false, false);
                text = SecurityCodec.bytesToString(decodeData);
            } finally {
                input.close();
            }
            return text;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns filePath on success. Returns null when either argument is empty, when the file
     * exists and fileReplace is false, when deleting or creating the file fails, or on a write
     * error. An existing file is deleted rather than truncated, and the stream then creates it
     * again.
     */
    public static String writeEncryptedFile(String filePath, String value, boolean fileReplace) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(value)) {
            return null;
        }
        File fOut = new File(filePath);
        if (fOut.exists()) {
            if (fileReplace) {
                boolean deleteSuccess = fOut.delete();
                if (!deleteSuccess) {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            try {
                // No directories are made here, so this throws, and the method returns null, when
                // the parent folder does not exist.
                boolean created = fOut.createNewFile();
                if (!created) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        try {
            FileOutputStream os = new FileOutputStream(fOut);
            try {
                byte[] data = SecurityCodec.encode(value);
                os.write(data);
                os.flush();
            } finally {
                os.close();
            }
            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null or empty input is returned as it is; otherwise the last path segment is returned, e.g.
     * "a/b/c.png" gives "c.png".
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        File oriFilePath = new File(filePath);
        return oriFilePath.getName();
    }


    /**
     * 获取缓存文件
     */
    public static File getCacheFile(String key, String fileName) {
        // Clearing first drops the previous path; e.g. key "k" and name "f.jpg" give
        // CACHE_PATH/k/f.jpg, joined with the platform separator.
        pathBuilder.setLength(0);
        pathBuilder.append(StorageConfig.CACHE_PATH)
                .append(File.separator)
                .append(key)
                .append(File.separator)
                .append(fileName);
        return new File(pathBuilder.toString());
    }

    /**
     * Deletes only regular files, not subfolders, whose last-modified time plus expiredTime is
     * already past. For example, with expiredTime 86400000 a file changed 25 hours ago is deleted
     * and one changed 23 hours ago stays. A path that is missing or is not a directory is ignored.
     */
    public static void deleteExpiredFiles(File path, long expiredTime) {
        long nowTime = new Date().getTime();
        if (path.exists() && path.isDirectory()) {
            for (File file : path.listFiles()) {
                if (file.isFile() && nowTime > file.lastModified() + expiredTime) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Wrapper over deleteExpiredFiles that takes a string path; despite its name, it removes only
     * files and leaves folders in place.
     */
    public static void deleteExpiredDir(String path, long expiredTime) {
        deleteExpiredFiles(new File(path), expiredTime);
    }
}
