package com.torvetec.module.common.util;

import java.util.Locale;

/**
 * Byte counts as megabytes for logs.
 */
public class SizeFormatUtils {

    public static String format(long bytes) {
        return String.format(Locale.US, "%.2f", bytes / (1024f * 1024f));
    }
}
