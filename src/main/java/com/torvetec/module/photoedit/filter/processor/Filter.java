/*
 * Abstract image filter holding an id, name, strength level and thumbnail uri. Subclasses
 * implement apply to turn a source bitmap into a result and release to free resources.
 * FilterTransformation uses getCacheKey for its disk cache key and equality.
 */
package com.torvetec.module.photoedit.filter.processor;

import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * <pre>
 * desc: 滤镜图片处理
 * </pre>
 */

public abstract class Filter {
    private int id;
    private String name;
    /**
     * Stays -1 when the two-argument constructor is used; uri likewise stays null unless a
     * constructor or setUri supplies it.
     */
    private int level = -1;
    private Uri uri;

    public Filter(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public Filter(int id, String name, int level) {
        this.id = id;
        this.name = name;
        this.level = level;
    }

    public Filter(int id, String name, int level, Uri uri) {
        this.id = id;
        this.name = name;
        this.level = level;
        this.uri = uri;
    }

    /**
     * 滤镜ID
     */
    public int getId() {
        return id;
    }

    /**
     * 滤镜名称
     */
    public String getName() {
        return name;
    }

    /**
     * 滤镜强度
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 滤镜图片地址
     */
    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * 滤镜key值
     */
    public String getCacheKey() {
        // Defaults to the name, so two filters with the same name count as the same transformation
        // for Glide's caching.
        return name;
    }

    /**
     * 处理滤镜
     */
    public abstract Bitmap apply(BitmapPool pool, Bitmap source);

    /**
     * 处理完成
     */
    public abstract void release();
}
