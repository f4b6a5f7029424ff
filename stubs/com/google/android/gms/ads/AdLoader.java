// Stand-in for Google Mobile Ads (com.google.android.gms.ads) AdLoader: the builder is only created.
package com.google.android.gms.ads;

import android.content.Context;

public class AdLoader {
    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }
    }
}
