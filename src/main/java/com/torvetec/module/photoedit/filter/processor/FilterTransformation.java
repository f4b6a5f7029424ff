/*
 * Adapts a Filter to Glide's BitmapTransformation: transform runs the filter's apply. The filter's
 * cache key drives the disk cache key, equals and hashCode, so Glide treats two instances with
 * equal keys as the same transformation.
 */
package com.torvetec.module.photoedit.filter.processor;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * <pre>
 * desc: 主要处理图片转换
 * </pre>
 */

public class FilterTransformation extends BitmapTransformation {
    private Filter filter;

    public FilterTransformation(Filter filter) {
        this.filter = filter;
    }

    /**
     * outWidth and outHeight are ignored; the result has whatever size apply returns.
     */
    @Override
    protected Bitmap transform(BitmapPool pool,
                               Bitmap toTransform, int outWidth, int outHeight) {
        return filter.apply(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(filter.getCacheKey().getBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FilterTransformation &&
                ((FilterTransformation) o).filter.getCacheKey()
                        .equals(filter.getCacheKey());
    }

    @Override
    public int hashCode() {
        return filter.getCacheKey().hashCode();
    }
}
