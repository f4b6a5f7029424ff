/*
 * Declares the JNI bridge to the native face library. init returns a handle that every other
 * method takes, and OptimizationRecognize treats a handle of 0 or -1 as not initialized.
 */
package com.velvotec.face;

import android.content.Context;
import android.content.res.AssetManager;

import java.nio.ByteBuffer;

public class NativeFaceApi {
    //加载面部关键点检测库
    public static void loadNativeLibrary() {
        // Must run before any native method is called, or the JVM throws UnsatisfiedLinkError;
        // OptimizationRecognize's constructor calls it.
        System.loadLibrary("face");
    }

    /**
     *native初始化
     */
    public static native long init(Context context);

    /**
     * 设置模式
     */
    public static native void setMode(long handle, int mode);

    public static native void writeFrameInputBuffer(long handle, ByteBuffer cut_output_buffer, byte[] detectDataRef, int width,
                                                    int height, int format_rgb);

    public static native byte[] handlePointDataEx(long handle, float[][] resultWHScore, int rowCount, int columnCount, boolean flag);

    public static native void setBuffer(long handle, ByteBuffer point_output_buffer, byte[] facePoint);

    public static native float[] getPointsByBuffer(long handle, ByteBuffer point_output_buffer, int width, int height,
                                                   int i);

    public static native int getFaceSize(long handle);

    /**
     * initWithMode treats a null result as a failed decryption and reports error 402.
     */
    public static native byte[] decryptModel(long handle, String modelName, AssetManager assetManager);

}
