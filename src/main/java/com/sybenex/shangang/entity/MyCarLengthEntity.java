/*
 * Pairs a vehicle length's name with its code as two unchecked strings, each with a getter and
 * setter; the class does not keep the pair consistent.
 */
package com.sybenex.shangang.entity;

/**
 * 车长：名称和编码，来自 result.carLengthList 的一项。
 */
public class MyCarLengthEntity {
    private String carLength;//车长
    private String carLengthCode;//车长编码

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public String getCarLengthCode() {
        return carLengthCode;
    }

    public void setCarLengthCode(String carLengthCode) {
        this.carLengthCode = carLengthCode;
    }
}
