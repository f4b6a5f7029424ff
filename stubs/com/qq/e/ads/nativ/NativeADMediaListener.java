// Stand-in for GDT (com.qq.e) ads.nativ.NativeADMediaListener: the media listener type (the app passes null).
package com.qq.e.ads.nativ;

public interface NativeADMediaListener {
}
