// Stand-in for Kuaishou (com.kwad.sdk.api) KsVideoPlayConfig.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    private boolean landscape;

    public boolean isShowLandscape() {
        return landscape;
    }

    public static class Builder {
        private final KsVideoPlayConfig config = new KsVideoPlayConfig();

        public Builder showLandscape(boolean landscape) {
            config.landscape = landscape;
            return this;
        }

        public KsVideoPlayConfig build() {
            return config;
        }
    }
}
