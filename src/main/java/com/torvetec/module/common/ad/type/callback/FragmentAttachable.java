/*
 * Mix-in interface; unlike the ad type interfaces, it does not extend Destroyable.
 */
package com.torvetec.module.common.ad.type.callback;

import android.support.v4.app.Fragment;

/**
 * 是否需要传递 Fragment给广告sdk使用
 */
public interface FragmentAttachable {

  void attachFragment(Fragment fragment);

}
