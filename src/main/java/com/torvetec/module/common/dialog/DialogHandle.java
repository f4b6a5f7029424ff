package com.torvetec.module.common.dialog;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * DialogFragment base of the app's dialogs: shows itself on an activity under its tag and
 * dismisses without losing state.
 */
public class DialogHandle extends DialogFragment {

    private String dialogTag;
    private String source;
    private DialogInterface.OnDismissListener onDismissListener;

    public void setDialogTag(String tag) {
        this.dialogTag = tag;
    }

    public String getDialogTag() {
        return dialogTag != null ? dialogTag : getClass().getSimpleName();
    }

    /**
     * Where the dialog was opened from, for statistics.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    /**
     * Shows the dialog unless the activity is finishing or has saved its state.
     */
    public void showDialog(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.isStateSaved() || isAdded()) {
            return;
        }
        show(manager, getDialogTag());
    }

    public void dismissDialog() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
