/*
 * Pairs a vehicle type's name with its code as two plain strings, each with a getter and setter
 * and no check or link between them.
 */
package com.sybenex.shangang.entity;

/**
 * 车型：名称和编码，来自 result.carKindList 的一项。
 */
public class MyCarTypeEntity {
    private String carKind;//车型名称
    private String carKindCode;//车型编码

    public String getCarKind() {
        return carKind;
    }

    public void setCarKind(String carKind) {
        this.carKind = carKind;
    }

    public String getCarKindCode() {
        return carKindCode;
    }

    public void setCarKindCode(String carKindCode) {
        this.carKindCode = carKindCode;
    }
}
