// Stand-in for GroMore (com.bytedance.msdk.api) TTVideoOption: video options, kept only as set.
package com.bytedance.msdk.api;

public class TTVideoOption {
    public static class Builder {
        private final TTVideoOption option = new TTVideoOption();

        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setAdmobAppVolume(float volume) {
            return this;
        }

        public Builder setGDTExtraOption(GDTExtraOption extra) {
            return this;
        }

        public Builder setBaiduExtraOption(BaiduExtraOptions extra) {
            return this;
        }

        public TTVideoOption build() {
            return option;
        }
    }
}
