package com.torvetec.module.photoedit.filter.processor.age;

import android.content.Context;

import com.calnenor.ad.utils.AdLog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.common.base.model.remote.net.ApiRequestBuilder;
import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;
import com.torvetec.module.photoedit.filter.processor.bean.S3InfoBean;
import com.torvetec.module.photoedit.filter.processor.remote.S3Repository;

import io.reactivex.Observable;

/**
 * Effects on an uploaded image: the age change (by type) and the face templates; each gives the
 * URL of the result image. Filters using it upload the image first.
 */
public class FilterLock extends S3Repository {

    private static volatile FilterLock instance;

    public static FilterLock getInstance(Context context) {
        if (instance == null) {
            synchronized (FilterLock.class) {
                if (instance == null) {
                    instance = new FilterLock(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private FilterLock(Context context) {
        super(context);
    }

    public Observable<String> process(int type, S3InfoBean s3Info) {
        if (s3Info == null) {
            return null;
        }
        return execute(new ApiRequestBuilder(context)
                .setVersion(2)
                .setHost(ApiConfig.HOST)
                .setPath("/api/v1/age/report/generate")
                .setMethod(BaseHttpRequestBuilder.METHOD.POST)
                .addParam("image", s3Info)
                .addParam("age", type))
                .map(json -> parseImageUrl(json, "age_report", "age_image_url"));
    }

    public Observable<String> applyTemplate(int templateId, S3InfoBean s3Info) {
        if (s3Info == null) {
            return null;
        }
        return execute(new ApiRequestBuilder(context)
                .setVersion(2)
                .setHost(ApiConfig.HOST)
                .setPath("/api/v1/template/report/generate")
                .setMethod(BaseHttpRequestBuilder.METHOD.POST)
                .addParam("image", s3Info)
                .addParam("template_id", templateId))
                .map(json -> parseImageUrl(json, "template_report", "template_image_url"));
    }

    /**
     * report.url of the reply; a reply without it is an error.
     */
    static String parseImageUrl(String json, String report, String url) throws Exception {
        AdLog.infoWithTag("FilterLock", "滤镜结果 : " + json);
        JsonObject object = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject(report);
        if (object == null || !object.has(url)) {
            throw new Exception("empty result");
        }
        return object.get(url).getAsString();
    }
}
