/*
 * Process-wide singleton that keeps a dialog queue for each activity hash code, plus the hash
 * codes of dialogs whose cancel had to be deferred. showNextDialog runs when a dialog enters an
 * empty queue, after a removal, and from BaseActivity.onResumeFragments. Each run shows the head
 * and every in-order dialog it can, dropping shown in-order ones from the queue. Other dialogs are
 * inserted by descending showPriority and stay queued until removeDialog.
 */
package com.torvetec.module.framework.base.view.widget.dialog;

import android.support.v4.app.FragmentActivity;

import com.torvetec.module.framework.d.a.LogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DialogManager {
    private static DialogManager instance;

    // key for（每个）FragmentActivity的hashcode
    private Map<Integer, List<BaseDialog>> dialogQueues = new HashMap<>();
    /**
     * Dialog hash codes recorded by cancel when dismiss was not allowed; consumed in
     * BaseDialog.onCreate.
     */
    private Set<Integer> pendingDismissHashes = new HashSet<>();

    private DialogManager() {

    }

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    private int getActivityKey(FragmentActivity activity) {
        // A null activity maps to -1; addDialog rejects null activities, so that key never holds a
        // queue.
        return activity == null ? -1 : activity.hashCode();
    }

    // priority是降序排列的
    protected void addDialog(FragmentActivity activity, BaseDialog dialog) {
        if (activity == null || dialog == null) {
            LogUtil.debug("BaseDialog", "Add dialog fail: activity = " + activity + "; dialog = " + dialog);
            return;
        }
        List<BaseDialog> dialogList = dialogQueues.get(activity.hashCode());
        if (dialogList == null) {
            dialogList = new LinkedList<>();
            dialogQueues.put(getActivityKey(activity), dialogList);
        }
        // A dialog entering an empty queue is shown straight away when possible; if that fails it
        // waits in the queue.
        if (dialogList.size() <= 0) {
            // 第一次添加进去，必须显示
            dialogList.add(dialog);
            showNextDialog(activity);
        } else if (dialog.isInOrder()) {
            // order dialog 总是放在队尾
            dialogList.add(dialog);
        } else {
            // Skips dialogs that are showing or have equal or higher priority. Example: for [A
            // showing p5, B p5, C p1], adding D with p3 gives index 2, so the queue becomes [A, B,
            // D, C].
            int index = 0;
            for (BaseDialog d : dialogList) {
                if (d.isShowing() || dialog.showPriority <= d.showPriority) {
                    // dialog应该放在priority较高的dialog队列最后
                    index++;
                } else {
                    break;
                }
            }
            // 将dialog根据优先级插到指定位置
            dialogList.add(index, dialog);
        }
    }

    public void removeDialog(BaseDialog dialog) {
        if (dialog == null) {
            LogUtil.debug("BaseDialog", "Remove dialog fail: dialog = " + dialog);
            return;
        }
        // The key comes from the dialog's current activity; without one, the -1 key finds no queue
        // and nothing happens.
        List<BaseDialog> dialogList = dialogQueues.get(getActivityKey(dialog.getActivity()));
        if (dialogList != null) {
            dialogList.remove(dialog);
            if (!dialogList.isEmpty()) {
                showNextDialog(dialog.getActivity());
            }
        }
    }

    public void showNextDialog(FragmentActivity activity) {
        if (activity == null) {
            LogUtil.debug("BaseDialog", "Show next dialog fail: activity is null.");
            return;
        }
        List<BaseDialog> dialogList = dialogQueues.get(getActivityKey(activity));
        if (dialogList == null || dialogList.isEmpty()) {
            LogUtil.debug("BaseDialog", "Show next dialog fail: " +
                    (dialogList == null ? "dialogList is null." : "dialogList.size() = " + dialogList.size()));
            return;
        }
        BaseDialog dialog = dialogList.get(0);
        // 一定要将第一个出现
        if (!dialog.isShowing()) {
            dialog.showRightNow(activity);
        }

        // 展示并移除队列中的 order dialog
        Iterator<BaseDialog> it = dialogList.iterator();
        while (it.hasNext()) {
            dialog = it.next();
            // Keeps non-in-order dialogs and in-order ones that could not be shown. In-order
            // dialogs that are showing or shown now are removed, so several can open in one pass.
            if (!dialog.isInOrder() || (!dialog.isShowing() && !dialog.showRightNow(activity))) {
                continue;
            }
            it.remove();
        }
    }

    public void removeDialogs(FragmentActivity activity) {
        // Called from BaseActivity.onDestroy; pending-dismiss hashes are left untouched.
        dialogQueues.remove(getActivityKey(activity));
    }

    public void addPendingDismiss(BaseDialog dialog) {
        if (dialog == null) {
            return;
        }
        // Stores only the hash code, which is the value a recreated dialog recovers from its saved
        // state.
        pendingDismissHashes.add(dialog.hashCode());
    }

    public boolean isPendingDismiss(int hashcode) {
        return pendingDismissHashes.contains(hashcode);
    }

    public void removePendingDismiss(int hashcode) {
        pendingDismissHashes.remove(hashcode);
    }
}
