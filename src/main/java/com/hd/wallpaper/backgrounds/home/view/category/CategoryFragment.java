package com.hd.wallpaper.backgrounds.home.view.category;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.wallpaper.backgrounds.home.view.ChildFragment;
import com.torvetec.module.common.router.RouterHelper;
import com.qb.quwanptu.camera.R;

/**
 * Category tab of the old home: the category module of the store as a module page.
 */
public class CategoryFragment extends Fragment {

    /**
     * Store id of the category module.
     */
    public static int CATEGORY_ID = 200;

    /**
     * Opens the categories on their own screen.
     */
    public static void start(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("fragment_class", CategoryFragment.class.getName());
        RouterHelper.navigate("/main", "/containerActivity", bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_category_container, ChildFragment.newInstance(CATEGORY_ID))
                    .commit();
        }
    }
}
