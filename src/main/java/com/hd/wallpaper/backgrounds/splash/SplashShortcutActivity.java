package com.hd.wallpaper.backgrounds.splash;

/**
 * Same splash behaviour, reached through its own activity entry.
 */
public class SplashShortcutActivity extends SplashActivity {

}
