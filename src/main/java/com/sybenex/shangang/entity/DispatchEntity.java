/*
 * Holds one vehicle dispatch record as fourteen String fields. They are filled either by the full
 * constructor or field by field through the setters after the empty constructor. Quantities such
 * as the total and the dispatched amount are kept as text, so nothing here parses, checks or
 * compares them. Implementing Serializable lets the whole record go through Java serialization,
 * and every field is a String.
 */
package com.sybenex.shangang.entity;

import java.io.Serializable;

public class DispatchEntity implements Serializable {
    private String transDetailOrderCode;//细单号
    private String transOrderCode;//主单号
    private String setTime;//设置时间
    private String status;//设置状态

    private String driverName;//司机姓名
    private String carNo;//车牌号
    private String carCode;//车辆代码
    /**
     * itemWeight and actual are both free text, so any remaining amount must be worked out outside
     * this class after parsing. For example, "30" and "12" would leave 18, and a non-numeric value
     * would fail at that parse, not here.
     */
    private String itemWeight;//总量
    private String actual;//已派车量
    private String driveruserCode;//司机代码
    /**
     * status, paiduiStatus and billStatus are three separate text fields; setting one never
     * changes the others.
     */
    private String reserveCarType;//调车类型
    private String paiduiStatus;//排队状态
    private String billStatus;//单据状态
    private String transOrderNo;//单据号

    /**
     * Leaves every field null, so each getter returns null until its setter runs.
     */
    public DispatchEntity() {
    }

    /**
     * Arguments are positional and all Strings, so swapping two, such as carNo and carCode, still
     * compiles and stores each value in the other field. The order here matches the field
     * declarations above.
     */
    public DispatchEntity(String transDetailOrderCode, String transOrderCode, String setTime, String status, String driverName, String carNo, String carCode, String itemWeight, String actual, String driveruserCode, String reserveCarType, String paiduiStatus, String billStatus, String transOrderNo) {
        this.transDetailOrderCode = transDetailOrderCode;
        this.transOrderCode = transOrderCode;
        this.setTime = setTime;
        this.status = status;
        this.driverName = driverName;
        this.carNo = carNo;
        this.carCode = carCode;
        this.itemWeight = itemWeight;
        this.actual = actual;
        this.driveruserCode = driveruserCode;
        this.reserveCarType = reserveCarType;
        this.paiduiStatus = paiduiStatus;
        this.billStatus = billStatus;
        this.transOrderNo = transOrderNo;
    }

    public String getTransOrderNo() {
        return transOrderNo;
    }

    public void setTransOrderNo(String transOrderNo) {
        this.transOrderNo = transOrderNo;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public String getPaiduiStatus() {
        return paiduiStatus;
    }

    public void setPaiduiStatus(String paiduiStatus) {
        this.paiduiStatus = paiduiStatus;
    }

    public String getReserveCarType() {
        return reserveCarType;
    }

    public void setReserveCarType(String reserveCarType) {
        this.reserveCarType = reserveCarType;
    }

    public String getTransDetailOrderCode() {
        return transDetailOrderCode;
    }

    public void setTransDetailOrderCode(String transDetailOrderCode) {
        this.transDetailOrderCode = transDetailOrderCode;
    }

    public String getTransOrderCode() {
        return transOrderCode;
    }

    public void setTransOrderCode(String transOrderCode) {
        this.transOrderCode = transOrderCode;
    }

    public String getSetTime() {
        return setTime;
    }

    public void setSetTime(String setTime) {
        this.setTime = setTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getItemWeight() {
        return itemWeight;
    }

    public void setItemWeight(String itemWeight) {
        this.itemWeight = itemWeight;
    }

    public String getActual() {
        return actual;
    }

    public void setActual(String actual) {
        this.actual = actual;
    }

    public String getDriveruserCode() {
        return driveruserCode;
    }

    public void setDriveruserCode(String driveruserCode) {
        this.driveruserCode = driveruserCode;
    }
}
