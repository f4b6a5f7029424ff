/*
 * Dialog fragment whose show and dismiss paths avoid fragment transactions while the activity's
 * state is saved. It shows only when not already showing, the activity is non-null and its
 * fragment manager has not saved state; otherwise showInOrder hands the dialog to DialogManager's
 * queue. cancel dismisses at once when allowed. Otherwise it records the hash code in
 * DialogManager; a recreated instance matches it through the hash saved in onSaveInstanceState and
 * dismisses in onResume.
 */
package com.torvetec.module.framework.base.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torvetec.module.framework.d.a.LogUtil;

/**
 * Dialog fragment that must be shown via showInOrder or showRightNow and closed via cancel; the
 * stock show and dismiss methods throw.
 */
public class BaseDialog extends DialogFragment {

    private DialogInterface.OnCancelListener cancelListener;
    private String tag = "baseDialog";

    /**
     * Orders queued dialogs in DialogManager, higher values first; Integer.MIN_VALUE marks an
     * in-order dialog.
     */
    protected int showPriority = 0;
    /**
     * Set before each show and on attach, and cleared only in onCancel.
     */
    private boolean showing = false;

    public void setTag(String tag) {
        this.tag = tag;
    }

    private boolean canShow(FragmentActivity activity) {
        if (showing) {
            LogUtil.debug("BaseDialog", "Can not show dialog: dialog is showing.");
            return false;
        }
        if (activity == null) {
            LogUtil.debug("BaseDialog", "Can not show dialog: activity is null.");
            return false;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Committing a fragment transaction after state is saved throws IllegalStateException, so
        // the show is refused instead.
        if (fragmentManager.isStateSaved()) {
            LogUtil.debug("BaseDialog",
                    "Can not show dialog: activity.getSupportFragmentManager().isStateSaved() = true");
            return false;
        }
        return true;
    }

    /**
     * 按顺序展示，即加入队列中
     *
     * @note 注意，如果使用该方法，无法保证立即出现
     */
    public void showInOrder(FragmentActivity activity) {
        // Set before canShow so a queued dialog already reports isInOrder, which puts it at the
        // tail of the queue; any priority set earlier is overwritten.
        showPriority = Integer.MIN_VALUE;
        if (!canShow(activity)) {
            DialogManager.getInstance().addDialog(activity, this);
            return;
        }
        showing = true;
        // super.show is used because this class's own show overloads throw.
        super.show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * 立即展示，但是不保证位置
     *
     * @return 是否已展示
     */
    protected boolean showRightNow(FragmentActivity activity) {
        if (!canShow(activity)) {
            return false;
        }
        showing = true;
        super.show(activity.getSupportFragmentManager(), tag);
        return true;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isInOrder() {
        return showPriority == Integer.MIN_VALUE;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Also covers an instance that the fragment manager re-attaches after recreation without
        // going through the show methods.
        showing = true;
    }

    private boolean pendingDismiss = false;

    private boolean canDismiss() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogUtil.debug("BaseDialog", "Can not cancel dialog: activity is null.");
            return false;
        }
        if (activity.getSupportFragmentManager().isStateSaved()) {
            LogUtil.debug("BaseDialog",
                    "Can not cancel dialog: activity.getSupportFragmentManager().isStateSaved() = true");
            return false;
        }
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int hashcode;
        // A new instance uses its own hash; a recreated one uses the hash its predecessor saved,
        // because that is what cancel recorded. Example: instance 77 cancelled while state is
        // saved adds 77, and the recreated instance reads 77, sets pendingDismiss and clears the
        // entry.
        if (savedInstanceState == null) {
            hashcode = hashCode();
        } else {
            hashcode = savedInstanceState.getInt("saved_fragment_hashcode");
        }

        DialogManager dialogManager = DialogManager.getInstance();
        if (dialogManager.isPendingDismiss(hashcode)) {
            pendingDismiss = true;
            dialogManager.removePendingDismiss(hashcode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("saved_fragment_hashcode", hashCode());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dismissal that cancel deferred is carried out here, once the fragment has resumed.
        if (pendingDismiss) {
            super.dismiss();
        }
    }

    public void cancel() {
        // When the activity is gone or its state is saved, the dismissal is recorded and deferred.
        // dismiss does not invoke onCancel, so cancel calls it directly to clear showing, notify
        // the listener and advance the queue.
        pendingDismiss = true;
        if (canDismiss()) {
            super.dismiss();
        } else {
            DialogManager.getInstance().addPendingDismiss(this);
        }
        // 取消也应该当做完成了通知其回调
        this.onCancel(getDialog());
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        showing = false;
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        // Removal lets DialogManager show the next dialog queued for the same activity.
        DialogManager.getInstance().removeDialog(this);
    }

    @Override
    @Deprecated
    public void show(FragmentManager manager, String tag) {
        // Throwing here forces every show through canShow and the showing flag.
        throw new RuntimeException("Please use showRightNow() or showInOrder() instead.");
    }

    @Override
    @Deprecated
    public int show(FragmentTransaction transaction, String tag) {
        throw new RuntimeException("Please use showRightNow() or showInOrder() instead.");
    }

    @Override
    @Deprecated
    public void showNow(FragmentManager manager, String tag) {
        throw new RuntimeException("Please use showRightNow() or showInOrder() instead.");
    }

    @Override
    @Deprecated
    public void dismiss() {
        throw new RuntimeException("Please use cancel() instead.");
    }
}
