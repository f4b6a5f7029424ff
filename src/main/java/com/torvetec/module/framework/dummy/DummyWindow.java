package com.torvetec.module.framework.dummy;

import android.content.Context;
import android.view.WindowManager;

/**
 * Window of the dummy activity: it shows nothing; it only carries the window manager that SDKs
 * ask the activity for.
 */
@SuppressWarnings({"deprecation", "unchecked", "rawtypes"})
public class DummyWindow extends android.view.Window {

    public DummyWindow(Context context) {
        super(context);
    }

    public void setWindowManager(WindowManager windowManager) {
        setWindowManager(windowManager, null, null);
    }

    @Override
    public void takeSurface(android.view.SurfaceHolder.Callback2 p0) {
    }

    @Override
    public void takeInputQueue(android.view.InputQueue.Callback p0) {
    }

    @Override
    public boolean isFloating() {
        return false;
    }

    @Override
    public void alwaysReadCloseOnTouchAttr() {
    }

    @Override
    public void setContentView(int p0) {
    }

    @Override
    public void setContentView(android.view.View p0) {
    }

    @Override
    public void setContentView(android.view.View p0, android.view.ViewGroup.LayoutParams p1) {
    }

    @Override
    public void addContentView(android.view.View p0, android.view.ViewGroup.LayoutParams p1) {
    }

    @Override
    public void clearContentView() {
    }

    @Override
    public android.view.View getCurrentFocus() {
        return null;
    }

    @Override
    public android.view.LayoutInflater getLayoutInflater() {
        return android.view.LayoutInflater.from(getContext());
    }

    @Override
    public void setTitle(java.lang.CharSequence p0) {
    }

    @Override
    public void setTitleColor(int p0) {
    }

    @Override
    public void openPanel(int p0, android.view.KeyEvent p1) {
    }

    @Override
    public void closePanel(int p0) {
    }

    @Override
    public void togglePanel(int p0, android.view.KeyEvent p1) {
    }

    @Override
    public void invalidatePanelMenu(int p0) {
    }

    @Override
    public boolean performPanelShortcut(int p0, int p1, android.view.KeyEvent p2, int p3) {
        return false;
    }

    @Override
    public boolean performPanelIdentifierAction(int p0, int p1, int p2) {
        return false;
    }

    @Override
    public void closeAllPanels() {
    }

    @Override
    public boolean performContextMenuIdentifierAction(int p0, int p1) {
        return false;
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration p0) {
    }

    @Override
    public void setBackgroundDrawable(android.graphics.drawable.Drawable p0) {
    }

    @Override
    public void setFeatureDrawableResource(int p0, int p1) {
    }

    @Override
    public void setFeatureDrawableUri(int p0, android.net.Uri p1) {
    }

    @Override
    public void setFeatureDrawable(int p0, android.graphics.drawable.Drawable p1) {
    }

    @Override
    public void setFeatureDrawableAlpha(int p0, int p1) {
    }

    @Override
    public void setFeatureInt(int p0, int p1) {
    }

    @Override
    public void takeKeyEvents(boolean p0) {
    }

    @Override
    public boolean superDispatchKeyEvent(android.view.KeyEvent p0) {
        return false;
    }

    @Override
    public boolean superDispatchKeyShortcutEvent(android.view.KeyEvent p0) {
        return false;
    }

    @Override
    public boolean superDispatchTouchEvent(android.view.MotionEvent p0) {
        return false;
    }

    @Override
    public boolean superDispatchTrackballEvent(android.view.MotionEvent p0) {
        return false;
    }

    @Override
    public boolean superDispatchGenericMotionEvent(android.view.MotionEvent p0) {
        return false;
    }

    @Override
    public android.view.View getDecorView() {
        return null;
    }

    @Override
    public android.view.View peekDecorView() {
        return null;
    }

    @Override
    public android.os.Bundle saveHierarchyState() {
        return null;
    }

    @Override
    public void restoreHierarchyState(android.os.Bundle p0) {
    }

    @Override
    protected void onActive() {
    }

    @Override
    public void setChildDrawable(int p0, android.graphics.drawable.Drawable p1) {
    }

    @Override
    public void setChildInt(int p0, int p1) {
    }

    @Override
    public boolean isShortcutKey(int p0, android.view.KeyEvent p1) {
        return false;
    }

    @Override
    public void setVolumeControlStream(int p0) {
    }

    @Override
    public int getVolumeControlStream() {
        return 0;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public void setStatusBarColor(int p0) {
    }

    @Override
    public int getNavigationBarColor() {
        return 0;
    }

    @Override
    public void setNavigationBarColor(int p0) {
    }

    @Override
    public void setDecorCaptionShade(int p0) {
    }

    @Override
    public void setResizingCaptionDrawable(android.graphics.drawable.Drawable p0) {
    }

    @Override
    public void onMultiWindowModeChanged() {
    }

    @Override
    public void onPictureInPictureModeChanged(boolean p0) {
    }

}
