/*
 * Static entry point to face detection. init creates a single shared OptimizationRecognize, and
 * initModels loads its models. detectFaces and countFaces turn an Android Bitmap into packed
 * three-byte pixels and hand them to the recognizer. Every method except init throws
 * IllegalArgumentException until init has run.
 */
package com.velvotec;

import android.content.Context;
import android.graphics.Bitmap;

import com.velvotec.bean.FacePoints;
import com.velvotec.face.OptimizationRecognize;

import java.nio.ByteBuffer;

public class FaceSdk {

    /**
     * Created by the first init call; later calls keep the first context and callback.
     */
    private static OptimizationRecognize recognizer;

    /**
     * 初始化
     */
    public static void init(Context context, OptimizationRecognize.ResultCallback callback) {
        if (recognizer == null) {
            synchronized (FaceSdk.class) {
                if (recognizer == null) {
                    recognizer = new OptimizationRecognize(context, callback);
                }
            }
        }
    }

    @Deprecated
    public static void initModels(int mode) {
        checkInitialized();
        recognizer.initWithMode(mode);
    }

    public static boolean isReady() {
        checkInitialized();
        return recognizer.isReady();
    }

    private static void checkInitialized() {
        if (recognizer == null) {
            throw new IllegalArgumentException("please invoke this method after init()");
        }
    }

    public static FacePoints[] detectFaces(Bitmap bitmap) {
        checkInitialized();
        FacePoints[] facePoints;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytes = bitmap.getByteCount();

        ByteBuffer buffer = ByteBuffer.allocate(bytes);
        bitmap.copyPixelsToBuffer(buffer);

        byte[] data = buffer.array(); //像素的RGB数据，即每一个像素包含四个子像素 byte[]长度 = 像素数 * 4
        // The output keeps the first three bytes of each four-byte group: a 2x2 bitmap gives 16
        // source bytes and 12 output bytes.
        byte[] data2 = new byte[data.length / 4 * 3];
        for (int i = 0; i < data.length / 4; i++) {//丢弃ALPHA通道
            data2[3 * i] = data[4 * i];
            data2[3 * i + 1] = data[4 * i + 1];
            data2[3 * i + 2] = data[4 * i + 2];
        }
        // The data is passed as FORMAT_RGB; the recognizer returns an empty array when it is not
        // ready or finds no face box.
        facePoints = recognizer.detectFaces(data2, width, height, OptimizationRecognize.FORMAT_RGB);
        return facePoints;
    }

    /**
     * 识别图像的人脸数
     */
    public static int countFaces(Bitmap bitmap) {
        checkInitialized();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytes = bitmap.getByteCount();

        ByteBuffer buffer = ByteBuffer.allocate(bytes);
        bitmap.copyPixelsToBuffer(buffer);

        byte[] data = buffer.array(); //像素的RGB数据，即每一个像素包含四个子像素 byte[]长度 = 像素数 * 4
        byte[] data2 = new byte[data.length / 4 * 3];
        for (int i = 0; i < data.length / 4; i++) {//丢弃ALPHA通道
            data2[3 * i] = data[4 * i];
            data2[3 * i + 1] = data[4 * i + 1];
            data2[3 * i + 2] = data[4 * i + 2];
        }
        // Returns -1 while the recognizer is not ready; otherwise the count comes from the box
        // model alone, without running the point model.
        return recognizer.detectFaceCount(data2, width, height);
    }

}
