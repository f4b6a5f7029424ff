/*
 * Runs the FENLI model with the given buffer as its single input. The interpreter writes output
 * index 0 into a fresh [1][256][256][1] float array, which is returned in the map under key 0.
 */
package com.cs.bd.effect.portrait;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class FenliClassifier extends BaseClassifier {

    public FenliClassifier(Model model, Device device, int numThreads, byte[] modelBuffer) {
        super(device, numThreads, modelBuffer);
        this.model = model;
    }

    public Map<Integer, Object> runInference(ByteBuffer buffer) {
        Map<Integer, Object> outMap = new HashMap<>();
        float[][][][] outputs = new float[1][256][256][1];
        outMap.put(0, outputs);
        Object[] args = {buffer};
        interpreter.runForMultipleInputsOutputs(args, outMap);
        return outMap;
    }

    @Override
    protected int getBytesPerElement() {
        return 4;
    }

}
