package com.torvetec.module.figureedit.util;

import com.torvetec.module.photopick.files.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers of the figure module: cache expiry, mould files and unzipping.
 */
public class FigureCacheUtil {

    /**
     * Deletes the files in dir older than expiredInMills (see photopick FileUtils).
     */
    public static void deleteExpiredFiles(String dir, long expiredInMills) {
        FileUtils.deleteExpiredFiles(dir, expiredInMills);
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(String path) {
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.isFile() && file.exists();
    }

    public static boolean dirExists(String path) {
        File file = new File(path);
        return file.isDirectory() && file.exists();
    }

    /**
     * Unzips zipPath into dir; entries that would land outside dir are refused.
     */
    public static void unzip(String zipPath, String dir) throws Exception {
        File target = new File(dir);
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("cannot make dir " + dir);
        }
        String root = target.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
