package com.sybenex.shangang.entity;

import java.io.Serializable;

/**
 * 调度用的车辆：车辆编码、车牌号、车辆类型（0 自有车，1 外协车，2 合作车）、载重。
 * Serializable because it travels as the "carbean" extra between the dispatch screens.
 */
public class Car implements Serializable {
    private String carCode;//车辆编码
    private String carNo;//车牌号
    private String carType;//车辆类型
    private String carWeight;//载重

    public Car() {
    }

    /**
     * 由运输单上预定的车辆构造：第三个参数是预定车辆的类型。
     */
    public Car(String carCode, String carNo, String carType) {
        this.carCode = carCode;
        this.carNo = carNo;
        this.carType = carType;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCarWeight(String carWeight) {
        this.carWeight = carWeight;
    }
}
