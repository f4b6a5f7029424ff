// Helpers shared by the native-library stand-ins (shadows of libface and libdesJni): frame scaling and plain asset reads.
package shadows;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class NativeImages {
    private NativeImages() {
    }

    /**
     * Nearest-neighbour scale of packed RGB bytes into a float input of dstW x dstH x 3,
     * normalized to -1..1.
     */
    static void writeRgb(ByteBuffer input, byte[] rgb, int width, int height, int dstW, int dstH) {
        ByteBuffer out = input.order(ByteOrder.nativeOrder());
        out.clear();
        for (int y = 0; y < dstH; y++) {
            int sy = y * height / dstH;
            for (int x = 0; x < dstW; x++) {
                int sx = x * width / dstW;
                int p = (sy * width + sx) * 3;
                for (int c = 0; c < 3; c++) {
                    int v = p + c < rgb.length ? rgb[p + c] & 0xff : 0;
                    if (out.remaining() >= 4) {
                        out.putFloat((v - 127.5f) / 127.5f);
                    }
                }
            }
        }
        out.rewind();
    }

    /**
     * The model "decryption": hands back the asset's bytes as they are, null when it is absent.
     */
    static byte[] readAsset(AssetManager assets, String name) {
        try (InputStream in = assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
