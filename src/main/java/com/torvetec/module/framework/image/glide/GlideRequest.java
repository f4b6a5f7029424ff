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
   * Package-private, so outside this package a GlideRequest can only come from
   * GlideRequests.as(...) and the calls built on it.
   */
  GlideRequest(
          Glide glide,
          RequestManager requestManager,
          Class<TranscodeType> transcodeClass,
          Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Every override only narrows the return type so chaining keeps GlideRequest; the cast holds
   * because the parent returns this same builder.
   */
  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> a(boolean flag) {
    return (GlideRequest<TranscodeType>) super.a(flag);
  }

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

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> a(int value) {
    return (GlideRequest<TranscodeType>) super.a(value);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> b(int value) {
    return (GlideRequest<TranscodeType>) super.b(value);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> b(boolean flag) {
    return (GlideRequest<TranscodeType>) super.b(flag);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> c(int value) {
    return (GlideRequest<TranscodeType>) super.c(value);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> signature(
    Key signature) {
    return (GlideRequest<TranscodeType>) super.signature(signature);
  }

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
  public GlideRequest<TranscodeType> g() {
    return (GlideRequest<TranscodeType>) super.g();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> h() {
    return (GlideRequest<TranscodeType>) super.h();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> i() {
    return (GlideRequest<TranscodeType>) super.i();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> j() {
    return (GlideRequest<TranscodeType>) super.j();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> k() {
    return (GlideRequest<TranscodeType>) super.k();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> l() {
    return (GlideRequest<TranscodeType>) super.l();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> m() {
    return (GlideRequest<TranscodeType>) super.m();
  }

  @Override
  public GlideRequest<TranscodeType> a(
    Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.a(transformation);
  }

  /**
   * Unlike GlideOptions, this varargs override is not final, so it carries SuppressWarnings for
   * the generic array instead of SafeVarargs.
   */
  @SuppressWarnings({"unchecked", "varargs"})
  @Override
  public GlideRequest<TranscodeType> a(
    Transformation<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.a(transformations);
  }

  @Override
  public <Y> GlideRequest<TranscodeType> a(
    Class<Y> resourceClass,
    Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.a(resourceClass, transformation);
  }

  /**
   * Applies request options onto this builder without changing its transcode type.
   */
  @Override
  public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> options) {
    return (GlideRequest<TranscodeType>) super.apply(options);
  }

  /**
   * The listener's type must match TranscodeType, so an asBitmap() request needs a Bitmap
   * listener.
   */
  @Override
  public GlideRequest<TranscodeType> a(RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>) super.a(listener);
  }

  /**
   * The load overloads record the model on this builder and return it, so options may still be
   * chained after load.
   */
  @Override
  public GlideRequest<TranscodeType> load(Object model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @Override
  public GlideRequest<TranscodeType> load(String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  @Override
  public GlideRequest<TranscodeType> load(Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  @Override
  public GlideRequest<TranscodeType> load(Integer resourceId) {
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  /**
   * Clone keeps the runtime class, so the copy can be changed without affecting the original
   * request.
   */
  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
