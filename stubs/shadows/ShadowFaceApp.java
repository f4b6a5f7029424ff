// Stands in for libdesJni.so (com.cs.bd.effect.portrait.FaceApp's natives), which can't load on the JVM: no decoder, plain frame scaling.
package shadows;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

@Implements(className = "com.cs.bd.effect.portrait.FaceApp")
public class ShadowFaceApp {
    static final int SIZE = 256;

    @Implementation
    protected static byte[] decryptModel(String srcName, String pkgName, AssetManager am) {
        return NativeImages.readAsset(am, srcName);
    }

    @Implementation
    protected static void writeFrameInputBuffer(ByteBuffer roiBuffer, byte[] bitmapBytes, int w, int h) {
        NativeImages.writeRgb(roiBuffer, bitmapBytes, w, h, SIZE, SIZE);
    }
}
