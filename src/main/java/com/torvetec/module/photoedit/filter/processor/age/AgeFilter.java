/*
 * Age-change filter that blocks the calling thread until a remote result arrives. apply compresses
 * the source, requires exactly one detected face, and uploads the compressed image under key
 * unless the recognizer already has it. processWithBean turns the upload info into result URLs via
 * FilterLock or AgeInfoRepository, loads each through Glide with the fallback filter, and parks
 * until a callback fires. Failures return null through onFailed.
 */
package com.torvetec.module.photoedit.filter.processor.age;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
 * </pre>
 */

public class AgeFilter extends FallbackFilter {
    private S3Repository recognizer;
    private StringBuilder keyBuilder = new StringBuilder();
    private int type;
    private Context context;
    private String key;
    private Filter fallback;
    /**
     * Each emitted result URL is added before loading starts, so after the first result
     * getCacheKey stops appending a timestamp.
     */
    private List<String> keys = new ArrayList<>();

    public int getType() {
        return type;
    }

    @Override
    public String getCacheKey() {
        keyBuilder.setLength(0);
        keyBuilder.append(getName()).append(type);
        // With no result yet the key ends in the current milliseconds and changes on every call.
        // For example, name "Old" with type 3 gives "Old3" plus the time, and plain "Old3"
        // afterwards.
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
        // Zero faces calls markFailed, so isFailed stays true afterward; several faces only show a
        // message.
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
        // Every recognizer type goes through this check here. upload fills info from the
        // compressed bitmap; codes -2, -1 and 1 fail (only -2 shows the network message), and
        // other codes proceed.
        if (!recognizer.isUploaded(key)) {
            info = new S3InfoBean();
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

        return processWithBean(source, info);
    }

    private Bitmap processWithBean(Bitmap source, S3InfoBean info) {
        Thread current = Thread.currentThread();
        Bitmap[] results = new Bitmap[1];

        // A recognizer that is neither FilterLock nor AgeInfoRepository yields no observable, and
        // the filter fails.
        Observable<String> observable = null;
        if (recognizer instanceof FilterLock) {
            observable = ((FilterLock) recognizer).process(type, info);
        } else if (recognizer instanceof AgeInfoRepository) {
            observable = ((AgeInfoRepository) recognizer).process(type, info);
        }
        if (observable == null) {
            return onFailed(source);
        }
        // 阻塞当前线程，直到图片加载完成或失败
        observable.map(s -> {
            keys.add(s);
            Filter f = fallback;
            if (f == null) {
                f = new OriginalFilter(context);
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
                            LockSupport.unpark(current);
                        }
                    });
            return true;
        }).subscribe(result -> {
        }, e -> {
            // Only a face-recognition error marks the filter failed; every error branch also
            // unparks the waiting thread.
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
        // Resumes once a callback or the error handler calls unpark, and a permit granted earlier
        // makes it return at once. A missing bitmap then falls back to onFailed, that is, null.
        LockSupport.park();
        Bitmap bitmap = results[0];
        return bitmap == null ? onFailed(source) : bitmap;
    }

    @Override
    public void release() {

    }

    /**
     * Leaves context, recognizer and key null and type 0, so apply fails at its first check.
     */
    protected AgeFilter() {
        super(0, null, 0, null);
    }

    /**
     * key names the upload, style becomes the level and thumbPath the thumbnail uri; fallback may
     * be null.
     */
    public AgeFilter(Context context, int id, String name, int type, String thumbPath, String key, int style, S3Repository recognizer, Filter fallback) {
        super(id, name, style, android.net.Uri.parse(thumbPath));
        this.context = context;
        this.type = type;
        this.key = key;
        this.recognizer = recognizer;
        this.fallback = fallback;
    }
}
