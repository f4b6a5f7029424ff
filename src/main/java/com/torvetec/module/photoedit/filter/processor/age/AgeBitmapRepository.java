package com.torvetec.module.photoedit.filter.processor.age;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.common.base.model.remote.net.ApiRequestBuilder;
import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;
import com.torvetec.module.photoedit.filter.processor.remote.S3Repository;

import java.io.ByteArrayOutputStream;

import io.reactivex.Observable;

/**
 * 变年龄: the age change of a bitmap sent with the request (no upload); gives the result image
 * URL.
 */
public class AgeBitmapRepository extends S3Repository {

    public AgeBitmapRepository(Context context) {
        super(context);
    }

    public Observable<String> process(int type, String key, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        return execute(new ApiRequestBuilder(context)
                .setVersion(2)
                .setHost(ApiConfig.HOST)
                .setPath("/api/v1/age/image/generate")
                .setMethod(BaseHttpRequestBuilder.METHOD.POST)
                .addParam("key", key)
                .addParam("age", type)
                .addParam("image_base64", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)))
                .map(json -> FilterLock.parseImageUrl(json, "age_report", "age_image_url"));
    }
}
