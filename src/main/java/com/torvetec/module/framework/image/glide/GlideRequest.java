/*
 * Typed request builder: each override calls the same RequestBuilder method and casts the result,
 * so after load, transform or option calls the chain still returns GlideRequest. Instances come
 * from GlideRequests.as, the caller of the package-private constructor shown here. TranscodeType
 * is fixed by the resource class passed to as, for example Drawable for as(Drawable.class). None
 * of the methods keep state of their own; all settings live in the superclass.
 */
package com.torvetec.module.framework.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * 扩展 Glide 的方法
 * <p>
 * A {@link RequestBuilder} whose methods return {@link GlideRequest}, so calls can be chained.
 *
 * @see GlideOptions
 * @see GlideRequests
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  /**
   * Package-private, so code outside this package gets instances only through GlideRequests. The
   * four arguments go unchanged to RequestBuilder.
   */
  GlideRequest(
          Glide glide,
          RequestManager requestManager,
          Class<TranscodeType> transcodeClass,
          Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * The CheckResult suppression silences the lint check on ignored return values, because these
   * calls are also used for their effect on the chain.
   */
  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
  }

  /**
   * Chooses what goes to the disk cache, using a DiskCacheStrategy constant such as
   * DiskCacheStrategy.NONE.
   */
  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(
    DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> priority(Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  /**
   * Takes a drawable resource id shown while loading. The error overload below takes one shown
   * when the load fails.
   */
  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> placeholder(int value) {
    return (GlideRequest<TranscodeType>) super.placeholder(value);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> error(int value) {
    return (GlideRequest<TranscodeType>) super.error(value);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> skipMemoryCache(boolean flag) {
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(flag);
  }

  /**
   * Width and height in pixels replace the target's measured size. The single-value form below
   * uses one value for both.
   */
  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> override(int value) {
    return (GlideRequest<TranscodeType>) super.override(value);
  }

  /**
   * The Key is mixed into the cache key, so giving the same model a new signature misses the
   * earlier cached results.
   */
  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> signature(
    Key signature) {
    return (GlideRequest<TranscodeType>) super.signature(signature);
  }

  /**
   * Y ties the value's type to the option's type, so a mismatched value does not compile.
   */
  @SuppressWarnings("CheckResult")
  @Override
  public <Y> GlideRequest<TranscodeType> set(
    Option<Y> option,
    Y value) {
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> decode(Class<?> resourceClass) {
    return (GlideRequest<TranscodeType>) super.decode(resourceClass);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> format(DecodeFormat format) {
    return (GlideRequest<TranscodeType>) super.format(format);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> downsample(
    DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> circleCrop() {
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  /**
   * Clears the transformations that were set earlier in the chain.
   */
  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> dontTransform() {
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  /**
   * Turns off the transition animation when the image is shown.
   */
  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  @Override
  public GlideRequest<TranscodeType> transform(
    Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  /**
   * The array is passed unchanged to the superclass. The annotation silences the generic varargs
   * warnings at this declaration.
   */
  @SuppressWarnings({"unchecked", "varargs"})
  @Override
  public GlideRequest<TranscodeType> transforms(
    Transformation<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.transforms(transformations);
  }

  /**
   * Transformation for a given resource class Y, for example a GifDrawable transformation for GIF
   * requests.
   */
  @Override
  public <Y> GlideRequest<TranscodeType> transform(
    Class<Y> resourceClass,
    Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
  }

  /**
   * Accepts any options object, including a GlideOptions built with its typed chain, and merges it
   * into this request.
   */
  @Override
  public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> options) {
    return (GlideRequest<TranscodeType>) super.apply(options);
  }

  /**
   * The listener's type must match TranscodeType, so a GlideRequest<Bitmap> needs a
   * RequestListener<Bitmap>.
   */
  @Override
  public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>) super.listener(listener);
  }

  /**
   * Takes any model object. A model whose class has a registered loader, such as CustomModel in
   * ImageModule, is resolved through that loader.
   */
  @Override
  public GlideRequest<TranscodeType> load(Object model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  /**
   * A string model such as a URL or a file path.
   */
  @Override
  public GlideRequest<TranscodeType> load(String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  /**
   * Uri models can use the content-resolver loader that ImageModule prepends for Uri to
   * InputStream.
   */
  @Override
  public GlideRequest<TranscodeType> load(Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  @Override
  public GlideRequest<TranscodeType> load(Integer resourceId) {
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  /**
   * Returns a copy, so one configured builder can be reused: changing the copy leaves the
   * original's settings as they were.
   */
  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
