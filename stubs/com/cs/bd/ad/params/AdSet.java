// Stand-in for the maker's ad SDK (com.cs.bd.ad) params.AdSet: a set of (ad source, ad form) pairs.
package com.cs.bd.ad.params;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdSet {
    private final List<AdType> types;

    private AdSet(List<AdType> types) {
        this.types = Collections.unmodifiableList(types);
    }

    public List<AdType> getTypes() {
        return types;
    }

    public boolean contains(int advDataSource, int onlineAdvType) {
        return types.contains(new AdType(advDataSource, onlineAdvType));
    }

    public static class AdType {
        public final int advDataSource;
        public final int onlineAdvType;

        public AdType(int advDataSource, int onlineAdvType) {
            this.advDataSource = advDataSource;
            this.onlineAdvType = onlineAdvType;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof AdType)) {
                return false;
            }
            AdType other = (AdType) o;
            return advDataSource == other.advDataSource && onlineAdvType == other.onlineAdvType;
        }

        @Override
        public int hashCode() {
            return advDataSource * 31 + onlineAdvType;
        }
    }

    public static class Builder {
        private final List<AdType> types = new ArrayList<>();

        public Builder add(AdType type) {
            types.add(type);
            return this;
        }

        public AdSet build() {
            return new AdSet(new ArrayList<>(types));
        }
    }
}
