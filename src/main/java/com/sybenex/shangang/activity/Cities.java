/*
 * Plain holder for one city-level choice, pairing a display name with its code; both fields start
 * null until set through the setters.
 */
package com.sybenex.shangang.activity;

/**
 * 省市县选择（MscActivity）中的一项：名称和编码。
 */
public class Cities {
    private String cityName;
    private String cityCode;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
