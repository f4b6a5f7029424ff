// Stand-in for the maker's com.cs.bd.ad.params.ClientParams: client info the ad SDK keeps in its local preferences.
package com.cs.bd.ad.params;

import android.content.Context;
import android.content.SharedPreferences;

public class ClientParams {
    private static final String PREFS = "ad_sdk_client_params";

    private final String useFrom;

    private ClientParams(String useFrom) {
        this.useFrom = useFrom;
    }

    public static ClientParams getFromLocal(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return new ClientParams(prefs.getString("user_from", null));
    }

    public String getUseFrom() {
        return useFrom;
    }
}
