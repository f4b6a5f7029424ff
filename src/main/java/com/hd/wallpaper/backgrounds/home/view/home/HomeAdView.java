/*
 * Contract for a fragment that is handed a loaded ad bean, reports whether an ad is showing, and
 * is told to show it.
 */
package com.hd.wallpaper.backgrounds.home.view.home;

import com.calnenor.ad.bean.BaseAdBean;
import com.torvetec.module.framework.base.view.fragment.FragmentView;

@Deprecated
public interface HomeAdView extends FragmentView {
    void onAdLoaded(BaseAdBean adBean);
    boolean isAdShowing();
    void showAd();
}
