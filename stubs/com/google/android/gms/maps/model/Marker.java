/*
 * Stand-in for Google Play services (maps and fused location), which need the device's Play
 * services app and the Maps renderer: only what the app calls.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {

    private final List<Marker> map;
    private final boolean draggable;
    private LatLng position;

    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.draggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return position;
    }

    // Where a drag leaves the marker
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void remove() {
        map.remove(this);
    }
}
