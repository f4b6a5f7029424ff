/*
 * Cuts the portrait out of one bitmap and reports through the task callback before process
 * returns. On success it sends code 0 with the input and cutout bitmaps; when the cutout is null
 * it sends error code 2 with a null message.
 */
package com.cs.bd.effect.portrait.process.task;

import android.graphics.Bitmap;

import com.cs.bd.effect.portrait.FaceApp;
import com.cs.bd.effect.portrait.process.result.BitmapPairResult;

public class FaceProcessTask extends PortraitTask<Bitmap, BitmapPairResult> {

    @Override
    protected void process(Bitmap bitmap, Callback<BitmapPairResult> callback) {
        Bitmap cutoutBitmap = FaceApp.cutPortrait(bitmap);
        if (cutoutBitmap != null) { // success
            BitmapPairResult result = null;
            result = new BitmapPairResult(0, bitmap, cutoutBitmap);
            callback.onSuccess(result);
        } else {
            int errorCode = 2;
            callback.onError(errorCode, null);
        }
    }
}
