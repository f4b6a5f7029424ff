/*
 * Renders a sketch remotely. apply compresses the photo, requires exactly one detected face, and
 * makes sure the image is in remote storage through the SketchManager. processRemote then asks the
 * manager for a result URL and loads it through Glide, applying the fallback filter, or an
 * OriginalFilter when none is set. It blocks the calling thread until a bitmap or an error
 * arrives. Every failure returns onFailed with the original bitmap, most of them after showing a
 * message.
 */
package com.torvetec.module.photoedit.filter.processor.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.torvetec.module.framework.image.ImageLoader;
import com.torvetec.module.photoedit.PhotoEditResources;
import com.torvetec.module.photoedit.util.FilterImageUtil;
import com.torvetec.module.photoedit.filter.processor.FallbackFilter;
import com.torvetec.module.photoedit.filter.processor.Filter;
import com.torvetec.module.photoedit.filter.processor.FilterProvider;
import com.torvetec.module.photoedit.filter.processor.FilterTransformation;
import com.torvetec.module.photoedit.filter.processor.OriginalFilter;
import com.torvetec.module.photoedit.filter.processor.bean.S3InfoBean;
import com.torvetec.module.photoedit.filter.processor.exception.FaceRecognizeException;
import com.torvetec.module.photoedit.filter.processor.exception.MultipleFaceException;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/**
 * 素描滤镜
 */
public class SketchFilterProcessor extends FallbackFilter implements FilterProvider {

    /**
     * Holds the result URLs received so far. getCacheKey becomes stable only once this list has
     * one.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    private StringBuilder keyBuilder = new StringBuilder();

    private Context context;
    private SketchManager manager;
    private String s3Key;

    private Filter fallbackFilter;

    public SketchFilterProcessor(Context context, int sortIndex, String name, String uri, String s3Key, int costPoint, SketchManager manager) {
        this(context, sortIndex, name, uri, s3Key, costPoint, manager, null);
    }

    public SketchFilterProcessor(Context context, int sortIndex, String name, String uri, String s3Key, int costPoint, SketchManager manager, Filter fallbackFilter) {
        super(sortIndex, name, costPoint, Uri.parse(uri));
        this.context = context;
        this.s3Key = s3Key;
        this.manager = manager;
        this.fallbackFilter = fallbackFilter;
    }

    @Override
    public String getCacheKey() {
        // Until a URL has arrived, the current time is appended, so each call yields a new key and
        // no cached result is reused. After that the key is just the name.
        keyBuilder.setLength(0);
        keyBuilder.append(getName());
        if (uploadedUrls.isEmpty()) {
            keyBuilder.append(System.currentTimeMillis());
        }
        return keyBuilder.toString();
    }

    @Override
    public Bitmap apply(BitmapPool pool, Bitmap originBitmap) {
        if (manager == null) {
            return onFailed(originBitmap);
        }

        Bitmap inputBitmap = FilterImageUtil.compressBitmap(pool, originBitmap);
        int faceCount = FilterImageUtil.detectFaceCount(inputBitmap);
        // Zero faces marks the filter failed. More than one face shows a message but does not mark
        // it.
        if (faceCount == 0) {
            markFailed();
            showMessage(context, context.getString(PhotoEditResources.Strings.face_recognize_failed));
            return onFailed(originBitmap);
        } else if (faceCount > 1) {
            showMessage(context, context.getString(PhotoEditResources.Strings.age_too_much_face));
            return onFailed(originBitmap);
        }

        S3InfoBean s3Info = null;
        if (!manager.existsInS3(s3Key)) {
            s3Info = new S3InfoBean();
            // Codes as handled here: -2 shows a network error, -1 and 1 fail silently, and any
            // other value continues with the s3Info the upload filled in.
            int ret = manager.uploadToS3(s3Key, inputBitmap, s3Info);
            if (ret == -2) {
                showMessage(context, context.getString(PhotoEditResources.Strings.age_network_error));
                return onFailed(originBitmap);
            } else if (ret == -1 || ret == 1) {
                return onFailed(originBitmap);
            }
        } else {
            s3Info = manager.getS3Info(s3Key);
        }

        return processRemote(originBitmap, s3Info);
    }

    @Override
    public Filter getFilter() {
        return fallbackFilter;
    }

    /**
     * 执行远程图像的素描滤镜渲染处理, 阻塞当前线程直到结果返回
     */
    private Bitmap processRemote(Bitmap originBitmap, S3InfoBean s3Info) {
        // A null observable means the manager could not build the request, for example when s3Info
        // is null.
        Observable<String> resultObservable = manager.createSketch(s3Info);
        if (resultObservable == null) {
            return onFailed(originBitmap);
        }
        Thread thread = Thread.currentThread();
        Bitmap[] mask = new Bitmap[1];

        // The map step only starts the Glide load and returns. The bitmap arrives later through
        // the target callbacks, which unpark the waiting thread.
        resultObservable.map(url -> {
            uploadedUrls.add(url);
            Filter filter = fallbackFilter == null ? new OriginalFilter(context) : fallbackFilter;
            ImageLoader.with(context).asBitmap().load(url)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .dontAnimate()
                    .transform(new FilterTransformation(filter))
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(new ImageView(context)) {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            super.onResourceReady(resource, transition);
                            mask[0] = resource;
                            LockSupport.unpark(thread);
                        }

                        @Override
                        public void onLoadFailed(Drawable placeholder) {
                            super.onLoadFailed(placeholder);
                            LockSupport.unpark(thread);
                        }
                    });

            return true;
        }).subscribe(t -> {
        }, error -> {
            // The error picks the message, including the FaceRecognizeException thrown by the
            // manager. Every branch unparks, so the waiting thread resumes with mask still null.
            if (error instanceof FaceRecognizeException) {
                markFailed();
                showMessage(context, context.getString(PhotoEditResources.Strings.face_recognize_failed));
            } else if (error instanceof MultipleFaceException) {
                showMessage(context, context.getString(PhotoEditResources.Strings.age_too_much_face));
            } else {
                showMessage(context, context.getString(PhotoEditResources.Strings.filter_process_failed));
            }
            LockSupport.unpark(thread);
        });

        // A result may arrive before this point, for example a cached URL emitted synchronously
        // during subscribe. In that case the permit left by unpark makes park return at once.
        LockSupport.park();
        Bitmap resultBitmap = mask[0];
        // A null mask, from a failed load or a chain error, falls back to onFailed.
        return resultBitmap == null ? onFailed(originBitmap) : resultBitmap;
    }

    @Override
    public void release() {

    }
}
