/*
 * Stand-in for Google Play services (maps and fused location), which need the device's Play
 * services app and the Maps renderer: only what the app calls.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
