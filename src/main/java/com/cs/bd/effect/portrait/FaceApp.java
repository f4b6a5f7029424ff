/*
 * Runs portrait segmentation on top of a native library loaded when the class initialises.
 * initialize must succeed first, building one shared FenliClassifier from the bytes the native
 * decryptModel returns. cutPortrait then strips alpha from the source pixels, and the native
 * writeFrameInputBuffer fills a 256x256x3 float input. Inference turns that input into a 256x256
 * mask, which becomes a greyscale bitmap rendered over a half-size copy of the source through the
 * legacy GL pipeline.
 */
package com.cs.bd.effect.portrait;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.cs.bd.effect.portrait.old.GlFilter;
import com.cs.bd.effect.portrait.old.LegacyBuffer;
import com.cs.bd.effect.portrait.old.LegacyProcessor;
import com.cs.bd.effect.portrait.render.PortraitRenderer;

import java.nio.ByteBuffer;
import java.util.Map;

public class FaceApp {
    static {
        System.loadLibrary("desJni");
    }

    public static native byte[] decryptModel(String srcName, String pkgNam, AssetManager am);

    public static native void writeFrameInputBuffer(ByteBuffer roiBuffer, byte[] bitmapBytes, int w, int h);

    private static FenliClassifier classifier;

    /**
     * The null check is repeated inside the lock so concurrent callers build the classifier once.
     * The callback runs synchronously on the calling thread and gets onError(-1) while the
     * classifier is still null.
     */
    public static void initialize(Context context, Callback callback) {
        if (classifier == null) {
            synchronized (FaceApp.class) {
                if (classifier == null) {
                    byte[] buffer = decryptModel("portrait_256_encrypt", "com.magicwallpaper.camera", context.getAssets());
                    classifier = (FenliClassifier) BaseClassifier.create(BaseClassifier.Model.FENLI, BaseClassifier.Device.CPU, 2, buffer);
                }
            }
        }
        if (classifier != null) {
            callback.onSuccess();
        } else {
            callback.onError(-1);
        }

    }

    public static Bitmap cutPortrait(Bitmap source) {
        if (!isReady()) {
            return null;
        }
        // getByteCount and the four-byte stride below assume 4 bytes per pixel, as in ARGB_8888. A
        // 100x100 bitmap gives 40000 bytes, pxn = 10000 and a 30000-byte RGB array.
        ByteBuffer buffer = ByteBuffer.allocate(source.getByteCount());
        source.copyPixelsToBuffer(buffer);
        byte[] bitmapBytes = buffer.array();
        byte[] pxs = new byte[bitmapBytes.length / 4 * 3];
        final int pxn = bitmapBytes.length / 4;
        // Drop the alpha channel: RGBA -> RGB.
        for (int i = 0 ; i < pxn; i ++) {
            pxs[i * 3] = bitmapBytes[i * 4];
            pxs[i * 3 + 1] = bitmapBytes[i * 4 + 1];
            pxs[i * 3 + 2] = bitmapBytes[i * 4 + 2];
        }


        // 256*256 pixels times 3 channels times 4 bytes gives 786432 bytes, which the native call
        // fills from the RGB bytes and the source size.
        ByteBuffer roiBuffer = ByteBuffer.allocateDirect(256 * 256 * 3 * classifier.getBytesPerElement());
        FaceApp.writeFrameInputBuffer(roiBuffer, pxs, source.getWidth(), source.getHeight());
        Map<Integer, Object> abc = classifier.runInference(roiBuffer);
        // Output 0 is shaped [1][256][256][1], so pixels[0] is a 256x256x1 grid of floats.
        float[][][][] pixels = (float[][][][]) abc.get(0);
        float[][][] sss = pixels[0];
        Bitmap mask = buildMaskBitmap(source, sss);
        Bitmap result = blendMask(source, mask);
        // The mask is recycled only after blendMask has returned, which frees its pixel memory
        // before the result is handed back.
        if (mask != null && !mask.isRecycled()){
            mask.recycle();
        }
        return result;
    }

    private static Bitmap buildMaskBitmap(Bitmap source, float[][][] sss) {
        if (sss == null) {
            return null;
        }
        int[] mas = new int[sss[0].length * sss[1].length];
        int dp = 0;
        for (int x = 0; x < sss.length; x++) {
            for (int y = 0; y < sss.length; y++) {
                // Each score is inverted and scaled to 0..255. A score of 0.25 gives (1 - 0.25) *
                // 255 = 191, packed as opaque grey 0xFFBFBFBF.
                int value = (int) ((1 - sss[x][y][dp]) * 255);
                int color = (255 << 24) | (value << 16) | (value << 8) | value;
                mas[(x * 256) + y] = color;
            }

        }
        Bitmap scaledMask = Bitmap.createBitmap(mas, 256, 256, Bitmap.Config.ARGB_8888);
        // The mask ends at half the source size, for example 540x960 for a 1080x1920 source.
        int maskW = source.getWidth() / 2, maskH = (source.getHeight() / 2);
        return Bitmap.createScaledBitmap(scaledMask, maskW, maskH, true);
    }

    public static Bitmap blendMask(Bitmap origin, Bitmap mask) {
        // The mask and the origin are both scaled to half the origin size so the renderer works on
        // matching dimensions. The returned bitmap is therefore half size as well.
        int maskW = (int) (origin.getWidth() / 2f), maskH = (int) (origin.getHeight() / 2f);
        Bitmap scaleMask = Bitmap.createScaledBitmap(mask, maskW, maskH, true);
        PortraitRenderer render = new PortraitRenderer();
        render.setColor(Color.parseColor("#FF0998"));

        render.setMask(scaleMask);

        return applyLegacyPipeline(Bitmap.createScaledBitmap(origin, maskW, maskH, true), render);
    }

    public static boolean isReady() {
        return classifier != null;
    }

    /**
     * Returns the input bitmap unchanged when background is null or any step throws. The filter,
     * processor and buffer are all released in finally, so the filter passed in cannot be reused
     * after this call.
     */
    public static Bitmap applyLegacyPipeline(Bitmap oribtmap, GlFilter background) {
        LegacyBuffer legacyBuffer = null;
        Bitmap result = oribtmap;
        LegacyProcessor legacyProcessor = null;
        try {
            legacyProcessor = new LegacyProcessor(background, null, false);
            legacyProcessor.process(oribtmap, false);
            legacyBuffer = new LegacyBuffer(oribtmap.getWidth(), oribtmap.getHeight());
            if (background != null) {
                legacyBuffer.render(legacyProcessor);
                result = legacyBuffer.getBitmap();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (background != null) {
                background.release();
            }
            if (legacyProcessor != null) {
                legacyProcessor.release();
            }
            if (legacyBuffer != null) {
                legacyBuffer.release();
            }
        }
        return result;
    }



    public interface Callback {
        void onSuccess();

        void onError(int code);
    }
}
