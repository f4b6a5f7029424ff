/*
 * Placeholder filter with id 0 and no name. Its apply always returns null and its release does
 * nothing.
 */
package com.torvetec.module.photoedit.filter.processor;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class NoopFilter extends Filter {
    protected NoopFilter() {
        super(0, null);
    }

    @Override
    public Bitmap apply(BitmapPool pool, Bitmap source) {
        return null;
    }

    @Override
    public void release() {

    }
}
