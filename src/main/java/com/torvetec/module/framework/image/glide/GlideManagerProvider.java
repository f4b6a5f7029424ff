/*
 * Implements ManagerProvider by passing each argument to the matching GlideApp.with overload and
 * casting the GlideRequests result to T. T must therefore be GlideRequests or a supertype of it,
 * as it is in ImageLoader.
 */
package com.torvetec.module.framework.image.glide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.torvetec.module.framework.image.ManagerProvider;

public class GlideManagerProvider<T> implements ManagerProvider<T>{

    @Override
    public T get(Context context) {
        return (T)GlideApp.with(context);
    }

    @Override
    public T get(Activity activity) {
        return (T)GlideApp.with(activity);
    }

    @Override
    public T get(FragmentActivity fragmentActivity) {
        return (T)GlideApp.with(fragmentActivity);
    }
}
