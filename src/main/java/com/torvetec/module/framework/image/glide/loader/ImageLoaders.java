package com.torvetec.module.framework.image.glide.loader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Glide loaders of the app's own models.
 */
public class ImageLoaders {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Streams a CustomModel from its cache file, downloading it first when missing.
     */
    public static class StreamFactory implements ModelLoaderFactory<CustomModel, InputStream> {

        @Override
        public ModelLoader<CustomModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new CustomModelLoader();
        }

        @Override
        public void teardown() {
        }
    }

    static class CustomModelLoader implements ModelLoader<CustomModel, InputStream> {

        @Override
        public LoadData<InputStream> buildLoadData(CustomModel model, int width, int height, Options options) {
            return new LoadData<>(new ObjectKey(model), new CachedFetcher(model));
        }

        @Override
        public boolean handles(CustomModel model) {
            return model.getUrl() != null;
        }
    }

    static class CachedFetcher implements DataFetcher<InputStream> {
        private final CustomModel model;
        private InputStream stream;

        CachedFetcher(CustomModel model) {
            this.model = model;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            try {
                File file = model.getCacheFile();
                if (!file.exists()) {
                    download(model.getUrl(), file);
                }
                stream = new FileInputStream(file);
                callback.onDataReady(stream);
            } catch (IOException e) {
                callback.onLoadFailed(e);
            }
        }

        private static void download(String url, File file) throws IOException {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            File temp = new File(file.getPath() + ".tmp");
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            if (!temp.renameTo(file)) {
                throw new IOException("Cannot store " + file);
            }
        }

        @Override
        public void cleanup() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }
}
