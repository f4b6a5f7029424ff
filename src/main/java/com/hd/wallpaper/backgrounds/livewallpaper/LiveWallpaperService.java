package com.hd.wallpaper.backgrounds.livewallpaper;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

/**
 * The app's live wallpaper: draws the picture chosen in LiveWallpaperSettings, centre-cropped, or
 * the system's own wallpaper while none is enabled.
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new PictureEngine();
    }

    private class PictureEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        private Bitmap picture;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            LiveWallpaperSettings.getInstance().registerListener(this);
            loadPicture();
        }

        @Override
        public void onDestroy() {
            LiveWallpaperSettings.getInstance().unregisterListener(this);
            super.onDestroy();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            loadPicture();
            draw();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                draw();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            draw();
        }

        private void loadPicture() {
            LiveWallpaperSettings settings = LiveWallpaperSettings.getInstance();
            String path = settings.getWallpaperPath();
            picture = settings.isEnabled() && !TextUtils.isEmpty(path) ? BitmapFactory.decodeFile(path) : null;
        }

        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    drawOn(canvas);
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }

        private void drawOn(Canvas canvas) {
            canvas.drawColor(Color.BLACK);
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            if (picture != null) {
                // Centre crop
                float scale = Math.max((float) width / picture.getWidth(), (float) height / picture.getHeight());
                int w = (int) (width / scale);
                int h = (int) (height / scale);
                int left = (picture.getWidth() - w) / 2;
                int top = (picture.getHeight() - h) / 2;
                canvas.drawBitmap(picture, new Rect(left, top, left + w, top + h), new Rect(0, 0, width, height), null);
                return;
            }
            Drawable system = WallpaperManager.getInstance(LiveWallpaperService.this).getDrawable();
            if (system != null) {
                system.setBounds(0, 0, width, height);
                system.draw(canvas);
            }
        }
    }
}
