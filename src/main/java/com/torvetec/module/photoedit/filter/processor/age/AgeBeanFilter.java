/*
 * Age-change filter that blocks its calling thread while a remote service produces the result.
 * apply compresses the source and requires exactly one detected face. When the recognizer is a
 * FilterLock, it uploads the compressed image under key unless it is already uploaded.
 * processWithBean then gets result URLs from the recognizer, loads them through Glide with the
 * fallback filter, and parks until a callback fires. Every failure path ends in onFailed, which
 * returns null.
 */
package com.torvetec.module.photoedit.filter.processor.age;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.transition.Transition;
import com.torvetec.module.framework.image.ImageLoader;
import com.torvetec.module.photoedit.PhotoEditResources;
import com.torvetec.module.photoedit.filter.processor.FallbackFilter;
import com.torvetec.module.photoedit.filter.processor.Filter;
import com.torvetec.module.photoedit.filter.processor.FilterTransformation;
import com.torvetec.module.photoedit.filter.processor.OriginalFilter;
import com.torvetec.module.photoedit.filter.processor.bean.S3InfoBean;
import com.torvetec.module.photoedit.filter.processor.exception.FaceRecognizeException;
import com.torvetec.module.photoedit.filter.processor.exception.MultipleFaceException;
import com.torvetec.module.photoedit.filter.processor.remote.S3Repository;
import com.torvetec.module.photoedit.util.FilterImageUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/**
 * <pre>
 * desc: 变年龄滤镜
 *  1. 本地未上传，先上传再计算
 * </pre>
 */

public class AgeBeanFilter extends FallbackFilter {
    private S3Repository recognizer;
    private StringBuilder keyBuilder = new StringBuilder();
    private int type;
    private Context context;
    private String key;
    private Filter fallback;
    /**
     * Result URLs seen so far. It is filled only when the recognizer is a FilterLock, and whether
     * it is empty decides if getCacheKey appends a timestamp.
     */
    private List<String> keys = new ArrayList<>();

    public AgeBeanFilter(Context context, int id, String name, int type, String thumbPath, String path, int style, S3Repository recognizer) {
        this(context, id, name, type, thumbPath, path, style, recognizer, null);
    }

    /**
     * path becomes the upload key and style the filter level; fallback may be null, in which case
     * an OriginalFilter is applied when the result loads.
     */
    public AgeBeanFilter(Context context, int id, String name, int type, String thumbPath, String path, int style, S3Repository recognizer, Filter fallback) {
        super(id, name, style, Uri.parse(thumbPath));
        this.context = context;
        this.type = type;
        this.key = path;
        this.recognizer = recognizer;
        this.fallback = fallback;
    }

    @Override
    public String getCacheKey() {
        keyBuilder.setLength(0);
        keyBuilder.append(getName()).append(type);
        // With no recorded URL the key ends in the current milliseconds, so it changes on every
        // call and Glide does not reuse an earlier result. For example, name "Old" with type 3
        // gives "Old3" plus the time, then plain "Old3" once keys has an entry. With a
        // non-FilterLock recognizer keys stays empty, so the time is always appended.
        if (keys.isEmpty()) {
            keyBuilder.append(System.currentTimeMillis());
        }
        return keyBuilder.toString();
    }

    @Override
    public Bitmap apply(BitmapPool pool, Bitmap source) {
        if (type == 0 || recognizer == null) {
            return onFailed(source);
        }
        // 人脸识别(图片本地压缩)
        Bitmap compress = FilterImageUtil.compressBitmap(pool, source);
        int faceNumber = FilterImageUtil.detectFaceCount(compress);
        // No face marks the filter failed for good; more than one face only shows a message and
        // leaves isFailed false.
        if (faceNumber == 0) {
            markFailed();
            showMessage(context, context.getString(PhotoEditResources.Strings.face_recognize_failed));
            return onFailed(source);
        }
        if (faceNumber > 1) {
            showMessage(context, context.getString(PhotoEditResources.Strings.age_too_much_face));
            return onFailed(source);
        }
        // 判断图片是否已上传
        S3InfoBean info = null;
        // Only a FilterLock recognizer goes through the upload check. For any other recognizer
        // info stays null, and processWithBean receives null.
        if (recognizer instanceof FilterLock) {
            if (!recognizer.isUploaded(key)) {
                info = new S3InfoBean();
                // Uploads the compressed bitmap, not the source, and upload fills info. Codes -2
                // (with a network message), -1 and 1 fail; any other code continues to processing.
                int ret = recognizer.upload(key, compress, info);
                if (ret == -2) {
                    showMessage(context, context.getString(PhotoEditResources.Strings.age_network_error));
                    return onFailed(source);
                }

                if (ret == -1) {
                    return onFailed(source);
                }

                if (ret == 1) {
                    return onFailed(source);
                }
            } else {
                info = recognizer.getS3Info(key);
            }
        }
        return processWithBean(source, info);
    }

    private Bitmap processWithBean(Bitmap source, S3InfoBean info) {
        Thread current = Thread.currentThread();
        Bitmap[] results = new Bitmap[1];

        Observable<String> observable = null;
        if (recognizer instanceof FilterLock) {
            // FilterLock works from the upload info, while AgeBitmapRepository works from the key
            // and the source bitmap. Any other recognizer gets no observable and fails.
            observable = ((FilterLock) recognizer).process(type, info);
        } else if (recognizer instanceof AgeBitmapRepository) {
            observable = ((AgeBitmapRepository) recognizer).process(type, key, source);
        }
        if (observable == null) {
            return onFailed(source);
        }

        // 阻塞当前线程，直到图片加载完成或失败
        observable.map(s -> {
            Filter f = fallback;
            if (f == null) {
                f = new OriginalFilter(context);
            }
            if (recognizer instanceof FilterLock) {
                keys.add(s);
            }
            ImageLoader.with(context)
                    .asBitmap()
                    .load(s)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .dontAnimate()
                    .transform(new FilterTransformation(f))
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(new ImageView(context)) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            super.onResourceReady(resource, transition);
                            results[0] = resource;
                            LockSupport.unpark(current);
                        }

                        @Override
                        public void onLoadFailed(Drawable placeholder) {
                            super.onLoadFailed(placeholder);
                            // On failure results stays empty, so the method returns onFailed's
                            // null.
                            LockSupport.unpark(current);
                        }
                    });
            return true;
        }).subscribe(result -> {
        }, e -> {
            // Errors map to messages; only FaceRecognizeException also marks the filter failed,
            // and every branch wakes the waiting thread.
            if (e instanceof FaceRecognizeException) {
                markFailed();
                showMessage(context, context.getString(PhotoEditResources.Strings.face_recognize_failed));
            } else if (e instanceof MultipleFaceException) {
                showMessage(context, context.getString(PhotoEditResources.Strings.age_too_much_face));
            } else {
                showMessage(context, context.getString(PhotoEditResources.Strings.filter_process_failed));
            }
            LockSupport.unpark(current);
        });
        // Waits until a callback or the error handler unparks this thread; if unpark already ran,
        // the stored permit makes park return at once.
        LockSupport.park();
        Bitmap bitmap = results[0];
        return bitmap == null ? onFailed(source) : bitmap;
    }

    @Override
    public void release() {

    }
}
