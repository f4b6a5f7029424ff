/*
 * File helpers for the photo picker: removing stale files from a folder and building timestamped
 * photo paths.
 */
package com.torvetec.module.photopick.files;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-");

  /**
   * Deletes only the plain files directly in dir whose last-modified time plus expiredInMills is
   * before now; subfolders are left alone. Example: with a one-day expiry, a file changed thirty
   * hours ago is removed.
   */
  public static void deleteExpiredFiles(File dir, long expiredInMills) {
    Date date = new Date();
    long currentTimeInMills = date.getTime();
    if (dir.exists() && dir.isDirectory()) {
      File[] files = dir.listFiles();
      for (File file : files) {
        if (file.isFile()) {
          long fileTime = file.lastModified();
          if (currentTimeInMills > fileTime + expiredInMills) {
            file.delete();
          }
        }
      }
    }
  }

  public static void deleteExpiredFiles(String path, long expiredInMills) {
    deleteExpiredFiles(new File(path), expiredInMills);
  }

  /**
   * Produces parent, a separator, then photo followed by year-month-day-hour-minute-second, a
   * hyphen and the suffix.
   */
  public static String createPhotoPath(String parent, String suffix) {
    String fileName =
        "photo"
            + dateFormat.format(new Date(System.currentTimeMillis()))
            + suffix;
    return parent + File.separator + fileName;
  }
}
