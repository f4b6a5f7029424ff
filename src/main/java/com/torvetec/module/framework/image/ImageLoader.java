/*
 * Static entry point for image loading: each with() overload fetches one lazily created
 * ImageLoader and asks its GlideManagerProvider for a GlideRequests bound to the given context,
 * activity or fragment activity. getResourceUri builds a string that names a packaged resource for
 * use as a model.
 */
package com.torvetec.module.framework.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.torvetec.module.framework.image.glide.GlideManagerProvider;
import com.torvetec.module.framework.image.glide.GlideRequests;

public class ImageLoader {

    private ManagerProvider<GlideRequests> provider;

    private ImageLoader(){
        provider = new GlideManagerProvider<>();
    }

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both passed the first check from each building one.
     */
    private static ImageLoader getInstance(){
        if (instance == null){
            synchronized (ImageLoader.class){
                if (instance == null){
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    private static ImageLoader instance;

    public static GlideRequests with(final Context context){
        return getInstance().provider.get(context);
    }

    public static GlideRequests with(final Activity activity) {
        return getInstance().provider.get(activity);
    }

    public static GlideRequests with(final FragmentActivity fragmentActivity) {
        return getInstance().provider.get(fragmentActivity);
    }

    public static String getResourceUri(Context context,int id){
        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .append("://")
                .append(context.getPackageName())
                .append("/")
                .append(id);
        return uriBuilder.toString();
    }
}
