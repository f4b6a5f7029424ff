/*
 * Base activity that sets up the window, binds views, starts any attached presenter and registers
 * itself in a static list during onCreate. onDestroy undoes those steps and drops this activity's
 * dialog queue. isFullScreen chooses between a full-screen window with immersive flags and a
 * coloured status bar, and isImmersiveEnabled can turn on immersive mode by itself. Loading,
 * empty, error and content views are delegated to an optional ViewStateSwitcher.
 * checkAndRequestPermissions reports through one hook, onPermissionsResult, both when everything
 * is already granted and when the system request returns.
 */
package com.torvetec.module.framework.base.view.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.base.view.ViewBinder;
import com.torvetec.module.framework.base.view.widget.dialog.DialogManager;
import com.torvetec.module.framework.base.view.widget.multistate.ViewStateSwitcher;
import com.torvetec.module.framework.d.StatusBarUtil;
import com.torvetec.module.framework.d.a.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity基类
 */

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements ActivityView<P> {
    /**
     * Static and shared by all subclasses: each activity is added in onCreate and removed again in
     * onDestroy.
     */
    private static List<BaseActivity> activities = new ArrayList<>();
    protected Context context;
    protected P presenter;

    private ViewStateSwitcher multiStateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // Runs right after super.onCreate because Android only accepts requestWindowFeature before
        // any content view is set.
        requestFullScreen();
        ViewBinder.bind(this, savedInstanceState);
        setupStatusBar();
        applyImmersiveMode();
        // Only a presenter already assigned by this point, for example through setPresenter, gets
        // onCreate; unlike BaseFragment, no presenter is created here.
        if (presenter != null) {
            presenter.onCreate();
        }
        activities.add(this);
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    private void requestFullScreen() {
        if (!isFullScreen()) {
            return;
        }
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void setupStatusBar() {
        if (isFullScreen()) {
            return;
        }
        //设置状态栏颜色及状态栏文本颜色
        StatusBarUtil.setStatusBarColor(this, getStatusBarColor(), isStatusBarLight());
    }

    /**
     * Enable or disable immersive mode.
     *
     */
    protected void applyImmersiveMode() {
        // Skips only when both flags are false, so full-screen activities on KitKat and newer
        // always get the immersive flags too.
        if (!isImmersiveEnabled() && !isFullScreen()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // ORs into the current flags so visibility bits set elsewhere are kept.
            int uiOptions = decorView.getSystemUiVisibility();
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 默认禁用沉浸模式
     *
     * @return enable or disable
     */
    public boolean isImmersiveEnabled() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on each focus gain so the hidden-navigation flags are set again after the
        // window lost focus.
        if (hasFocus) {
            applyImmersiveMode();
        }
    }

    // 设置多状态布局
    @Override
    public void setMultiStateLayout(ViewStateSwitcher viewStateSwitcher) {
        this.multiStateLayout = viewStateSwitcher;
    }


    public void showLoadingView() {
        // Until setMultiStateLayout has been called, each of the four show methods only logs and
        // returns.
        if (multiStateLayout == null) {
            LogUtil.debug("BaseView", "mMultiStateLayout is null.");
            return;
        }
        multiStateLayout.switchState(4);
    }


    @Override
    public void showEmptyView() {
        if (multiStateLayout == null) {
            LogUtil.debug("BaseView", "mMultiStateLayout is null.");
            return;
        }
        multiStateLayout.switchState(2);
    }

    @Override
    public void showErrorView(int errCode, String errMsg) {
        LogUtil.debug("BaseView", "errorCode = " + errCode + "; reason = " + errMsg);
        if (multiStateLayout == null) {
            LogUtil.debug("BaseView", "mMultiStateLayout is null.");
            return;
        }
        multiStateLayout.switchState(3);
    }

    public void showContentView() {
        if (multiStateLayout == null) {
            LogUtil.debug("BaseView", "mMultiStateLayout is null.");
            return;
        }
        multiStateLayout.switchState(1);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Dialogs queued because the fragment manager state was saved get another chance here,
        // once fragments have resumed.
        DialogManager.getInstance().showNextDialog(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.remove(this);
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        // Drops the dialog queue kept under this activity's hash code.
        DialogManager.getInstance().removeDialogs(this);
    }

    /**
     * Only results carrying this code reach onPermissionsResult; results for other request codes
     * are ignored by the hook.
     */
    private static final int REQUEST_CODE_PERMISSIONS_REQUEST = 1024;
    /**
     * 请求权限
     *
     * @param permissions 数组
     */
    public boolean checkAndRequestPermissions(String[] permissions) {
        // Collects just the permissions not yet granted. Example: for [CAMERA, RECORD_AUDIO] with
        // CAMERA already granted, only RECORD_AUDIO is requested, true is returned, and the later
        // callback lists only RECORD_AUDIO.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                permissionList.add(permission);
            }
        }
        // If nothing is missing, including for an empty input array, the hook runs synchronously
        // with immediately=true and a same-length array of PERMISSION_GRANTED values; false tells
        // the caller that no system request was made.
        if (permissionList.isEmpty()) {
            int[] grantResults = new int[permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            onPermissionsResult(true, permissions, grantResults);
            return false;
        } else {
            String[] newPermissions = new String[permissionList.size()];
            permissionList.toArray(newPermissions);
            requestPermissions(newPermissions, REQUEST_CODE_PERMISSIONS_REQUEST);
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CODE_PERMISSIONS_REQUEST == requestCode) {
            // immediately=false marks results that come back from the system request.
            onPermissionsResult(false, permissions, grantResults);
        }
    }

    /**
     * 判断是否有权限
     *
     * @param permission 权限
     */
    protected boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 权限结果回调
     *
     * @param immediately immediately=true表示权限在请求时就已经被同意
     */
    protected void onPermissionsResult(boolean immediately, String[] permissions, int[] grantResults) {

    }

    /**
     * 是否亮色状态栏文字
     *
     * @return 默认false
     */
    public boolean isStatusBarLight() {
        return false;
    }

    /**
     * 是否全屏
     *
     * @return 默认false
     */
    public boolean isFullScreen() {
        // Returning true skips the status bar colour and turns on the immersive flags.
        return false;
    }

    /**
     * Read only when isFullScreen is false.
     */
    public abstract int getStatusBarColor();
}
