package com.torvetec.module.common.storage;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the app on external storage.
 */
public class StorageConfig {

    /**
     * Root folder of the app's files.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Camera";
    public static final String baseDir = rootDir;
    public static final String BASE_PATH = rootDir;

    /**
     * Sub-folders, relative to rootDir.
     */
    public static final String mouldDir = "Mould";
    public static final String TEMP_FOLDER = "Temp";

    public static final String DOWNLOAD_DIR = rootDir + File.separator + "Download";
    public static final String CACHE_PATH = rootDir + File.separator + "Cache";
    public static final String fxDir = "fx";
}
