/*
 * Builds download URLs and local file paths for wallpapers and content items, and checks whether
 * those files already exist under StorageConfig.DOWNLOAD_DIR. Image URLs are sized by picking the
 * first width breakpoint at or above a screen dimension. A local path is the download directory
 * plus the URL's last path segment, separator included. Ad readiness and loading go through
 * AdModelFactory, while wallpaper list, mark, click and unlock queries go to WallPaperDetailModel
 * and the local DAOs, each returned as a Single.
 */
package com.hd.wallpaper.backgrounds.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.hd.wallpaper.backgrounds.wallpaperdetial.model.WallPaperDetailModel;
import com.torvetec.module.common.ad.model.factory.AdModelFactory;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.WallpaperBean;
import com.torvetec.module.common.base.model.local.NewWallpaperClickDao;
import com.torvetec.module.common.base.model.local.UnlockWallpaperDao;
import com.torvetec.module.common.base.model.local.WallPaperDbHelper;
import com.torvetec.module.common.storage.StorageConfig;
import com.torvetec.module.common.util.ImageSaveUtils;
import com.torvetec.module.framework.base.BaseApplication;
import com.torvetec.module.framework.d.a.LogUtil;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

public class WallpaperHelper {

    /**
     * Ascending order matters: the size pickers take the first entry not below the target, and
     * anything above 2880 falls back to 720.
     */
    public static final int[] widthBreakpoints = new int[]{
            240, 320, 480, 540, 640, 720, 750, 960, 1080, 1440, 2560, 2880
    };

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isReady(Context context) {
        return AdModelFactory.create(context, 1).isLoaded();
    }

    public static boolean isFileDownloaded(Context context, String resUrl) {
        // Rejects URLs that have no separator or only one at index 0.
        if (TextUtils.isEmpty(resUrl) || resUrl.lastIndexOf(File.separator) <= 0) {
            return false;
        }
        String localPath;
        // Video files and URLs that already carry a jpg_w or png_w size tag are stored under their
        // own name. Other image URLs get the size suffix for the current display height, the same
        // suffix that getContentUrl and getWallpaperUrl append.
        if (resUrl.endsWith("mp4")) {
            localPath = StorageConfig.DOWNLOAD_DIR + resUrl.substring(resUrl.lastIndexOf(File.separator));
        } else if (resUrl.contains("jpg_w") || resUrl.contains("png_w")) {
            localPath = StorageConfig.DOWNLOAD_DIR + resUrl.substring(resUrl.lastIndexOf(File.separator));
        } else {
            int ph = ScreenUtil.getDisplayHeight(context);
            localPath = StorageConfig.DOWNLOAD_DIR + resUrl.substring(resUrl.lastIndexOf(File.separator)) + buildSizeSuffix(ph, "jpg");
        }
        File localFile = new File(localPath);
        // A zero-length file counts as not downloaded.
        return localFile.exists() && localFile.length() > 0;
    }

    public static boolean isWallpaperDownloaded(Context context, WallpaperBean bean) {
        if (bean == null) {
            return false;
        }
        // The URL returned here already has any size suffix, so the path is taken from it as is.
        String urlHD = getWallpaperUrl(context, bean);
        if (TextUtils.isEmpty(urlHD) || urlHD.indexOf(File.separator) <= 0) {
            return false;
        }
        String localPath = StorageConfig.DOWNLOAD_DIR + urlHD.substring(urlHD.lastIndexOf(File.separator));
        File localFile = new File(localPath);
        return localFile.exists() && localFile.length() > 0;
    }


    public static String getLocalPath(Context context, ContentInfoBean item) {
        if (item == null) {
            return "";
        }
        // An empty URL yields an empty path through toLocalPath.
        String urlHD = getContentUrl(context, item);
        return toLocalPath(urlHD);
    }

    public static String getLocalPath(String urlHD) {
        if (!TextUtils.isEmpty(urlHD)) {
            return toLocalPath(urlHD);
        } else {
            return "";
        }
    }

    public static Single<Uri> downloadFile(Context context, String resUrl) {
        // Takes the last segment with its leading separator and drops everything from the last
        // dot, so "/abc.jpg_w1080.jpg" becomes "/abc.jpg_w1080"; a URL with no separator or no dot
        // makes substring throw.
        String fileName = resUrl.substring(resUrl.lastIndexOf(File.separator));
        fileName = fileName.substring(0, fileName.lastIndexOf('.'));
        return ImageSaveUtils.saveImage(context, StorageConfig.DOWNLOAD_DIR, fileName, resUrl);
    }

    public static String getContentUrl(Context context, ContentInfoBean item) {
        String url = "";
        if (item == null) {
            return url;
        }
        // With isEnabled true, a video URL is used as is; otherwise the download URL gets a size
        // suffix, and the suffixed preview URL is the fallback when both are empty.
        if (isEnabled()) {
            if (TextUtils.isEmpty(item.getVideoUrl())) {
                if (!TextUtils.isEmpty(item.getDownurl())) {
                    // On a 1920-pixel-high display the suffix is "_w2560.jpg", as 2560 is the
                    // first breakpoint not below 1920.
                    url = item.getDownurl() + buildSizeSuffix(ScreenUtil.getDisplayHeight(context), "jpg");
                }
            } else {
                url = item.getVideoUrl();
            }
            if (TextUtils.isEmpty(url)) {
                if (!TextUtils.isEmpty(item.getPreview())) {
                    url = item.getPreview() + buildSizeSuffix(ScreenUtil.getDisplayHeight(context), "jpg");
                }
            }
        } else {
            if (!TextUtils.isEmpty(item.getDownurl())) {
                url = item.getDownurl() + buildSizeSuffix(ScreenUtil.getDisplayHeight(context), "jpg");
            }
            if (TextUtils.isEmpty(url)) {
                if (!TextUtils.isEmpty(item.getPreview())) {
                    url = item.getPreview() + buildSizeSuffix(ScreenUtil.getDisplayHeight(context), "jpg");
                }
            }
        }
        // Stays empty when the item has no video, download or preview URL.
        return url;
    }

    /**
     * Makes the same choice as getContentUrl, reading getDownloadUrl where that method reads
     * getDownurl.
     */
    public static String getWallpaperUrl(Context context, WallpaperBean item) {
        String url = "";
        if (item == null) {
            return url;
        }
        if (isEnabled()) {
            if (TextUtils.isEmpty(item.getVideoUrl())) {
                if (!TextUtils.isEmpty(item.getDownloadUrl())) {
                    url = item.getDownloadUrl() + buildSizeSuffix(ScreenUtil.getDisplayHeight(context), "jpg");
                }
            } else {
                url = item.getVideoUrl();
            }
            if (TextUtils.isEmpty(url)) {
                if (!TextUtils.isEmpty(item.getPreview())) {
                    url = item.getPreview() + buildSizeSuffix(ScreenUtil.getDisplayHeight(context), "jpg");
                }
            }
        } else {
            if (!TextUtils.isEmpty(item.getDownloadUrl())) {
                url = item.getDownloadUrl() + buildSizeSuffix(ScreenUtil.getDisplayHeight(context), "jpg");
            }
            if (TextUtils.isEmpty(url)) {
                if (!TextUtils.isEmpty(item.getPreview())) {
                    url = item.getPreview() + buildSizeSuffix(ScreenUtil.getDisplayHeight(context), "jpg");
                }
            }
        }
        return url;
    }

    /**
     * 根据当前用户设备的分辨率宽度
     * 获得尺寸相近的大图或预览图
     */
    public static String getSizedUrl(String url, int screenWidth) {
        // A width of 1080 gives url + "_w1080.webp", 1000 also gives "_w1080.webp", and 3000
        // exceeds every entry, so "_w720.webp" is used.
        if (!TextUtils.isEmpty(url)) {
            String surl = "";
            for (int width : widthBreakpoints) {
                if (screenWidth <= width) {
                    surl = url + "_w" + width + ".webp";
                    break;
                }
            }
            if (TextUtils.isEmpty(surl)) {
                surl = url + "_w720.webp";
            }
            url = surl;
        } else {
            // An empty or null url maps to an empty string, which is still logged below.
            url = "";
        }

        LogUtil.debug("HomeActivity", "width=" + screenWidth + '\n' + "预览图url:" + url);
        return url;
    }

    /**
     * Callers must pass a URL containing a separator, since lastIndexOf returns -1 otherwise and
     * substring(-1) throws.
     */
    private static String toLocalPath(String urlHD) {
        if (!TextUtils.isEmpty(urlHD)) {
            return StorageConfig.DOWNLOAD_DIR + urlHD.substring(urlHD.lastIndexOf(File.separator));
        } else {
            return "";
        }
    }

    /**
     * ph is compared against width breakpoints; callers here pass the display height.
     */
    private static String buildSizeSuffix(int ph, String format) {
        for (int bp : widthBreakpoints) {
            if (ph <= bp) {
                return "_w" + bp + "." + format;
            }
        }
        // Reached only when ph exceeds 2880.
        return "_w720." + format;
    }

    public static Single<Boolean> requestAccess(Context context, int AdPosId) {
        // An ad that is already loaded answers true at once; otherwise a load starts for the given
        // position, and its Single decides the result.
        if (isReady(context)) {
            return Single.just(true);
        }
        return AdModelFactory.create(context, 1).load(AdPosId);
    }

    public static Single<List<WallpaperBean>> loadWallpapers(Context context) {
        // Each of these wrappers builds a fresh WallPaperDetailModel with an empty string and 0
        // and returns its result directly.
        WallPaperDetailModel wallPaperDetailModel = new WallPaperDetailModel(context,"",0);
        return wallPaperDetailModel.queryWallpapers();
    }

    public static Single<Boolean> markWallpaper(Context context, int wallpaperId) {
        WallPaperDetailModel wallPaperDetailModel = new WallPaperDetailModel(context,"",0);
        return wallPaperDetailModel.markWallpaper(wallpaperId);
    }

    public static Single<Boolean> saveWallpapers(Context context, List<WallpaperBean> wallpaperBeans) {
        WallPaperDetailModel wallPaperDetailModel = new WallPaperDetailModel(context,"",0);
        return wallPaperDetailModel.saveWallpapers(wallpaperBeans);
    }

    public static void clearWallpapers(Context context) {
        WallPaperDetailModel wallPaperDetailModel = new WallPaperDetailModel(context,"",0);
        wallPaperDetailModel.clearWallpapers();
    }

    public static Single<Boolean> updateLocalStatus(int wallpaperId) {
        // Uses the application context from BaseApplication, so no caller Context is needed.
        return NewWallpaperClickDao.getInstance(BaseApplication.getApplication()).markClicked(wallpaperId);
    }

    public static Single<Boolean> queryLocalStatus(int wallpaperId) {
        return NewWallpaperClickDao.getInstance(BaseApplication.getApplication()).isNotClicked(wallpaperId);
    }

    /**
     * Whether the wallpaper has been unlocked (owned) on this device.
     */
    public static Single<Boolean> isUnlocked(int mapId) {
        // A new DAO and database helper are built on each call.
        return new UnlockWallpaperDao(new WallPaperDbHelper(BaseApplication.getApplication())).isUnlocked(mapId);
    }
}
