/*
 * Abstract BroadcastReceiver base with no members; subclasses must supply onReceive.
 */
package com.torvetec.module.common.broadcast;

import android.content.BroadcastReceiver;

public abstract class ShowRateDialogBroadcastReceiver extends BroadcastReceiver {
}
