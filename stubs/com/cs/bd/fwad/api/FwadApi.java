// Stand-in for the maker's com.cs.bd.fwad.api.FwadApi (floating-window ad SDK): logs the channel parameters it is given.
package com.cs.bd.fwad.api;

import android.content.Context;
import android.util.Log;

public class FwadApi {
    public static void setParam(Context context, String buyChannel, int userFrom, String entrance) {
        Log.i("FwadApi", "param: " + buyChannel + ", " + userFrom + ", " + entrance);
    }

    public static void setModuleKey(Context context, String moduleKey) {
        Log.i("FwadApi", "module key: " + moduleKey);
    }
}
