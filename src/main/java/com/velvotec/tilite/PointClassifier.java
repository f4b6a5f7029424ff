package com.velvotec.tilite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Face landmark model: takes the face crops the native layer prepared, gives 106 points (x, y)
 * per face.
 */
public class PointClassifier extends BaseClassifier {
    public static final int POINT_COUNT = 106;

    public PointClassifier(Model model, Device device, int numThreads, byte[] modelBuffer) {
        super(device, numThreads, modelBuffer);
        this.model = model;
    }

    public ByteBuffer run(ByteBuffer faceInfo, int faceCount) {
        ByteBuffer output = ByteBuffer.allocateDirect(faceCount * POINT_COUNT * 2 * getBytesPerElement());
        output.order(ByteOrder.nativeOrder());
        faceInfo.rewind();
        interpreter.run(faceInfo, output);
        output.rewind();
        return output;
    }

    @Override
    protected int getBytesPerElement() {
        return 4;
    }
}
