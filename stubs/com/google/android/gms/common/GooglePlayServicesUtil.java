// Stand-in for Play services' GooglePlayServicesUtil (GoogleAuthHelper reaches it by reflection): Play services are there.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
