package com.torvetec.module.framework.base.view.widget.multistate;

/**
 * Lets callers switch between numbered view states without depending on the concrete layout.
 */
public interface ViewStateSwitcher {

    void switchState(int viewState);

}
