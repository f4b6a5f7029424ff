/*
 * Uploads local files to an Alibaba Cloud OSS bucket through one shared client. getInstance lazily
 * creates the uploader with the application context, and the constructor builds a client with a
 * custom signing credential provider. uploadFile queues an asynchronous put for a given object key
 * and local path. Progress, success and failure are logged, and success and failure are then
 * forwarded to the caller's callback if one is given.
 */
package com.torvetec.module.common.upload;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cs.bd.commerce.util.LogUtils;

import java.io.File;

public class OssUploader {

    public static final String TAG = OssUploader.class.getSimpleName();

    private Context context;
    private OSS ossClient;

    /**
     * volatile makes the fully constructed instance visible to threads that read it outside the
     * lock in getInstance.
     */
    private static volatile OssUploader INSTANCE;

    public static OssUploader getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (OssUploader.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two clients.
                if (INSTANCE == null) {
                    // Only the application context is kept, so the singleton does not hold on to
                    // whichever activity first asked for it.
                    INSTANCE = new OssUploader(context.getApplicationContext());
                }
            }
        }

        return INSTANCE;
    }

    private OssUploader(Context context) {
        this.context = context;

        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String s) {
                // The provider turns the string passed in into an HMAC-SHA1 signature, trimmed,
                // and rethrows any signing failure as IllegalStateException.
                String signature;
                try {
                    signature = (new com.alibaba.sdk.android.oss.common.auth.HmacSHA1Signature()).computeSignature("", s).trim();
                } catch (Exception ex) {
                    throw new IllegalStateException("Compute signature failed!", ex);
                }
                return "" + signature;
            }
        };

        // configuration is built but not passed to the client
        com.alibaba.sdk.android.oss.ClientConfiguration conf = new com.alibaba.sdk.android.oss.ClientConfiguration();
        // Timeouts are in milliseconds, so 15 * 1000 is 15 seconds.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);

        ossClient = new com.alibaba.sdk.android.oss.OSSClient(context,
                "https://oss-cn-shenzhen.aliyuncs.com",
                credentialProvider);
    }

    /**
     * 上传到阿里云
     */
    public OSSAsyncTask uploadFile(String objectKey, String uploadFilePath, com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        // 构造上传请求
        File uploadFile = new File(uploadFilePath);

        // Existence and readability are only logged; the upload is queued either way.
        boolean isExist = uploadFile.exists();
        boolean canRead = uploadFile.canRead();

        LogUtils.i(TAG, " is file exist : " +isExist + ", can read : " + canRead);

        PutObjectRequest put = new PutObjectRequest("effectcam-studio", objectKey, uploadFilePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback((request, currentSize, totalSize) -> {
            onUploadProgress(request, currentSize, totalSize);
        });

        // The returned task lets the caller cancel the upload or wait for it.
        OSSAsyncTask task = ossClient.asyncPutObject(put, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.i(TAG, "PutObject ", "UploadSuccess");

                LogUtils.i(TAG, "ETag ", result.getETag());
                LogUtils.i(TAG, "RequestId ", result.getRequestId());

                if (listener != null) {
                    listener.onSuccess(request, result);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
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

                // Either exception may be null; both are passed on as received after logging.
                if (listener != null) {
                    listener.onFailure(request, clientException, serviceException);
                }
            }
        });


        return task;
    }

    private static void onUploadProgress(PutObjectRequest request, long currentSize, long totalSize) {
        LogUtils.i(TAG, "PutObject ", "currentSize: " + currentSize + " totalSize: " + totalSize);
    }

}
