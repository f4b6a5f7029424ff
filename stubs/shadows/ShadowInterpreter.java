// Stands in for TensorFlow Lite's native interpreter (libtensorflowlite_jni, which can't load on the JVM): writes outputs derived from the input.
package shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.tensorflow.lite.Interpreter;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

/**
 * Outputs by shape: a [1][h][w][1] float mask gets an ellipse in the centre; [n][4] float boxes,
 * int[] indices and a count buffer give one centred face when the input image has content
 * (none for a blank one); a points run places 106 landmarks inside each face box it is given.
 */
@Implements(Interpreter.class)
public class ShadowInterpreter {
    public static final int POINT_COUNT = 106;
    static final float[] FACE_BOX = {0.25f, 0.2f, 0.75f, 0.8f};

    @Implementation
    protected void __constructor__(ByteBuffer model, Interpreter.Options options) {
        if (model == null || model.capacity() == 0) {
            throw new IllegalArgumentException("Model ByteBuffer is empty");
        }
    }

    @Implementation
    protected void __constructor__(File model, Interpreter.Options options) {
        if (model == null || !model.exists()) {
            throw new IllegalArgumentException("Model file not found");
        }
    }

    @Implementation
    protected void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        boolean content = hasContent(inputs[0]);
        int faces = content ? 1 : 0;
        for (Object out : outputs.values()) {
            if (out instanceof float[][][][]) {
                writeEllipse((float[][][][]) out);
            } else if (out instanceof float[][]) {
                float[][] boxes = (float[][]) out;
                if (faces > 0 && boxes.length > 0 && boxes[0].length >= 4) {
                    System.arraycopy(FACE_BOX, 0, boxes[0], 0, 4);
                }
            } else if (out instanceof int[]) {
                int[] idx = (int[]) out;
                for (int i = 0; i < idx.length; i++) {
                    idx[i] = i;
                }
            } else if (out instanceof ByteBuffer) {
                ((ByteBuffer) out).put(0, (byte) faces);
            }
        }
    }

    @Implementation
    protected void run(Object input, Object output) {
        if (!(input instanceof ByteBuffer) || !(output instanceof ByteBuffer)) {
            throw new IllegalArgumentException("ByteBuffer input and output expected");
        }
        // Landmark run: the input holds one box (x1, y1, x2, y2, normalized) per face.
        ByteBuffer in = ((ByteBuffer) input).duplicate().order(ByteOrder.nativeOrder());
        ByteBuffer out = ((ByteBuffer) output).order(ByteOrder.nativeOrder());
        in.rewind();
        out.clear();
        int faceCount = out.capacity() / (POINT_COUNT * 2 * 4);
        for (int f = 0; f < faceCount && in.remaining() >= 16; f++) {
            float x1 = in.getFloat(), y1 = in.getFloat(), x2 = in.getFloat(), y2 = in.getFloat();
            float cx = (x1 + x2) / 2, cy = (y1 + y2) / 2, rx = (x2 - x1) / 2, ry = (y2 - y1) / 2;
            // 0..32: jaw contour from the left temple round the chin to the right temple.
            for (int i = 0; i <= 32; i++) {
                double a = Math.PI - Math.PI * i / 32;
                out.putFloat((float) (cx + rx * Math.cos(a)));
                out.putFloat((float) (cy + ry * Math.sin(a)));
            }
            // The rest: spread over the inner face.
            for (int i = 33; i < POINT_COUNT; i++) {
                int k = i - 33;
                out.putFloat(x1 + rx * 0.4f + (k % 9) * rx * 1.2f / 8);
                out.putFloat(y1 + ry * 0.4f + (k / 9) * ry * 1.2f / 8);
            }
        }
        out.rewind();
    }

    @Implementation
    protected void close() {
    }

    private static boolean hasContent(Object input) {
        if (!(input instanceof ByteBuffer)) {
            return true;
        }
        ByteBuffer in = ((ByteBuffer) input).duplicate().order(ByteOrder.nativeOrder());
        in.rewind();
        if (in.remaining() < 4) {
            return false;
        }
        float first = in.getFloat();
        while (in.remaining() >= 4) {
            if (in.getFloat() != first) {
                return true;
            }
        }
        return false;
    }

    private static void writeEllipse(float[][][][] mask) {
        for (float[][][] plane : mask) {
            int h = plane.length;
            for (int y = 0; y < h; y++) {
                int w = plane[y].length;
                for (int x = 0; x < w; x++) {
                    float dx = (x - w / 2f) / (w * 0.35f);
                    float dy = (y - h / 2f) / (h * 0.45f);
                    float v = dx * dx + dy * dy <= 1f ? 1f : 0f;
                    for (int c = 0; c < plane[y][x].length; c++) {
                        plane[y][x][c] = v;
                    }
                }
            }
        }
    }
}
