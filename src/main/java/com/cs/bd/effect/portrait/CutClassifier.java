/*
 * Sets up a TensorFlow Lite classifier for the CUT model. Its constructor allocates an output
 * array and direct input and output buffers, each sized as an element count times the four bytes
 * per element.
 */
package com.cs.bd.effect.portrait;

import java.nio.ByteBuffer;

public class CutClassifier extends BaseClassifier {
    private ByteBuffer imgData;
    private ByteBuffer outputBuffer ;

    private float[][][] output = null;

    public CutClassifier(Model model, Device device, int numThreads, byte[] modelBuffer) {
        super(device, numThreads, modelBuffer);
        this.model = model;
        output = new float[1][4420][6];

        outputBuffer = ByteBuffer.allocateDirect(getBytesPerElement() * (17680));
        imgData = ByteBuffer.allocateDirect(getBytesPerElement() * (230400));
    }

    @Override
    protected int getBytesPerElement() {
        return 4;
    }
}
