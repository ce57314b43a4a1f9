// Stand-in for the Baidu map SDK's PolylineOptions (com.baidu.mapapi.map). Written from the app's
// callers only; not the SDK's code.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    private List<LatLng> points = new ArrayList<LatLng>();
    private int width;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    @Override
    Overlay getOverlay() {
        return new Polyline(points, width);
    }
}
