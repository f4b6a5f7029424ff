package com.torvetec.module.framework.base.view.widget.multistate;

import android.content.Context;
import android.util.AttributeSet;

import com.kennyc.view.MultiStateView;

/**
 * Keeps the caller's state in mCurViewState and maps it onto the four MultiStateView states: 0 and
 * 1 show view state 0, 2 shows 2, 3 shows 1, and anything else shows 3.
 */
public class MultiStateLayout extends MultiStateView implements ViewStateSwitcher {

    /**
     * Holds the raw value last passed to switchState, not the mapped view state, so getState() can
     * return 1 even though view state 0 is shown.
     */
    private int mCurViewState = 0;

    /**
     * Told the raw value of every switchState call.
     */
    public interface StateListener {
        void onStateChanged(int state);
    }

    private StateListener stateListener;

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public MultiStateLayout(Context context) {
        super(context);
    }

    public MultiStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Maps this layout's state to a MultiStateView view state.
    @Override
    public void switchState(int viewState) {
        mCurViewState = viewState;
        // The mapping is not the identity: states 0 and 1 share view state 0, and 3 maps to 1. Any
        // value outside 0 to 3, negatives included, falls through to view state 3.
        switch (viewState) {
            case 0:
            case 1:
                setViewState(0);
                break;
            case 2:
                setViewState(2);
                break;
            case 3:
                setViewState(1);
                break;
            default:
                setViewState(3);
                break;
        }
        if (stateListener != null) {
            stateListener.onStateChanged(viewState);
        }
    }

    public int getState() {
        return mCurViewState;
    }

}
