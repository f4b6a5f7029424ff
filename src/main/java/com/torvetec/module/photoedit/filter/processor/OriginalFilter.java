/*
 * Identity filter with id -1: apply hands back the source bitmap unchanged, and the constructor
 * points the thumbnail uri at a bundled resource.
 */
package com.torvetec.module.photoedit.filter.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.torvetec.module.framework.image.ImageLoader;
import com.torvetec.module.photoedit.PhotoEditResources;

public class OriginalFilter extends Filter {

    public OriginalFilter(Context context) {
        super(-1, "默认");
        setUri(Uri.parse(ImageLoader.getResourceUri(context, PhotoEditResources.Labels.original)));
    }

    /**
     * Returns the input object itself, not a copy, so the caller and Glide share that bitmap.
     */
    @Override
    public Bitmap apply(BitmapPool pool, Bitmap source) {
        return source;
    }

    @Override
    public void release() {

    }
}
