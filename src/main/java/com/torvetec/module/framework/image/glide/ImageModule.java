/*
 * Glide module that leaves builder options unchanged and adds two model loaders to the registry
 * when Glide sets up its components.
 */
package com.torvetec.module.framework.image.glide;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.module.AppGlideModule;
import com.torvetec.module.framework.image.glide.loader.CustomModel;
import com.torvetec.module.framework.image.glide.loader.ImageLoaders;

import java.io.InputStream;

public class ImageModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

    /**
     * prepend places the content-resolver Uri loader ahead of any loaders already registered for
     * Uri to InputStream, so it is tried first for Uri models.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        //Uri图片加载支持，资源Id图片等这是
        registry.prepend(Uri.class, InputStream.class, new UriLoader.StreamFactory(context.getContentResolver()));

        // append adds the CustomModel loader after any others for that model and data pair, so a
        // CustomModel passed to load streams through the factory from ImageLoaders.
        registry.append(CustomModel.class,InputStream.class,new ImageLoaders.StreamFactory());

    }
}
