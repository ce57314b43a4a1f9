// Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map): a point drawn with an icon, as
// the MarkerOptions gave it. Written from the app's callers only; not the SDK's code.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    public final LatLng position;
    public final BitmapDescriptor icon;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }
}
