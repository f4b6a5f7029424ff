/*
 * A headless fragment that is added to a FragmentActivity under a fixed tag to receive
 * onActivityResult callbacks. obtain finds or creates the single instance and forwards each result
 * to a listener held through a weak reference, so the fragment does not keep the listener alive.
 */
package com.hd.wallpaper.backgrounds.helper;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.lang.ref.WeakReference;

/**
 * 挂在 Activity 上的无界面 Fragment，用于接收 onActivityResult 回调
 */
public class ActivityResultFragment extends Fragment {
    private static final String fragmentTag = ActivityResultFragment.class.getName();

    /**
     * Returns the instance already registered under fragmentTag, or adds a new one, so repeated
     * calls on the same activity share one fragment.
     */
    public static ActivityResultFragment obtain (FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment o = manager.findFragmentByTag(fragmentTag);
        ActivityResultFragment result;
        if (o == null) {
            result = new ActivityResultFragment();
            android.support.v4.app.FragmentTransaction add = manager
                    .beginTransaction()
                    .add(result, fragmentTag);
            // Committing while allowing state loss lets obtain be called even after the activity
            // has saved its state.
            add.commitAllowingStateLoss();
            // Runs the add at once, so the fragment is attached before it is returned and a second
            // obtain call finds it by tag.
            manager.executePendingTransactions();
        } else {
            result = (ActivityResultFragment) o;
            // A detached fragment would not get results, so it is reattached and the attach is run
            // at once.
            if (result.isDetached()) {
                FragmentTransaction attach = manager.beginTransaction().attach(result);
                attach.commit();
                manager.executePendingTransactions();
            }
        }
        return result;
    }

    /**
     * Held weakly: once the listener is garbage collected, results are dropped without notice.
     */
    private WeakReference<ResultListener> listener;

    /**
     * Passing null clears the listener.
     */
    public void setListener(ResultListener listener) {
        if (listener != null) {
            this.listener = new WeakReference<>(listener);
        } else {
            this.listener = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the reference and its target may be null, so each is checked before forwarding.
        if (listener != null) {
            ResultListener listener1 = this.listener.get();
            if (listener1 != null) {
                listener1.onResult(requestCode, resultCode, data);
            }
        }
    }

    public interface ResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }
}
