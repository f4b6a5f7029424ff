/*
 * Forwards each overload to Glide.with and casts the returned RequestManager to GlideRequests.
 * Each cast succeeds only when Glide's manager for that context really is a GlideRequests.
 */
package com.torvetec.module.framework.image.glide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Glide的扩展类
 */
@SuppressWarnings("unused")
public final class GlideApp {

  public static GlideRequests with(Context context) {
    return (GlideRequests) Glide.with(context);
  }

  public static GlideRequests with(Activity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  public static GlideRequests with(FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }
}
