/*
 * Wraps S3Client to check, look up and upload images by object key. Its constructor initializes
 * both S3Client and FaceRecognizer with the given context, so creating any subclass, such as
 * ChildEffectProcessor, prepares both.
 */
package com.torvetec.module.photoedit.filter.processor.remote;

import android.content.Context;
import android.graphics.Bitmap;

import com.calnenor.ad.utils.AdLog;
import com.torvetec.module.framework.base.model.remote.net.BaseNetModel;
import com.torvetec.module.photoedit.filter.processor.bean.S3InfoBean;
import com.torvetec.module.photoedit.filter.processor.remote.FaceRecognizer;
import com.torvetec.module.photoedit.filter.processor.remote.S3Client;

/**
 *  S3服务的访问类
 */
public class S3Repository extends BaseNetModel {

    public S3Repository(Context context) {
        super(context);

        // 初始化S3的Client
        S3Client.init(context);

        // 初始化人脸识别
        FaceRecognizer.init(context);
    }

    public boolean isUploaded(String objectKey) {
        return S3Client.getInstance().exists(objectKey);
    }

    public S3InfoBean getS3Info(String objectKey) {
        return S3Client.getInstance().getInfo(objectKey);
    }

    // 该接口非UI线程调用
    public int upload(String objectKey, Bitmap face, S3InfoBean s3InfoBean) {
        AdLog.infoWithTag("AgeFilter", "上传文件到OSS : " + objectKey);

        int result = S3Client.getInstance().upload(objectKey, face, s3InfoBean);
        if (result == 0) {
            AdLog.infoWithTag("SketchFilter", "上传文件到OSS成功");
        }
        return result;
    }
}
