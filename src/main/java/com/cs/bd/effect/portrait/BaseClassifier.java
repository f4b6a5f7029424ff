/*
 * Wraps a TensorFlow Lite Interpreter built from an in-memory model byte array. The static create
 * method picks the concrete subclass from the Model value. Each subclass reports the byte size of
 * one tensor element, so callers can size input buffers from it.
 */
package com.cs.bd.effect.portrait;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.tensorflow.lite.Interpreter;

public abstract class BaseClassifier {
    public enum Model {
        FENLI,
        CUT
    }

    public enum Device {
        CPU,
        GPU
    }

    protected Model model;
    Interpreter interpreter;
    ByteBuffer buffer = null;

    BaseClassifier(Device device, int numThreads, byte[] modelBuffer) {
        // The interpreter is given a direct buffer in native byte order, so the model bytes are
        // copied into one before construction.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(modelBuffer.length);
        byteBuffer.order(ByteOrder.nativeOrder());
        byteBuffer.put(modelBuffer);
        Interpreter.Options options = new Interpreter.Options();
        // Both devices currently use the same interpreter options.
        switch (device) {
            case CPU:
                break;
            case GPU:
                break;
        }
        options.setNumThreads(numThreads);
        interpreter = new Interpreter(byteBuffer, options);

    }

    protected abstract int getBytesPerElement();

    /**
     * Returns null only through the default branch, which no current Model value reaches.
     */
    public static BaseClassifier create(
            Model model,
            Device device,
            int numThreads,
            byte[] modelBuffer) {
        switch (model) {
            case FENLI:
                return new FenliClassifier(model, device, numThreads, modelBuffer);
            case CUT:
                return new CutClassifier(model, device, numThreads, modelBuffer);
            default:
                return null;
        }

    }


}
