/*
 * Plain holder for one county-level choice, pairing a display name with its code; both fields
 * start null until set through the setters.
 */
package com.sybenex.shangang.activity;

/**
 * 省市县选择（MscActivity）中的一项：名称和编码。
 */
public class Areas {
    private String areaName;
    private String areaCode;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
