// Stand-in for Kuaishou (com.kwad.sdk.api) KsDrawAd: never loaded.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsDrawAd {
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();
    }

    View getDrawView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);
}
