/*
 * Pairs a status code with an input bitmap and the bitmap derived from it, such as the portrait
 * cutout made by FaceProcessTask.
 */
package com.cs.bd.effect.portrait.process.result;

import android.graphics.Bitmap;

public class BitmapPairResult extends StatusResult{
    public final Bitmap original;
    public final Bitmap processed;

    public BitmapPairResult(int code, Bitmap original, Bitmap processed) {
        super(code);
        this.original = original;
        this.processed = processed;
    }
}
