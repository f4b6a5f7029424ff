/*
 * Contract the home fragment implements so its presenter can push the entrance types to show and
 * get the host activity.
 */
package com.hd.wallpaper.backgrounds.home.view.home;

import android.support.v4.app.FragmentActivity;

import com.torvetec.module.framework.base.view.fragment.FragmentView;

import java.util.List;

public interface EntranceView extends FragmentView {

    void showEntrances(List<Integer> entranceTypes);

    FragmentActivity getActivity();
}
