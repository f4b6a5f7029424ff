/*
 * Abstracts how a request manager of type T is obtained for a plain context, an activity or a
 * fragment activity.
 */
package com.torvetec.module.framework.image;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * 提供图片加载所用的请求管理器
 */
public interface ManagerProvider<T> {

    T get(final Context context);
    T get(final Activity activity);
    T get(final FragmentActivity fragmentActivity);

}
