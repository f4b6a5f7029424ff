package com.hd.wallpaper.backgrounds.home.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cs.bd.commerce.util.LogUtils;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.qb.quwanptu.camera.R;

/**
 * Route /main/containerActivity: hosts the fragment named by the "fragment_class" extra under the
 * common toolbar, with the "title" extra as its title.
 */
public class ContainerActivity extends CommonActivity {

    private String fragmentClass;
    private String title;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NORMAL;
    }

    @Override
    public void initData(Bundle extras) {
        if (extras != null) {
            fragmentClass = extras.getString("fragment_class");
            title = extras.getString("title");
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initToolbar(ToolbarHolder holder) {
        holder.setTitle(title == null ? "" : title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (toolbarHolder != null) {
            // The toolbar is set up before the extras are read
            initToolbar(toolbarHolder);
        }
        // After a restore the fragment manager brings the fragment back itself
        if (savedInstanceState == null && !TextUtils.isEmpty(fragmentClass)) {
            try {
                Fragment fragment = (Fragment) Class.forName(fragmentClass).newInstance();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_container, fragment)
                        .commit();
            } catch (Exception e) {
                LogUtils.e("ContainerActivity", "fragment not created: " + fragmentClass + " " + e);
                finish();
            }
        }
    }
}
