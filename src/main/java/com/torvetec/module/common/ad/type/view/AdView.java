/*
 * View contract for ads: createView builds the ad's view from a Context, and addView places an ad
 * view into a given container.
 */
package com.torvetec.module.common.ad.type.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torvetec.module.common.ad.AdEventListener;
import com.torvetec.module.common.ad.Destroyable;

/**
 * 用来实现广告view的接口
 */
public interface AdView extends Destroyable {

  View createView(Context context);

  void addView(ViewGroup container);
}
