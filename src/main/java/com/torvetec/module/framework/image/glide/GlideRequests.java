/*
 * Request manager that hands out GlideRequest builders instead of plain RequestBuilder ones. as
 * creates the builder directly. The as and load overrides call the superclass and cast its result.
 * setRequestOptions keeps the manager's stored default options typed as GlideOptions.
 */
package com.torvetec.module.framework.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 扩展 Glide 的方法
 * <p>
 * A Glide-specific wrapper class around {@link RequestManager}.
 * <p>
 * Provides the api methods from {@link RequestManager}, returning {@link GlideRequest}
 * instead of {@link RequestBuilder}.
 *
 * @see RequestManager
 * @see RequestBuilder
 */
public class GlideRequests extends RequestManager {
  public GlideRequests(
          Glide glide,
          Lifecycle requestTracker,
          RequestManagerTreeNode treeNode,
          Context context) {
    super(glide, requestTracker, treeNode, context);
  }

  // 保证使用的请求配置都是 GlideOptions
  @Override
  protected void setRequestOptions(RequestOptions toSet) {
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      // A plain RequestOptions with circleCrop is not stored itself. A new GlideOptions with
      // circleCrop applied is stored instead, so later changes to the caller's object do not reach
      // the manager.
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }

  /**
   * Builds each typed request with the shared Glide instance and this manager's context. The casts
   * in the methods below hold only if the superclass creates its builders through this method.
   */
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @Override
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @Override
  public GlideRequest<GifDrawable> asGif() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  /**
   * These load overloads produce Drawable results. To get another type, call asBitmap, asGif or
   * asFile first.
   */
  @Override
  public GlideRequest<Drawable> load(String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  @Override
  public GlideRequest<Drawable> load(Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  @Override
  public GlideRequest<Drawable> load(Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @Override
  public GlideRequest<Drawable> load(Object model) {
    return (GlideRequest<Drawable>) super.load(model);
  }


  @Override
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }
}
