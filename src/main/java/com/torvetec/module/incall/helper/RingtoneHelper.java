/*
 * Sets the system default ringtone to a given URI.
 */
package com.torvetec.module.incall.helper;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

public final class RingtoneHelper {

    /**
     * 设置系统默认来电铃声
     *
     * @return true : 设置成功
     */
    public static boolean setRingtone(final Context context, final Uri uri) {
        if (null == context || null == uri) {
            return false;
        }
        // True means the call returned, not that the stored ringtone was checked afterward.
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        return true;
    }

}
