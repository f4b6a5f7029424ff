// Stand-in for the maker's com.cs.bd.fwad.api.FwadApi (floating-window ad SDK): keeps the channel parameters it is given.
package com.cs.bd.fwad.api;

import android.content.Context;
import android.util.Log;

public class FwadApi {
    private static String sBuyChannel;
    private static int sUserFrom;
    private static String sEntrance;
    private static String sModuleKey;

    public static void setParam(Context context, String buyChannel, int userFrom, String entrance) {
        sBuyChannel = buyChannel;
        sUserFrom = userFrom;
        sEntrance = entrance;
        Log.i("FwadApi", "param: " + buyChannel + ", " + userFrom + ", " + entrance);
    }

    public static void setModuleKey(Context context, String moduleKey) {
        sModuleKey = moduleKey;
        Log.i("FwadApi", "module key: " + moduleKey);
    }
}
