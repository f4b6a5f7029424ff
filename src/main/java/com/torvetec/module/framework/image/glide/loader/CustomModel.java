package com.torvetec.module.framework.image.glide.loader;

import java.io.File;

/**
 * Glide model of an image kept in a local cache folder: loaded from the cache file when present,
 * else downloaded from url and stored there.
 */
public class CustomModel {

    private final String url;
    private final String cacheDir;

    public CustomModel(String url, String cacheDir) {
        this.url = url;
        this.cacheDir = cacheDir;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Cache file of the url, named by its hash.
     */
    public File getCacheFile() {
        return new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomModel && url.equals(((CustomModel) o).url)
                && cacheDir.equals(((CustomModel) o).cacheDir);
    }

    @Override
    public int hashCode() {
        return url.hashCode() * 31 + cacheDir.hashCode();
    }
}
