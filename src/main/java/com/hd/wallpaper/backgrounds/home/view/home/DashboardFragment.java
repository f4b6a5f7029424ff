package com.hd.wallpaper.backgrounds.home.view.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.commerce.util.LogUtils;
import com.qb.quwanptu.camera.R;

/**
 * Short-video tab: hosts the content page of ShortVideoAdManager. When the content SDK gives no
 * page, the tab stays empty.
 */
public class DashboardFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // The content page was restored with the fragment manager
            return;
        }
        Fragment contentPage = ShortVideoAdManager.getInstance().loadContentPage(getContext());
        if (contentPage == null) {
            LogUtils.w("HomeShortVideo", "no content page");
            return;
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_dashboard_container, contentPage)
                .commitAllowingStateLoss();
    }
}
