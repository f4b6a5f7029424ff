/*
 * Helpers for the filter image flow. They downscale bitmaps with Glide's fitCenter, save them into
 * a cache folder for each key, and count faces through FaceDetector. They also time an MD5 of a
 * file and build a random upload key. Most of them log how long their work took.
 */
package com.torvetec.module.photoedit.util;

import android.graphics.Bitmap;

import com.calnenor.ad.commerce.CommerceEnv;
import com.calnenor.ad.utils.AdLog;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.torvetec.module.common.util.BitmapUtil;
import com.torvetec.module.common.util.DateUtils;
import com.torvetec.module.common.util.DeviceInfo;
import com.torvetec.module.common.util.FileNameHasher;

import java.io.File;
import java.util.Random;

public class FilterImageUtil {

    private static final String separator = File.separator;
    private static final StringBuilder keyBuilder = new StringBuilder();

    /**
     * Scales so the shorter side aims for 800 px, but never by a factor below 0.5. For example,
     * 4000x3000 gives 800/3000≈0.27, which is raised to 0.5 and asks for 2000x1500. 600x400 gives
     * 2.0 and asks for 1200x800.
     */
    public static Bitmap compressBitmap(BitmapPool bitmapPool, Bitmap bitmap) {
        // filter的压缩比不能低于0.5
        int less = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float ratio = Math.max(800f / less, 0.5f);
        return compressBitmapByRatio(bitmapPool, bitmap, ratio);
    }

    public static File saveFilterImage(Bitmap bitmap, String fileName, String key) {
        // Writes to CACHE_PATH/key/fileName through EncryptedFileUtil.getCacheFile and returns
        // that target File to the caller.
        File file = EncryptedFileUtil.getCacheFile(key, fileName);
        BitmapUtil.saveBitmap(bitmap, file.getPath());

        AdLog.infoWithTag("FilterUtil", "保存图片");
        AdLog.infoWithTag("FilterUtil", "-: 图片名称: " + fileName);
        AdLog.infoWithTag("FilterUtil", "-: 目标路径: " + file.getAbsolutePath());

        return file;
    }

    /**
     * Needs FaceDetector.init to have run; passes on -1 when the detector fails and logs the
     * elapsed milliseconds.
     */
    public static int detectFaceCount(Bitmap bitmap) {
        long start = System.currentTimeMillis();
        int faceCount = FaceDetector.getInstance().detectFaceCount(bitmap);
        AdLog.infoWithTag("FilterUtil", "本地人脸检测数量: "
                + faceCount + " | 耗时: " + (System.currentTimeMillis() - start));
        return faceCount;
    }

    /**
     * Shape: image/<filterKey>/<yyyyMMdd>/<android id>/<millis><7 random chars>.jpg, joined with
     * the platform separator. The static builder is reset before each key is built.
     */
    public static String createOssKey(String filterKey) {
        // image/标识/日期/设备ID/时间戳毫秒数+7位随机串.jpg
        keyBuilder.setLength(0);
        keyBuilder.append("image")
                .append(separator)
                .append(filterKey)
                .append(separator)
                .append(DateUtils.formatCurrentTime("yyyyMMdd"))
                .append(separator)
                .append(DeviceInfo.getAndroidId(CommerceEnv.instance.getAppContext()))
                .append(separator)
                .append(System.currentTimeMillis())
                .append(randomString(7))
                .append(".jpg");

        String ossKey = keyBuilder.toString();
        AdLog.infoWithTag("FilterUtil", "创建随机的OSS KEY : " + ossKey);
        return ossKey;
    }

    public static String computeMd5(File file) {
        long start = System.currentTimeMillis();
        String md5 = FileNameHasher.getMd5(file);
        AdLog.infoWithTag("FilterUtil", "计算文件MD5: "
                + file.getName() + " | 耗时: " + (System.currentTimeMillis() - start));
        return md5;
    }

    /**
     * Each character is a coin flip between a digit from 0 to 9 and a letter. A letter is upper
     * case (offset 65, 'A') or lower case (offset 97, 'a'), plus one of 26 steps, so 7 characters
     * might read "a3Q9z0K".
     */
    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder();
        Random random = new Random();

        for (int i = 0; i < length; i++) {
            if (random.nextInt(2) % 2 == 0) {
                // 小写或者大写？
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
                builder.append((char) (choice + random.nextInt(26)));
            } else {
                builder.append(random.nextInt(10));
            }
        }

        return builder.toString();
    }

    /**
     * Each target side is the side times ratio, cut down to an int; e.g. ratio 0.5 on 1001x750
     * asks fitCenter for 500x375.
     */
    public static Bitmap compressBitmapByRatio(BitmapPool bitmapPool, Bitmap bitmap, float ratio) {
        long start = System.currentTimeMillis();
        Bitmap compressedBitmap = TransformationUtils.fitCenter(bitmapPool, bitmap
                , (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio));

        AdLog.infoWithTag("FilterUtil", "图片压缩: "
                + "压缩率: " + ratio + " | 耗时: " + (System.currentTimeMillis() - start));
        return compressedBitmap;
    }

}
