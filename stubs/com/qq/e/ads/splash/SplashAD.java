// Stand-in for GDT (com.qq.e) ads.splash.SplashAD: a splash that the SDK shows into its container; never loaded here.
package com.qq.e.ads.splash;

public class SplashAD {
}
