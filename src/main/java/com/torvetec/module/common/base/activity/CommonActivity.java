package com.torvetec.module.common.base.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torvetec.module.common.R;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.common.util.toast.ToastUtils;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.base.view.activity.BaseActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity base of the app's screens: the common toolbar (style NORMAL), status-bar hooks,
 * permissions through EasyPermissions and a post-bind loadData hook.
 */
public abstract class CommonActivity<P extends BasePresenter> extends BaseActivity<P>
        implements INavigationBar, AppPermissionCallbacks {

    protected ToolbarHolder toolbarHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is set up once the screen has read its extras and built its views.
        if (toolbarHolder != null) {
            initToolbar(toolbarHolder);
        }
        if (isStatusBarEnabled()) {
            initStatusBar();
        }
        loadData();
    }

    /**
     * With style NORMAL the layout goes below the common toolbar (back closes the screen); null
     * counts as NONE.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (getNavigationBarStyle() != NavigationBarStyle.NORMAL) {
            super.setContentView(layoutResID);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this);
        View toolbar = inflater.inflate(R.layout.common_toolbar, root, false);
        root.addView(toolbar);
        View content = inflater.inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
        toolbarHolder = new ToolbarHolder(toolbar);
        toolbarHolder.getBackView().setOnClickListener(v -> onBackPressed());
    }

    /**
     * Runs after the presenter's onCreate; screens load their first data here.
     */
    public void loadData() {
    }

    @Override
    public void initToolbar(ToolbarHolder holder) {
    }

    /**
     * When true, initStatusBar runs after the screen is created.
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    public void initStatusBar() {
    }

    /**
     * Transparent status bar, the layout drawing below it.
     */
    public boolean isTranslucentStatus() {
        return false;
    }

    /**
     * Swipe-back; not offered by this base.
     */
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return isTranslucentStatus() ? Color.TRANSPARENT : Color.BLACK;
    }

    @Override
    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils.show(msg, 2000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
