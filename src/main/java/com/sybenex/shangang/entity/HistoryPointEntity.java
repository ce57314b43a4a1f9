/*
 * Holds a single location fix as text latitude, longitude and address; it has only setters, so
 * nothing in this class reads the values back.
 */
package com.sybenex.shangang.entity;

import java.io.Serializable;

/**
 * 一个定位点（纬度、经度、地址），随定位广播 "location" 传递。
 */
public class HistoryPointEntity implements Serializable {

    private String address;//地址
    private String lat;//纬度
    private String lon;//经度

    public HistoryPointEntity() {
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
