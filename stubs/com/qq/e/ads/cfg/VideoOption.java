// Stand-in for GDT (com.qq.e) ads.cfg.VideoOption.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
