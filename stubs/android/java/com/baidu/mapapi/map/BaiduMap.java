// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map), a renderer: it keeps what it is
// given to draw (the overlays in the order added, the last map status, the marker listener) in
// public fields that a test can read, and draws nothing. Written from the app's callers only; not
// the SDK's code.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    /** Overlays to draw, in the order they were added. */
    public final List<Overlay> overlays = new ArrayList<Overlay>();
    /** The last status the map was told to move to, or null. */
    public MapStatusUpdate mapStatus;
    /** Called when the user taps a marker. */
    public OnMarkerClickListener markerClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.getOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void clear() {
        overlays.clear();
    }
}
