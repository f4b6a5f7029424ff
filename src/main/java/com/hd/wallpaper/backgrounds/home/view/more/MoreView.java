package com.hd.wallpaper.backgrounds.home.view.more;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.hd.wallpaper.backgrounds.home.presenter.MorePresenter;
import com.hd.wallpaper.backgrounds.mylike.MyLikeActivity;
import com.hd.wallpaper.backgrounds.version.VersionChecker;
import com.torvetec.module.common.base.fragment.RetryBaseView;
import com.qb.quwanptu.camera.R;

/**
 * Settings page: the update check with its "new version" flag, the wallpaper switch of the AB
 * config, and My likes.
 */
public class MoreView extends RetryBaseView<MorePresenter> {

    private View newVersionFlag;
    private SwitchCompat wallpaperSwitch;

    @Override
    public MorePresenter createPresenter() {
        return new MorePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    public void initViews() {
        newVersionFlag = rootView.findViewById(R.id.v_new_version);
        wallpaperSwitch = rootView.findViewById(R.id.sw_wallpaper);
    }

    @Override
    public void initListeners() {
        rootView.findViewById(R.id.tv_check_update).setOnClickListener(this::onCheckUpdateClick);
        rootView.findViewById(R.id.tv_my_like).setOnClickListener(this::onMyLikeClick);
    }

    private void onMyLikeClick(View view) {
        MyLikeActivity.start(getActivity());
    }

    private void onCheckUpdateClick(View view) {
        VersionChecker.checkAndShowUpdate(getActivity(), "2");
    }

    public void showNewVersion(boolean hasNewVersion) {
        newVersionFlag.setVisibility(hasNewVersion ? View.VISIBLE : View.GONE);
    }

    public void setWallpaperEnabled(boolean enabled) {
        wallpaperSwitch.setChecked(enabled);
    }
}
