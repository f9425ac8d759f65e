/*
 * Stand-in for Google Play services (maps and fused location), which need the device's Play
 * services app and the Maps renderer: only what the app calls.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
