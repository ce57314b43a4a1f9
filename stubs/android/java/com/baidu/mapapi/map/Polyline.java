// Stand-in for the Baidu map SDK's Polyline (com.baidu.mapapi.map): a line through points, as the
// PolylineOptions gave it. Written from the app's callers only; not the SDK's code.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {

    public final List<LatLng> points;
    public final int width;

    Polyline(List<LatLng> points, int width) {
        this.points = new ArrayList<LatLng>(points);
        this.width = width;
    }
}
