/*
 * Great-circle distance in metres between two Baidu map points, computed with the haversine
 * formula on a sphere of mean Earth radius.
 */
package com.sybenex.shangang.util;

import com.baidu.mapapi.model.LatLng;

/**
 * 两点间的距离。
 */
public class DistanceUtil {

    /**
     * 地球平均半径（米）
     */
    private static final double EARTH_RADIUS = 6371000;

    /**
     * 两个经纬度点之间的球面距离（米）。
     */
    public static double getDistance(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(end.longitude - start.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Capping sqrt(a) at 1 keeps asin defined when rounding pushes a slightly past 1 for
        // nearly opposite points.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
