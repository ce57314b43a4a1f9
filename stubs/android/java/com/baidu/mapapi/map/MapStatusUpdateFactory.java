// Stand-in for the Baidu map SDK's MapStatusUpdateFactory (com.baidu.mapapi.map). Written from the
// app's callers only; not the SDK's code.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate(target, zoom);
    }
}
