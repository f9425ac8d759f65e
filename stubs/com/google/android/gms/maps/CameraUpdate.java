/*
 * Stand-in for Google Play services (maps and fused location), which need the device's Play
 * services app and the Maps renderer: only what the app calls. The stand-in draws no map, so a
 * camera move changes nothing.
 */
package com.google.android.gms.maps;

public class CameraUpdate {
}
