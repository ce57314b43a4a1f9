// Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map): where the map is told to
// look (centre and zoom level). Written from the app's callers only; not the SDK's code.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    public final LatLng target;
    public final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
