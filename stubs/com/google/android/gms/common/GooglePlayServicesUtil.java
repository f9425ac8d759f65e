/*
 * Stand-in for Google Play services (maps and fused location), which need the device's Play
 * services app and the Maps renderer: only what the app calls. Play services are reported available.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }
}
