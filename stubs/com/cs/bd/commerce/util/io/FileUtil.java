// Stand-in for the maker's com.cs.bd.commerce.util.io.FileUtil: deletes a file or a folder with its contents.
package com.cs.bd.commerce.util.io;

import java.io.File;

public class FileUtil {

    public static boolean delFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
