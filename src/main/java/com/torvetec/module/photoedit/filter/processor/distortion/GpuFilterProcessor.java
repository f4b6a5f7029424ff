/*
 * Wraps a GPUImage filter as a Filter, so that apply runs the held filter over the input bitmap
 * off-screen and returns the filtered result. A new GPUImage is built on every call. The second
 * constructor also records a cost and a URI parsed from the id string.
 */
package com.torvetec.module.photoedit.filter.processor.distortion;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.torvetec.module.photoedit.filter.processor.Filter;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * 使用GPU处理的滤镜处理器
 */
public class GpuFilterProcessor extends Filter {

    private Context context;
    private GPUImageFilter filter;

    public GpuFilterProcessor(Context context, int sortIndex, String name, GPUImageFilter filter) {
        super(sortIndex, name);
        this.context = context;
        this.filter = filter;
    }

    public GpuFilterProcessor(Context context, int sortIndex, String name, GPUImageFilter filter, String id, int costPoint) {
        super(sortIndex, name, costPoint);
        this.context = context;
        this.setUri(Uri.parse(id));
        this.filter = filter;
    }

    /**
     * A new GPUImage is built per call, so nothing GL-side is shared between applies; the returned
     * bitmap comes from getBitmapWithFilterApplied(inBitmap) after image and filter are set.
     */
    @Override
    public Bitmap apply(BitmapPool pool, Bitmap inBitmap) {
        GPUImage mGPUImage = new GPUImage(context);
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        mGPUImage.setImage(inBitmap);
        mGPUImage.setFilter(filter);
        return mGPUImage.getBitmapWithFilterApplied(inBitmap);
    }

    @Override
    public void release() {
        // Only the context is dropped and the filter is kept, but apply builds its GPUImage from
        // context, so apply calls belong before release.
        context = null;
    }
}
