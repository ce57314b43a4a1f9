/*
 * Plain holder for one place in the province, city and county picker: its display name and its
 * code, set and read through the accessors.
 */
package com.sybenex.shangang.activity;

/**
 * 省市县选择（MscActivity）中的一项：名称和编码。
 */
public class Province {
    private String provName;
    private String provCode;

    public String getProvName() {
        return provName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public String getProvCode() {
        return provCode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }
}
