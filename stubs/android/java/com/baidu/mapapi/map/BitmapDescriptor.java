// Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): the icon of a marker,
// kept as the drawable resource it was made from. Written from the app's callers only; not the
// SDK's code.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
