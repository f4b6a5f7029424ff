/*
 * Receives a finished bitmap and reports whether the receiver is ready.
 */
package com.cs.bd.effect.portrait.old;

import android.graphics.Bitmap;

public interface BitmapListener {
    void onResult(Bitmap bitmap);

    boolean isReady();
}
