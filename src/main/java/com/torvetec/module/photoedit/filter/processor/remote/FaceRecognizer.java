package com.torvetec.module.photoedit.filter.processor.remote;

import android.content.Context;

import com.calnenor.ad.utils.AdLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.common.base.model.remote.net.ApiRequestBuilder;
import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;
import com.torvetec.module.framework.base.model.remote.net.BaseNetModel;
import com.torvetec.module.photoedit.filter.processor.bean.FaceInfoBean;
import com.torvetec.module.photoedit.filter.processor.bean.S3InfoBean;
import com.torvetec.module.photoedit.filter.processor.exception.FaceRecognizeException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;

/**
 * 人脸识别: asks the server for the gender and ethnicity of the face in an uploaded image, and
 * keeps the answers per upload key.
 */
public class FaceRecognizer extends BaseNetModel {

    private static volatile FaceRecognizer instance;
    private final Map<String, FaceInfoBean> faceCache = new ConcurrentHashMap<>();

    private FaceRecognizer(Context context) {
        super(context);
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (FaceRecognizer.class) {
                if (instance == null) {
                    instance = new FaceRecognizer(context.getApplicationContext());
                }
            }
        }
    }

    public static FaceRecognizer getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FaceRecognizer have not init!");
        }
        return instance;
    }

    public FaceInfoBean getCachedFace(S3InfoBean s3Info) {
        return s3Info == null || s3Info.getKey() == null ? null : faceCache.get(s3Info.getKey());
    }

    /**
     * Null when there is no upload to recognize.
     */
    public Observable<FaceInfoBean> createFaceTask(S3InfoBean s3Info) {
        if (s3Info == null || s3Info.getKey() == null) {
            return null;
        }
        return execute(new ApiRequestBuilder(context)
                .setVersion(2)
                .setHost(ApiConfig.HOST)
                .setPath("/api/v1/face/report/generate")
                .setMethod(BaseHttpRequestBuilder.METHOD.POST)
                .addParam("image", s3Info))
                .map(json -> parseFace(s3Info, json));
    }

    /**
     * Expects face_report {gender, ethnicity}; no report means no face.
     */
    private FaceInfoBean parseFace(S3InfoBean s3Info, String json) throws Exception {
        AdLog.infoWithTag("FaceRecognizer", "人脸识别结果 : " + json);
        JsonObject report = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("face_report");
        if (report == null) {
            throw new FaceRecognizeException();
        }
        FaceInfoBean face = new Gson().fromJson(report, FaceInfoBean.class);
        faceCache.put(s3Info.getKey(), face);
        return face;
    }
}
