/*
 * Shows a loading dialog fragment from new_loading_layout and, once started as a dialog, keeps
 * touches outside it from cancelling it.
 */
package com.torvetec.module.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvetec.module.common.R;

/**
 * 加载弹窗
 */
public class NewLoadingDialog extends DialogHandle {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_loading_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The check matters because an embedded fragment that is not shown as a dialog has no
        // dialog to configure.
        if (getShowsDialog()) {
            Dialog dialog = getDialog();
            dialog.setCanceledOnTouchOutside(false);
        }
    }
}
