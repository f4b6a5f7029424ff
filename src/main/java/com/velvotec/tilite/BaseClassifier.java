package com.velvotec.tilite;

import org.tensorflow.lite.Interpreter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Base for the face TensorFlow Lite models (boxes and points) built from a decrypted model image.
 */
public abstract class BaseClassifier {
    public enum Model {
        POINT,
        CUT
    }

    public enum Device {
        CPU,
        GPU
    }

    protected Model model;
    protected Interpreter interpreter;

    BaseClassifier(Device device, int numThreads, byte[] modelBuffer) {
        // The interpreter takes a direct, native-ordered buffer.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(modelBuffer.length);
        byteBuffer.order(ByteOrder.nativeOrder());
        byteBuffer.put(modelBuffer);
        Interpreter.Options options = new Interpreter.Options();
        options.setNumThreads(numThreads);
        interpreter = new Interpreter(byteBuffer, options);
    }

    protected abstract int getBytesPerElement();

    /**
     * CUT gives the face box model, POINT the landmark model.
     */
    public static BaseClassifier create(Model model, Device device, int numThreads, byte[] modelBuffer) {
        switch (model) {
            case CUT:
                return new FrameClassifier(model, device, numThreads, modelBuffer);
            case POINT:
                return new PointClassifier(model, device, numThreads, modelBuffer);
            default:
                return null;
        }
    }

    public void close() {
        interpreter.close();
    }
}
