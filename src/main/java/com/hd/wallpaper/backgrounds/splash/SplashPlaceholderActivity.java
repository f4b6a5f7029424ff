package com.hd.wallpaper.backgrounds.splash;

/**
 * Same splash behaviour as its parent, under a separate activity entry.
 */
public class SplashPlaceholderActivity extends SplashActivity {

}
