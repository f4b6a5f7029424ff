// Stands in for libface.so (com.velvotec.face.NativeFaceApi's natives), which can't load on the JVM: no decoder, plain frame and point plumbing.
package shadows;

import android.content.Context;
import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The frame is scaled into the box model's 320x240 float input; boxes pass through as the face
 * info; points come back scaled from 0..1 to the image size.
 */
@Implements(className = "com.velvotec.face.NativeFaceApi")
public class ShadowNativeFaceApi {
    static final int FRAME_W = 320, FRAME_H = 240, POINTS = 106;
    private static int faceSize;

    @Implementation
    protected static void loadNativeLibrary() {
    }

    @Implementation
    protected static long init(Context context) {
        faceSize = 0;
        return 1L;
    }

    @Implementation
    protected static void setMode(long handle, int mode) {
    }

    @Implementation
    protected static void writeFrameInputBuffer(long handle, ByteBuffer input, byte[] rgb, int width, int height, int format) {
        NativeImages.writeRgb(input, rgb, width, height, FRAME_W, FRAME_H);
    }

    @Implementation
    protected static byte[] handlePointDataEx(long handle, float[][] boxes, int rowCount, int columnCount, boolean flag) {
        ByteBuffer out = ByteBuffer.allocate(rowCount * 4 * 4).order(ByteOrder.nativeOrder());
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < 4; j++) {
                out.putFloat(j < columnCount ? boxes[i][j] : 0f);
            }
        }
        faceSize = rowCount;
        return out.array();
    }

    @Implementation
    protected static void setBuffer(long handle, ByteBuffer buffer, byte[] facePoint) {
        buffer.clear();
        buffer.put(facePoint);
        buffer.rewind();
    }

    @Implementation
    protected static float[] getPointsByBuffer(long handle, ByteBuffer points, int width, int height, int face) {
        ByteBuffer in = points.duplicate().order(ByteOrder.nativeOrder());
        in.position(face * POINTS * 2 * 4);
        float[] out = new float[POINTS * 2];
        for (int i = 0; i < POINTS; i++) {
            out[2 * i] = in.getFloat() * width;
            out[2 * i + 1] = in.getFloat() * height;
        }
        return out;
    }

    @Implementation
    protected static int getFaceSize(long handle) {
        return faceSize;
    }

    @Implementation
    protected static byte[] decryptModel(long handle, String modelName, AssetManager assetManager) {
        return NativeImages.readAsset(assetManager, modelName);
    }
}
