/*
 * Process-wide client for the remote sketch service, created lazily from the application context.
 * Creating it also initializes the storage and face recognition clients. A caller checks for or
 * uploads the image, then calls createSketch. createSketch returns a cached URL, or runs face
 * recognition (reusing a cached face when there is one) and posts the generation request, mapping
 * the JSON reply to an image URL. Successful URLs stay cached in memory by storage key.
 */
package com.torvetec.module.photoedit.filter.processor.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calnenor.ad.utils.AdLog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.common.base.model.remote.net.ApiRequestBuilder;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;
import com.torvetec.module.framework.base.model.remote.net.BaseNetModel;
import com.torvetec.module.photoedit.PhotoEditResources;
import com.torvetec.module.photoedit.filter.processor.bean.CartoonBean;
import com.torvetec.module.photoedit.filter.processor.bean.FaceInfoBean;
import com.torvetec.module.photoedit.filter.processor.bean.S3InfoBean;
import com.torvetec.module.photoedit.filter.processor.remote.FaceRecognizer;
import com.torvetec.module.photoedit.filter.processor.remote.S3Client;
import com.torvetec.module.photoedit.filter.processor.exception.FaceRecognizeException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.HashMap;

/**
 * 素描滤镜的请求管理
 */
public class SketchManager extends BaseNetModel {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SketchManager instance;
    /**
     * Maps a storage key to its result image URL. parseSketchResult fills it, and createSketch
     * reads it first.
     */
    private HashMap<String, String> resultCache = new HashMap<>();

    private SketchManager(Context context) {
        super(context);
        S3Client.init(context);
        FaceRecognizer.init(context);
    }

    public static SketchManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SketchManager.class) {
                if (instance == null) {
                    // The application context is kept, so the singleton does not hold the context
                    // that was passed in.
                    instance = new SketchManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean existsInS3(String s3Key) {
        return S3Client.getInstance().exists(s3Key);
    }

    public S3InfoBean getS3Info(String s3Key) {
        return S3Client.getInstance().getInfo(s3Key);
    }

    public int uploadToS3(String s3Key, Bitmap bitmap, S3InfoBean bean) {
        AdLog.infoWithTag("SketchFilter", "上传文件到OSS : " + s3Key);
        int ret = S3Client.getInstance().upload(s3Key, bitmap, bean);
        if (ret == 0) {
            AdLog.infoWithTag("SketchFilter", "上传文件到OSS成功");
        }
        // The raw code goes back for the caller to interpret. Only 0 is logged as success here.
        return ret;
    }

    /**
     * 执行素描滤镜处理
     */
    public Observable<String> createSketch(S3InfoBean s3Info) {
        AdLog.infoWithTag("SketchFilter", "执行素描滤镜处理");
        if (s3Info == null) {
            return null;
        }

        String key = s3Info.getKey();
        // A present but empty cached URL is ignored, and face recognition runs again.
        if (resultCache.containsKey(key)) {
            String cachedUrl = resultCache.get(key);
            if (cachedUrl != null && !TextUtils.isEmpty(cachedUrl)) {
                AdLog.infoWithTag("SketchFilter", "存在缓存的素描数据结果, 直接返回");
                EventReporter.reportNamedEvent("filter_effect_suc");
                return Observable.just(cachedUrl);
            }
        }

        FaceInfoBean faceBean = FaceRecognizer.getInstance().getCachedFace(s3Info);
        if (faceBean != null) {
            AdLog.infoWithTag("SketchFilter", "存在缓存的人脸识别结果, 执行素描滤镜程序");
            return requestSketch(s3Info, faceBean);
        }

        Observable<FaceInfoBean> faceTask = FaceRecognizer.getInstance().createFaceTask(s3Info);
        if (faceTask == null) {
            AdLog.infoWithTag("SketchFilter", "人脸识别程序构建失败");
            return null;
        }

        // flatMap starts the sketch request only after the face result arrives.
        return faceTask.flatMap(info -> continueWithFace(s3Info, info));
    }

    private ObservableSource continueWithFace(S3InfoBean s3Info, FaceInfoBean faceBean) throws Exception {
        if (faceBean == null) {
            AdLog.infoWithTag("SketchFilter", "素描滤镜程序构建失败");
            // Throwing turns a missing face into a chain error, which the sketch processor maps to
            // the face-recognition-failed message.
            throw new FaceRecognizeException();
        }
        return requestSketch(s3Info, faceBean);
    }

    private Observable<String> requestSketch(S3InfoBean s3Info, FaceInfoBean faceBean) {
        AdLog.infoWithTag("SketchFilter", "执行素描滤镜程序");
        if (s3Info == null || faceBean == null) {
            AdLog.errorWithTag("SketchFilter", "素描滤镜程序构建失败, 入参为空");
            return null;
        }
        // Posts the storage info, a CartoonBean built from the face's gender and ethnicity, and
        // time_limit false. The reply is handled on the io scheduler and parsed into a URL.
        return execute(new ApiRequestBuilder(context)
                .setVersion(2)
                .setHost(ApiConfig.HOST)
                .setPath("/api/v1/cartoon/report/generate")
                .setMethod(BaseHttpRequestBuilder.METHOD.POST)
                .addParam("image", s3Info)
                .addParam("cartoon_param", new CartoonBean(1077, faceBean.getGender(), faceBean.getEthnicity()))
                .addParam("time_limit", false))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(t -> parseSketchResult(s3Info, t));
    }

    private String parseSketchResult(S3InfoBean s3Info, Object t) throws Exception {
        AdLog.infoWithTag("SketchFilter", "素描滤镜程序结果 : " + t);
        if (t != null) {
            // Expects a JSON string containing cartoon_report.cartoon_image_url. A missing
            // cartoon_report falls through to the exception below, which subscribers receive as an
            // error.
            JsonObject jsonObject = JsonParser.parseString((String) t).getAsJsonObject();
            if (jsonObject != null) {
                JsonObject cartoonObject = jsonObject.getAsJsonObject("cartoon_report");
                if (cartoonObject != null) {
                    String hairUrl = cartoonObject.get("cartoon_image_url").getAsString();
                    resultCache.put(s3Info.getKey(), hairUrl);
                    EventReporter.reportNamedEvent("filter_effect_suc");
                    return hairUrl;
                }
            }
        }
        AdLog.errorWithTag("SketchFilter", "素描滤镜程序错误 : 服务器返回空");
        throw new Exception(context.getString(PhotoEditResources.Strings.age_face_detact_fail));
    }
}
