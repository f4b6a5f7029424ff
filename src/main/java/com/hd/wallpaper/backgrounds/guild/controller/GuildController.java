/*
 * One guide's contract: arm once with user state, then isActive and isEnabled gate show.
 */
package com.hd.wallpaper.backgrounds.guild.controller;

import android.support.v4.app.FragmentActivity;

public interface GuildController {

    void show(FragmentActivity activity, GuildCallback callback);
    void arm(boolean guard, int type);

    boolean isEnabled();
    boolean isActive();

}
