/*
 * Runs face landmark detection in two model stages joined by native code. initWithMode creates a
 * native handle, obtains the box and point models by decrypting app assets, builds the box
 * classifier on the CPU or GPU and the point classifier on the CPU, and reports the outcome
 * through ResultCallback. detectFaces feeds the image to the box model, passes the chosen boxes to
 * native code, runs the point model and returns one FacePoints per face. The detection methods are
 * synchronized because they share the handle and the classifier buffers.
 */
package com.velvotec.face;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.velvotec.bean.FacePoints;
import com.velvotec.tilite.BaseClassifier;
import com.velvotec.tilite.FrameClassifier;
import com.velvotec.tilite.PointClassifier;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

public class OptimizationRecognize {
    private static String logTag = OptimizationRecognize.class.getName();
    private boolean initialized = false;
    private TimeStats timeRecorder;
    /**
     * 202 when the box model runs on the CPU and 201 when it runs on the GPU; this value is passed
     * to onInitSuccess.
     */
    private int cutMode;
    private ResultCallback callback;
    /**
     * Held weakly; initWithMode and supportsGles31 dereference it, so the context must still be
     * reachable when they run.
     */
    private WeakReference<Context> contextRef;
    private TagLogger logger;
    /**
     * 0 until initWithMode runs, and set to -1 when a model cannot be decrypted;
     * isNativeInitialized treats both values as not initialized.
     */
    private long nativeHandle;
    public static int FORMAT_RGB = 1;
    public static int FORMAT_BGR = 2;
    private FrameClassifier frameClassifier;
    private PointClassifier pointClassifier;

    /**
     * onInitSuccess receives cutMode. onInitError receives 401 when native init fails, 402 when a
     * model decrypts to null, 403 to 406 for GPU or CPU box model failures, and 444 for anything
     * else.
     */
    public interface ResultCallback {
        void onInitSuccess(int mode);

        void onInitError(int code);
    }

    /**
     * detectFaces passes FACE_POINT.mode, which is 0, to setMode before each run.
     */
    public enum Model {
        FACE_POINT(0),
        FACE_BOXES(1),
        FACE_FEATRUE(2);

        int mode;

        Model(int mode) {
            this.mode = mode;
        }
    }

    public OptimizationRecognize(Context context, ResultCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.timeRecorder = new TimeStats();
        this.callback = callback;

        logger = new TagLogger(logTag, true);

        NativeFaceApi.loadNativeLibrary();
    }

    public void initWithMode(int mode) {
        try {
            nativeHandle = NativeFaceApi.init(contextRef.get());
            // With no callback, the method stops after native init, so the models are never loaded
            // and isReady stays false.
            if (callback == null)
                return;
            if (isNativeInitialized()) {
                byte[] boxesModel = NativeFaceApi.decryptModel(nativeHandle, "boxes_encrypt", contextRef.get().getAssets());
                byte[] pointsModel = NativeFaceApi.decryptModel(nativeHandle, "points_encrypt", contextRef.get().getAssets());
                // Both models must decrypt; if either result is null, the handle is cleared to -1
                // so isReady reports false.
                if (boxesModel == null || pointsModel == null) {
                    nativeHandle = -1;
                    callback.onInitError(402);
                    return;
                }
                // loadModels throws on failure, so onInitSuccess is reached only after both
                // classifiers were created.
                loadModels(boxesModel, pointsModel, mode);
                callback.onInitSuccess(cutMode);
            } else {
                callback.onInitError(401);
            }
        } catch (InitTensorGPUException err1) {
            logger.logError(err1.getMessage());
            callback.onInitError(403);
        } catch (InitTensorGPUError err2) {
            logger.logError(err2.getMessage());
            callback.onInitError(404);
        } catch (InitTensorCPUException err3) {
            logger.logError(err3.getMessage());
            callback.onInitError(405);
        } catch (InitTensorCPUError err4) {
            logger.logError(err4.getMessage());
            callback.onInitError(406);
        } catch (Exception | Error err6) {
            logger.logError(err6.getMessage());
            callback.onInitError(444);
        }
    }

    private void loadModels(byte[] boxesModel,
                            byte[] pointsModel,
                            int mode) throws InitTensorGPUException, InitTensorCPUError, InitTensorCPUException, InitTensorGPUError, InitTensorCPUFaceException {
        // 202 forces the CPU; otherwise the GPU is used when GLES 3.1 is available
        if (mode == 202) {
            initCpuCutModel(boxesModel);
        } else if (supportsGles31()) {
            initGpuCutModel(boxesModel);
        } else {
            initCpuCutModel(boxesModel);
        }

        // On a first init, a failure here leaves the box classifier built but pointClassifier
        // null, so isReady stays false.
        try {
            pointClassifier = (PointClassifier) BaseClassifier.create
                    (BaseClassifier.Model.POINT, BaseClassifier.Device.CPU, 2, pointsModel);
        } catch (Exception err1) {
            logger.logError("模型错误");
            logger.logError(err1.getMessage());
            throw new InitTensorCPUFaceException("InitTensorCPUFace failed");
        }
    }

    private void initCpuCutModel(byte[] boxesModel) throws InitTensorCPUException, InitTensorCPUError {
        try {
            frameClassifier = (FrameClassifier) BaseClassifier.create
                    (BaseClassifier.Model.CUT, BaseClassifier.Device.CPU, 2, boxesModel);
            cutMode = 202;
            logger.logVerbose("faceFrameClassifier uses the CPU");
        } catch (Exception err1) {
            logger.logError("裁剪模型错误");
            logger.logError(err1.getMessage());
            // Exceptions and Errors map to separate types, so initWithMode can report 405 or 406.
            throw new InitTensorCPUException("The Faceapp init with CPU has failed(caused by Exception),please try again");
        } catch (Error err2) {
            logger.logError("裁剪模型错误");
            logger.logError(err2.getMessage());
            throw new InitTensorCPUError("The Faceapp init with CPU has failed,please try again");
        }
    }

    /**
     * 初始化裁剪模型
     */
    private void initGpuCutModel(byte[] modelData) throws InitTensorGPUException, InitTensorGPUError {
        try {
            frameClassifier = (FrameClassifier) BaseClassifier.create
                    (BaseClassifier.Model.CUT, BaseClassifier.Device.GPU, 2, modelData);
            logger.logError("faceFrameClassifier uses the GPU,you'd better to use CPU mode.");
            cutMode = 201;
        } catch (Exception err1) {
            logger.logError(err1.getMessage());
            throw new InitTensorGPUException("The Faceapp with GPU has failed(caused by Exception),please try again");
        } catch (Error err2) {
            logger.logError(err2.getMessage());
            throw new InitTensorGPUError("The Faceapp with GPU has failed(caused by Error");
        }
    }

    private boolean supportsGles31() {
        ActivityManager activityManager = (ActivityManager) contextRef.get().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        if (configurationInfo == null) {
            return false;
        } else {
            logger.logVerbose("GL version is" + configurationInfo.reqGlEsVersion);
            // reqGlEsVersion packs the major version in the high 16 bits and the minor version in
            // the low 16 bits, so 196609 is 0x30001, meaning OpenGL ES 3.1. A 3.0 device reports
            // 196608 and therefore gets the CPU.
            return configurationInfo.reqGlEsVersion >= 196609;
        }
    }

    public boolean isReady() {
        // All three conditions must hold; a failed build of either classifier leaves this false
        // even when the handle is valid.
        return this.isNativeInitialized() && frameClassifier != null && pointClassifier != null;
    }

    private boolean isNativeInitialized() {
        return this.nativeHandle != -1 && this.nativeHandle != 0;
    }

    public synchronized int detectFaceCount(byte[] detectDataRef, int width, int height) {
        if (!isReady()) {
            return -1;
        }

        if (nativeHandle == 0) {
            return -1;
        }

        // Only the box model runs here; its output 2 holds the box count, read from the first
        // byte.
        NativeFaceApi.writeFrameInputBuffer(nativeHandle, frameClassifier.getInputBuffer(), detectDataRef, width, height, FORMAT_RGB);
        Map<Integer, Object> boxes = frameClassifier.run();
        ByteBuffer boxSize = (ByteBuffer) boxes.get(2);
        assert boxSize != null;
        return boxSize.get(0);
    }

    public synchronized FacePoints[] detectFaces(byte[] detectDataRef, int width, int height, int rgbMode) {
        logger.logError("width is " + width);
        logger.logError("height is " + height);

        // Stage 7 times the whole call; the early returns skip endTiming(7), so stage 7 is
        // recorded only for runs that produce points.
        startTiming(7);

        if (!isReady()) {
            return new FacePoints[0];
        }

        if (nativeHandle == 0) {
            return new FacePoints[0];
        }
        NativeFaceApi.setMode(nativeHandle, OptimizationRecognize.Model.FACE_POINT.mode);
        long startTime = System.currentTimeMillis();
        NativeFaceApi.writeFrameInputBuffer(nativeHandle, frameClassifier.getInputBuffer(), detectDataRef, width, height, rgbMode);
        long endTime = System.currentTimeMillis();

        logger.logError("前期处理时间" + (endTime - startTime));

        startTiming(5);
        Map<Integer, Object> boxes = frameClassifier.run();
        endTiming(5);
        float[][] boxArray = (float[][]) boxes.get(0);
        int[] boxType = (int[]) boxes.get(1);
        // The outputs are keyed by index: 0 holds the candidate boxes, 1 the indices of the boxes
        // that are kept, and 2 the kept count in its first byte.
        ByteBuffer boxSize = (ByteBuffer) boxes.get(2);
        float[][] resultWHScore = new float[boxSize.get(0)][4];

        // Each row references a box row rather than copying it; for example, with a count of 2 and
        // boxType {3, 0}, rows 0 and 1 become boxArray[3] and boxArray[0].
        for (int i = 0; i < boxSize.get(0); i++) {
            resultWHScore[i] = boxArray[boxType[i]];
        }

        // This check must come before the native call, which reads resultWHScore[0].length and
        // would throw on an empty array.
        if (boxSize.get(0) == 0) {
            return new FacePoints[0];
        }

        startTiming(4);

        byte[] face_point = NativeFaceApi.handlePointDataEx(nativeHandle, resultWHScore, resultWHScore.length,
                resultWHScore[0].length, false);

        if (face_point == null) {
            return new FacePoints[0];
        }
        endTiming(4);

        // The native side reports its own face count, and this count, not the box count, sizes the
        // result.
        int faceCount = NativeFaceApi.getFaceSize(nativeHandle);

        FacePoints[] faces = new FacePoints[faceCount];

        ByteBuffer faceInfo = this.toNativeBuffer(face_point);
        startTiming(6);
        ByteBuffer pointBuffer = pointClassifier.run(faceInfo, faceCount);
        endTiming(6);
        for (int i = 0; i < faceCount; i++) {
            // Native code reads face i's points from the point model output, given the image width
            // and height.
            float[] points = NativeFaceApi.getPointsByBuffer(nativeHandle, pointBuffer, width, height, i);
            FacePoints face = new FacePoints();
            face.setPoints(points);
            faces[i] = face;
        }
        endTiming(7);
        return faces;
    }

    /**
     * Allocates four bytes per input byte, so 100 bytes give a 400-byte buffer. The buffer is
     * direct and in native byte order so native code can fill it in place before the point model
     * reads it.
     */
    private ByteBuffer toNativeBuffer(byte[] face_point) {
        ByteBuffer point_output_buffer = ByteBuffer.allocateDirect(face_point.length * 4);
        point_output_buffer.order(ByteOrder.nativeOrder());
        NativeFaceApi.setBuffer(nativeHandle, point_output_buffer, face_point);
        return point_output_buffer;
    }

    /**
     * 截至部分时间
     */
    private void endTiming(int stageIndex) {
        this.timeRecorder.recordElapsed(stageIndex);
    }

    /**
     *
     * 开始部分的计时
     */
    private void startTiming(int stageIndex) {
        this.timeRecorder.markStart(stageIndex);
    }
}
