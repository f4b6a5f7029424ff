/*
 * Holds app-wide constants: a theme color parsed from hex, and a small-video folder path under
 * StorageConfig.baseDir that is fixed when the class loads.
 */
package com.torvetec.module.common.constants;

import android.graphics.Color;

import com.torvetec.module.common.storage.StorageConfig;

import java.io.File;

/**
 * 通用常量数据
 */
public final class CommonConstants {

    public static final int themeColor = Color.parseColor("#1E88E5");

    public static final String smallVideoDir = StorageConfig.baseDir + File.separator + "SmallVideo";
}
