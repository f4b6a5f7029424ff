package com.torvetec.module.common.upload;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.b_2;
import com.alibaba.sdk.android.oss.common.a.c;
import com.alibaba.sdk.android.oss.internal.e;
import com.alibaba.sdk.android.oss.model.i;
import com.alibaba.sdk.android.oss.model.j;
import com.cs.bd.commerce.util.LogUtils;

import java.io.File;

public class OssUploader {

    public static final String TAG = OssUploader.class.getSimpleName();

    private Context context;
    private b_2 ossClient;

    private static volatile OssUploader INSTANCE;

    public static OssUploader getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (OssUploader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OssUploader(context.getApplicationContext());
                }
            }
        }

        return INSTANCE;
    }

    private OssUploader(Context context) {
        this.context = context;

        c credentialProvider = new c() {
            @Override
            public String a(String s) {
                String signature;
                try {
                    signature = (new com.alibaba.sdk.android.oss.common.a.a_2()).a("", s).trim();
                } catch (Exception ex) {
                    throw new IllegalStateException("Compute signature failed!", ex);
                }
                return "" + signature;
            }
        };

        // configuration is built but not passed to the client
        com.alibaba.sdk.android.oss.a_2 conf = new com.alibaba.sdk.android.oss.a_2();
        conf.c(15 * 1000);
        conf.b(15 * 1000);
        conf.a(5);
        conf.d(2);

        ossClient = new com.alibaba.sdk.android.oss.c(context,
                "http://oss-cn-shenzhen.aliyuncs.com",
                credentialProvider);
    }

    /**
     * 上传到阿里云
     */
    public e uploadFile(String objectKey, String uploadFilePath, com.alibaba.sdk.android.oss.a.a_2<i, j> listener) {
        // 构造上传请求
        File uploadFile = new File(uploadFilePath);

        boolean isExist = uploadFile.exists();
        boolean canRead = uploadFile.canRead();

        LogUtils.i(TAG, " is file exist : " +isExist + ", can read : " + canRead);

        i put = new i("effectcam-studio", objectKey, uploadFilePath);

        // 异步上传时可以设置进度回调
        put.a((request, currentSize, totalSize) -> {
            onUploadProgress(request, currentSize, totalSize);
        });

        e task = ossClient.a(put, new com.alibaba.sdk.android.oss.a.a_2<i, j>() {
            @Override
            public void a(i request, j result) {
                LogUtils.i(TAG, "PutObject ", "UploadSuccess");

                LogUtils.i(TAG, "ETag ", result.d());
                LogUtils.i(TAG, "RequestId ", result.a());

                if (listener != null) {
                    listener.a(request, result);
                }
            }

            @Override
            public void a(i request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) { // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) { // 服务异常
                    LogUtils.e(TAG, "ErrorCode ", serviceException.getErrorCode());
                    LogUtils.e(TAG, "RequestId ", serviceException.getRequestId());
                    LogUtils.e(TAG, "HostId ", serviceException.getHostId());
                    LogUtils.e(TAG, "RawMessage ", serviceException.getRawMessage());
                }

                if (listener != null) {
                    listener.a(request, clientException, serviceException);
                }
            }
        });


        return task;
    }

    private static void onUploadProgress(i request, long currentSize, long totalSize) {
        LogUtils.i(TAG, "PutObject ", "currentSize: " + currentSize + " totalSize: " + totalSize);
    }

}
