package com.velvotec.tilite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * Face box model: a 320x240 RGB float input; outputs the boxes, the indices of the kept boxes and
 * the number of kept boxes.
 */
public class FrameClassifier extends BaseClassifier {
    public static final int INPUT_WIDTH = 320;
    public static final int INPUT_HEIGHT = 240;
    public static final int MAX_BOXES = 100;

    private final ByteBuffer inputBuffer;

    public FrameClassifier(Model model, Device device, int numThreads, byte[] modelBuffer) {
        super(device, numThreads, modelBuffer);
        this.model = model;
        inputBuffer = ByteBuffer.allocateDirect(INPUT_WIDTH * INPUT_HEIGHT * 3 * getBytesPerElement());
        inputBuffer.order(ByteOrder.nativeOrder());
    }

    /**
     * The native layer writes the scaled frame here before run.
     */
    public ByteBuffer getInputBuffer() {
        return inputBuffer;
    }

    /**
     * 0: float[MAX_BOXES][4] boxes, 1: int[MAX_BOXES] kept indices, 2: count (first byte).
     */
    public Map<Integer, Object> run() {
        Map<Integer, Object> outputs = new HashMap<>();
        outputs.put(0, new float[MAX_BOXES][4]);
        outputs.put(1, new int[MAX_BOXES]);
        ByteBuffer count = ByteBuffer.allocateDirect(4);
        count.order(ByteOrder.nativeOrder());
        outputs.put(2, count);
        inputBuffer.rewind();
        interpreter.runForMultipleInputsOutputs(new Object[]{inputBuffer}, outputs);
        return outputs;
    }

    @Override
    protected int getBytesPerElement() {
        return 4;
    }
}
