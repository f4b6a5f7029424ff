package com.torvetec.module.photoedit.filter.processor.age;

import android.content.Context;

import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.common.base.model.remote.net.ApiRequestBuilder;
import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;
import com.torvetec.module.photoedit.filter.processor.bean.S3InfoBean;
import com.torvetec.module.photoedit.filter.processor.remote.S3Repository;

import io.reactivex.Observable;

/**
 * 变年龄: the age change of an uploaded image, by the S3 info; gives the result image URL.
 */
public class AgeInfoRepository extends S3Repository {

    public AgeInfoRepository(Context context) {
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
                .map(json -> FilterLock.parseImageUrl(json, "age_report", "age_image_url"));
    }
}
