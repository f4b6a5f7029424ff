package com.hd.wallpaper.backgrounds.helper;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.calnenor.ad.utils.AdLog;

/**
 * A floating window over other apps that holds one view and hides itself after a given time.
 */
public class OverlayAdWindow {

    private final Context context;
    private final WindowManager windowManager;
    private final FrameLayout root;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showing;

    public OverlayAdWindow(Context context) {
        this.context = context.getApplicationContext();
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        root = new FrameLayout(this.context);
    }

    public void setContent(View view, FrameLayout.LayoutParams params) {
        root.removeAllViews();
        root.addView(view, params);
    }

    /**
     * Shows the window; with autoHide it is removed after the given milliseconds.
     */
    public void show(boolean autoHide, long millis) {
        if (showing) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        try {
            windowManager.addView(root, params);
            showing = true;
        } catch (Exception e) {
            // No overlay permission
            AdLog.errorWithTag("OverlayAdWindow", "悬浮窗显示失败: " + e);
            return;
        }
        if (autoHide) {
            handler.postDelayed(this::hide, millis);
        }
    }

    public void hide() {
        if (showing) {
            showing = false;
            windowManager.removeView(root);
        }
    }
}
