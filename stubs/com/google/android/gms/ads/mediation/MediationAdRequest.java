// Stand-in for Google Mobile Ads (com.google.android.gms.ads) mediation.MediationAdRequest.
package com.google.android.gms.ads.mediation;

import android.location.Location;

import java.util.Date;

public interface MediationAdRequest {
    Date getBirthday();

    Location getLocation();

    int getGender();
}
