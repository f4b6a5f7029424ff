/*
 * Groups the dialog callback types. OnDialogClickListener receives the dialog, the clicked view
 * and an int whose meaning each dialog sets, such as a view id or an item tag.
 */
package com.torvetec.module.common.dialog;

import android.os.Parcelable;
import android.view.View;

/**
 * 弹窗辅助接口
 */
public interface DialogFragmentInterface {

    /**
     * 列表Item监听器
     */
    abstract class OnItemClickListener implements Parcelable {
    }

    /**
     * 弹窗监听器
     */
    abstract class OnClickListener implements Parcelable {
    }

    /**
     * 弹窗监听器，如果要接收Dialog点击事件，则请实现该监听器
     */
    interface OnDialogClickListener {
        void onDialogClick(DialogHandle dialog, View clickView, int buttonId);
    }
}
