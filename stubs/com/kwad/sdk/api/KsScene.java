// Stand-in for Kuaishou (com.kwad.sdk.api) KsScene: the ad position of a request.
package com.kwad.sdk.api;

public class KsScene {
    private KsScene() {
    }

    public static class Builder {
        public Builder(long posId) {
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
