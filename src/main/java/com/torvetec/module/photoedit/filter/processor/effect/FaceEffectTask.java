/*
 * Runs a remote face effect as a bitmap filter. apply checks that the source shows exactly one
 * face and, for FilterLock repositories, makes sure the image is uploaded. It then asks the
 * repository for a result path or URL. The calling thread parks until an image-loader callback or
 * the error handler unparks it, and the loaded bitmap is returned in place of the source. Every
 * failure path returns onFailed(source). The loaded image is transformed by the listener filter,
 * or by an OriginalFilter when no listener was given.
 */
package com.torvetec.module.photoedit.filter.processor.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.framework.image.ImageLoader;
import com.torvetec.module.photoedit.PhotoEditResources;
import com.torvetec.module.photoedit.util.FilterImageUtil;
import com.torvetec.module.photoedit.filter.processor.Filter;
import com.torvetec.module.photoedit.filter.processor.FallbackFilter;
import com.torvetec.module.photoedit.filter.processor.FilterProvider;
import com.torvetec.module.photoedit.filter.processor.FilterTransformation;
import com.torvetec.module.photoedit.filter.processor.OriginalFilter;
import com.torvetec.module.photoedit.filter.processor.age.FilterLock;
import com.torvetec.module.photoedit.filter.processor.bean.S3InfoBean;
import com.torvetec.module.photoedit.filter.processor.exception.FaceRecognizeException;
import com.torvetec.module.photoedit.filter.processor.exception.MultipleFaceException;
import com.torvetec.module.photoedit.filter.processor.remote.S3Repository;

import io.reactivex.Observable;

import java.util.concurrent.locks.LockSupport;

/**
 *  人脸特效任务
 */
public class FaceEffectTask extends FallbackFilter implements FilterProvider {

    private Context context;

    private S3Repository repository;

    private String objectKey;

    /**
     * Cleared and refilled on every getCacheKey call.
     */
    private StringBuilder builder = new StringBuilder();

    private Filter listener;

    public FaceEffectTask(Context context, int id, String name, String iconPath,
                          String serverName, int interval,
                          S3Repository repository, Filter listener) {
        super(id, name, interval, Uri.parse(iconPath));

        this.context = context;
        // serverName becomes the object key used for the upload check, the info lookup and
        // ChildEffectProcessor.process.
        this.objectKey = serverName;
        this.repository = repository;
        this.listener = listener;
    }

    /**
     * Leaves the listener null, so loadImage falls back to an OriginalFilter.
     */
    public FaceEffectTask(Context context, int id, String name, String iconPath,
                          String serverName, int interval, S3Repository repository) {
        this(context, id, name, iconPath, serverName, interval, repository, null);
    }

    @Override
    public String getCacheKey() {
        // The key is the filter name alone, so two tasks with the same name share cached results.
        builder.setLength(0);
        builder.append(getName());
        return builder.toString();
    }

    @Override
    public Bitmap apply(BitmapPool bitmapPool, Bitmap source) {
        if (repository == null) {
            return onFailed(source);
        }

        // 计算人脸数量
        Bitmap compressed = FilterImageUtil.compressBitmap(bitmapPool, source);
        int faceCount = FilterImageUtil.detectFaceCount(compressed);
        if (faceCount == 0) {
            // markFailed is called only when no face is found, not when there are several.
            markFailed();
            showMessage(context, context.getString(PhotoEditResources.Strings.face_recognize_failed));
            return onFailed(source);
        } // if
        if (faceCount > 1) {
            showMessage(context, context.getString(PhotoEditResources.Strings.age_too_much_face));
            return onFailed(source);
        } // if

        // 确保上传了图片
        S3InfoBean s3InfoBean = null;
        // Only FilterLock repositories upload here. For others s3InfoBean stays null, and
        // ChildEffectProcessor reads the file at objectKey instead.
        if (repository instanceof FilterLock) {
            if (!repository.isUploaded(objectKey)) {
                s3InfoBean = new S3InfoBean();

                // Result codes: -2 shows a network message and fails, -1 and 1 fail without a
                // message, and 0 or any other code goes on to applyEffect.
                int result = repository.upload(objectKey, compressed, s3InfoBean);
                if (result == -2) {
                    showMessage(context, context.getString(PhotoEditResources.Strings.age_network_error));
                    return onFailed(source);
                } // if
                if ((result == -1) || (result == 1)) {
                    return onFailed(source);
                } // if
            } else {
                // The image is already stored, so its existing info is reused instead of uploading
                // again.
                s3InfoBean = repository.getS3Info(objectKey);
            } // if
        } // if

        // 应用特效
        return applyEffect(source, s3InfoBean);
    }

    @Override
    public Filter getFilter() {
        return listener;
    }

    @Override
    public void release() {
    }

    /**
     *  应用人脸特效
     */
    private Bitmap applyEffect(Bitmap source, S3InfoBean s3InfoBean) {
        Observable<String> observable;
        if (repository instanceof FilterLock) {
            // FilterLock receives the upload info. ChildEffectProcessor receives the object key
            // and the original bitmap.
            observable = ((FilterLock) repository).applyTemplate(10, s3InfoBean);
        } else if (repository instanceof ChildEffectProcessor) {
            observable = ((ChildEffectProcessor) repository).process(objectKey, source);
        } else {
            observable = null;
        }
        if (observable == null) {
            return onFailed(source);
        }

        // Reported as soon as an Observable exists, before any image has loaded.
        EventReporter.reportNamedEvent("young_effect_suc");

        // 等待图片加载完成后由回调唤醒当前线程
        Thread thread = Thread.currentThread();
        // One-slot array so the loader callback can hand the bitmap back to this thread.
        final Bitmap[] bitmaps = new Bitmap[1];
        // An Observable built with just, as ChildEffectProcessor returns, emits during subscribe.
        // If a callback unparks before park is reached, the stored permit makes park return at
        // once.
        observable.map(imageUrl -> loadImage(bitmaps, thread, imageUrl))
            .subscribe(FaceEffectTask::onSuccess, throwable -> reportError(thread, throwable));
        LockSupport.park();

        // Null here means the load failed or reportError ran, so the source goes through onFailed.
        Bitmap result = bitmaps[0];
        if (result == null) {
            result = onFailed(source);
        }
        return result;
    }

    private Boolean loadImage(final Bitmap[] bitmaps, final Thread thread, String imageUrl) throws Exception {
        Filter active = listener == null ? new OriginalFilter(context) : listener;
        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the image loads at full size. The
        // new ImageView exists only to serve as the target.
        ImageLoader.with(context)
                .asBitmap()
                .load(imageUrl)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .dontAnimate()
                .transform(new FilterTransformation(active))
                .into(new BitmapImageViewTarget(new ImageView(context)) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        // The bitmap is stored before unpark so the woken thread finds it.
                        bitmaps[0] = resource;
                        LockSupport.unpark(thread);
                    }

                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        super.onLoadFailed(placeholder);
                        // A failed load leaves bitmaps[0] null, and applyEffect falls back.
                        LockSupport.unpark(thread);
                    }
                });
        // This value exists only to satisfy map, and onSuccess ignores it.
        return true;
    }

    private static void onSuccess(Boolean success) throws Exception {
        // ignored
    }

    /**
     * Picks the message from the exception type and always unparks, so applyEffect never waits on
     * an error.
     */
    private void reportError(Thread thread, Throwable throwable) throws Exception {
        if (throwable instanceof FaceRecognizeException) {
            markFailed();
            showMessage(context, context.getString(PhotoEditResources.Strings.face_recognize_failed));
        } else if (throwable instanceof MultipleFaceException) {
            showMessage(context, context.getString(PhotoEditResources.Strings.age_too_much_face));
        } else {
            showMessage(context, context.getString(PhotoEditResources.Strings.filter_process_failed));
        }
        LockSupport.unpark(thread);
    }
}
