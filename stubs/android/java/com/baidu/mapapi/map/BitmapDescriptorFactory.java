// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (com.baidu.mapapi.map). Written from the
// app's callers only; not the SDK's code.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
