/*
 * Opens a content Uri through the ContentResolver and decodes it at full size into a Bitmap.
 */
package com.cs.bd.effect.portrait;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class BitmapLoader {
    public static InputStream openStream(Context context, Uri uri) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(uri);
    }

    public static Bitmap decodeBitmap(Context context, Uri uri) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // A sample size of 1 with full decoding keeps the original resolution, so large images are
        // not downscaled here.
        bitmapOptions.inSampleSize = 1;
        bitmapOptions.inJustDecodeBounds = false;

        InputStream r;

        try {
            r = openStream(context, uri);
        } catch (FileNotFoundException m) {
            m.printStackTrace();
            r = null;
        }

        return BitmapFactory.decodeStream(r);

    }
}
