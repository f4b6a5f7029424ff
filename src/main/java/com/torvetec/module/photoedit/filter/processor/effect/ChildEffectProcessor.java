/*
 * Produces the child-face effect for a local image file, either from a cached result or from a
 * signed HTTP request. process checks the input file and looks for a cache file named from a hash
 * of it. Otherwise it saves the source bitmap, reads it back through EncryptedFileUtil and hands
 * that content to requestEffect. requestEffect signs the call with a device ID and timestamp,
 * posts it, and writes the returned output to the cache path, which then becomes the emitted
 * value. Failures come back as null rather than as an error Observable.
 */
package com.torvetec.module.photoedit.filter.processor.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calnenor.ad.utils.AdLog;
import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.common.storage.StorageConfig;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.util.FileNameHasher;
import com.torvetec.module.photoedit.util.EncryptedFileUtil;
import com.torvetec.module.photoedit.util.FilterImageUtil;
import com.torvetec.module.photoedit.filter.processor.FilterApiClient;
import com.torvetec.module.photoedit.filter.processor.helper.DeviceInfo;
import com.torvetec.module.photoedit.filter.processor.helper.RequestSigner;
import com.torvetec.module.photoedit.filter.processor.remote.S3Repository;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 *  儿童滤镜处理
 */
public class ChildEffectProcessor extends S3Repository {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ChildEffectProcessor instance;

    public static ChildEffectProcessor getInstance(Context context) {
        if (instance == null) {
            synchronized(ChildEffectProcessor.class) {
                if (instance == null) {
                    // Only the first caller's context is used, reduced to its application context.
                    // Later calls ignore their argument.
                    instance = new ChildEffectProcessor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private Context appContext;

    private ChildEffectProcessor(Context context) {
        super(context);
        this.appContext = context;
    }

    /**
     * The network call runs synchronously on the calling thread before any Observable is built.
     * The result is an Observable of the cached or newly written path, or null when the input file
     * is missing or the request fails.
     */
    public Observable<String> process(String objectKey, Bitmap source) {
        AdLog.infoWithTag("ChildFilter", "执行童颜滤镜处理");

        File inputFile = new File(objectKey);
        // objectKey is used as a local file path here.
        if (!inputFile.exists() || (!inputFile.isFile())) {
            AdLog.errorWithTag("ChildFilter", "执行童颜滤镜处理失败, 入参图片路径为空");
            return null;
        } // if

        // The same input file always maps to the same cache file, so a second call takes the early
        // return below.
        File cacheFile = getCacheFile(objectKey);
        String outputImage = cacheFile.getAbsolutePath();
        if (cacheFile.exists() && cacheFile.isFile()) {
            AdLog.infoWithTag("ChildFilter", "存在缓存的童颜滤镜结果, 直接返回");
            EventReporter.reportNamedEvent("young_effect_suc_self");
            return Observable.just(outputImage);
        } // if

        // 需要保存原始文件，用于网络请求滤镜接口
        File inputImage = FilterImageUtil.saveFilterImage(source, EncryptedFileUtil.getFileName(objectKey), StorageConfig.fxDir);
        String input = EncryptedFileUtil.readEncryptedFile(inputImage.getAbsolutePath());

        // The cache path is passed in so the response is written exactly where the next cache
        // lookup will look.
        String result = requestEffect(appContext, input, outputImage);
        if (result != null) {
            return Observable.just(result);
        }

        return null;
    }

    private String requestEffect(Context context, String input, String output) {
        AdLog.infoWithTag("ChildFilter", "不存在缓存的童颜滤镜结果, 进行网络请求");

        // 生成当前时间戳
        long time = System.currentTimeMillis();

        // 生成设备ID
        String deviceId = DeviceInfo.getDeviceId(context);

        // 生成请求参数
        JSONObject payload = DeviceInfo.buildBody(input, 10, context);

        // 生成请求URL
        String url = ApiConfig.baseUrl + "/api/public/v1/graphics/style_gan_face_edit";

        // 生成待签名字符串
        String temp = RequestSigner.buildSignString(
            "POST",
            "/api/public/v1/graphics/style_gan_face_edit",
            deviceId,
            payload.toString(),
            time
        );

        // A null or empty device ID ends the request before any signature is made or any network
        // call is sent.
        if ((deviceId == null) || TextUtils.isEmpty(deviceId)) {
            AdLog.errorWithTag("ChildFilter", "构建Device信息失败");
            return null;
        } // if

        // 生成BODY内容, 已经在上面生成了
        JSONObject body = payload;
        if (body == null) {
            AdLog.errorWithTag("ChildFilter", "构建Json内容失败");
            return null;
        } // if

        // 生成签名
        String signature = RequestSigner.sign(temp);

        // 添加HEAD请求头信息
        Map<String, String> headers = new HashMap<>();
        // X-Signature carries the signature of the string built from the method, the path, the
        // device ID, the body and the timestamp.
        headers.put("X-Crypto", "des");
        headers.put("Content-Type", "application/json");
        headers.put("X-Signature", signature);

        // 添加URL请求参数
        Map<String, String> map = new LinkedHashMap<>();
        // LinkedHashMap keeps the query parameters in insertion order. device and timestamp repeat
        // the values used in the signing string, so they must stay the same variables.
        map.put("api_key", "YOUR_API_KEY");
        map.put("device", deviceId);
        map.put("timestamp", String.valueOf(time));

        // 进行API请求
        try {
            // execute() blocks the current thread until the response arrives.
            Response response = FilterApiClient.getInstance().postJson(url, headers, map, body).execute();
            if (!response.isSuccessful()) {
                AdLog.errorWithTag("ChildFilter", "童颜滤镜API请求失败: 请求失败 " + response.code());
                return null;
            }

            ResponseBody body2 = response.body();
            if (body2 == null) {
                AdLog.errorWithTag("ChildFilter", "童颜滤镜API请求失败: 返回结果为空");
                return null;
            }
            JSONObject result = new JSONObject(body2.string());
            // getLong throws if error_code is missing, and the catch below turns that into null.
            // Any non-zero code is a failure and the whole response is logged.
            long error = result.getLong("error_code");
            if (error != 0) {
                AdLog.errorWithTag("ChildFilter", "童颜滤镜API请求失败: " + error + " | " + result);
                return null;
            }

            // body is reused to hold the data object, whose output string is written to the cache
            // path.
            body = result.getJSONObject("data");
            String data = body.getString("output");
            String outputFile = EncryptedFileUtil.writeEncryptedFile(output, data, true);
            // A null return means the write failed. On success the method returns the output path
            // it was given, not the value from writeEncryptedFile.
            if (outputFile == null) {
                return null;
            }

            AdLog.infoWithTag("ChildFilter", "童颜滤镜API请求成功 : " + output);
            EventReporter.reportNamedEvent("young_effect_suc_self");
            return output;
        } catch (Exception e) {
            AdLog.errorWithTag("ChildFilter", "童颜滤镜API请求失败：" + e.getMessage());
            return null;
        }
    }

    /**
     * The cache name is the file hash plus the extension after the last dot. For example,
     * "photo.v2.jpg" with hash h gives "h.jpg", and "photo" with no dot gives just "h".
     */
    private File getCacheFile(String objectKey) {
        // 生成目标文件名
        File inputFile = new File(objectKey);
        String hashKey = FileNameHasher.hash(inputFile);
        String name = inputFile.getName();
        String fileName;
        if (name.contains(".")) {
            String suffix = name.substring(name.lastIndexOf("."));
            fileName = hashKey + suffix;
        } else {
            fileName = hashKey;
        }

        // 生成目标文件
        String fxDir = StorageConfig.fxDir;
        return EncryptedFileUtil.getCacheFile(fxDir, fileName);
    }
}
