// Stand-in for the maker's ad SDK (com.cs.bd.ad) params.AdSet: a set of (ad source, ad form) pairs.
package com.cs.bd.ad.params;

public class AdSet {
    private AdSet() {
    }

    public static class AdType {
        public AdType(int advDataSource, int onlineAdvType) {
        }
    }

    public static class Builder {
        public Builder add(AdType type) {
            return this;
        }

        public AdSet build() {
            return new AdSet();
        }
    }
}
