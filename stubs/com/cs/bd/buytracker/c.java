// Stand-in for the maker's buy tracker (com.cs.bd.buytracker, shortened name c): reporting is written to the log.
package com.cs.bd.buytracker;

import android.util.Log;

public class c {
    public static final c a = new c();

    public void b() {
        Log.i("BuyTracker", "report buy tracker");
    }
}
