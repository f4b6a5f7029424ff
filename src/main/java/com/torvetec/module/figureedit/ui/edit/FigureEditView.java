/*
 * Contract the portrait cut presenter relies on: somewhere to show the cut bitmap, an Activity and
 * a lifecycle owner.
 */
package com.torvetec.module.figureedit.ui.edit;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.graphics.Bitmap;

import com.torvetec.module.framework.base.view.BaseView;

public interface FigureEditView extends BaseView {

    void showCutResult(Bitmap bitmap);

    Activity getActivity();

    LifecycleOwner getLifecycleOwner();
}
