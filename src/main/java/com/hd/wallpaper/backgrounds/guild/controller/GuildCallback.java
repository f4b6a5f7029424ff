/*
 * Lets a guide report its outcome: a confirmed result or a plain dismissal.
 */
package com.hd.wallpaper.backgrounds.guild.controller;

public interface GuildCallback {
    void onResult(int value, int type);
    void onDismiss(int type);
}
