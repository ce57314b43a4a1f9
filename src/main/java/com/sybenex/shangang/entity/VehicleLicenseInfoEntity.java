/*
 * Holds the fields read from a motor vehicle driving licence as plain Strings, with one getter and
 * one setter per field and no other logic. Dates, weights, passenger counts and dimensions are all
 * kept as text, so nothing here parses, checks or converts them. Because the class is
 * Serializable, an instance can be written out whole, for example into an Android Intent extra, as
 * long as every field stays a String.
 */
package com.sybenex.shangang.entity;

import java.io.Serializable;

//机动车行驶证信息主体
public class VehicleLicenseInfoEntity implements Serializable {
    //车牌号
    private String vclN;
    //车辆识别代码
    private String vin;
    //车主姓名
    private String ownerName;
    //发证机关
    private String issuingAuthority;
    //使用性质
    private String natureOfUsage;
    //品牌型号
    private String vclBrand;
    //车辆类型
    private String vcltype;
    //发动机号
    private String engine;
    //注册时间
    private String regTime;
    //最近一次发证日期
    private String licensedateOfissue;
    //联检记录
    private String inspectionRecord;
    //住址
    private String address;
    //账号ID
    private String recordId;
    //核定载人
    private String passengers;
    //核定载重量
    private String approveTon;
    //整备质量
    private String enTn;
    //全站质量
    private String loadTon;
    //总质量
    private String vclDrwTn;
    //外廓尺寸
    private String overallDimen;
    //备注
    private String note;
    //条形码
    private String barCode;

    /**
     * Returns the plate number exactly as last set; it is null until setVclN is called, since no
     * field has an initial value.
     */
    public String getVclN() {
        return vclN;
    }

    /**
     * Stores the reference as given, including null or an empty string; no trimming or format
     * check takes place.
     */
    public void setVclN(String vclN) {
        this.vclN = vclN;
    }

    public String getVcltype() {
        return vcltype;
    }

    public void setVcltype(String vcltype) {
        this.vcltype = vcltype;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getNatureOfUsage() {
        return natureOfUsage;
    }

    public void setNatureOfUsage(String natureOfUsage) {
        this.natureOfUsage = natureOfUsage;
    }

    public String getVclBrand() {
        return vclBrand;
    }

    public void setVclBrand(String vclBrand) {
        this.vclBrand = vclBrand;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    /**
     * Registration time comes back as raw text, so any caller that compares or sorts dates must
     * parse it itself.
     */
    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    /**
     * The latest issue date follows the same raw-text rule as regTime.
     */
    public String getLicensedateOfissue() {
        return licensedateOfissue;
    }

    public void setLicensedateOfissue(String licensedateOfissue) {
        this.licensedateOfissue = licensedateOfissue;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * recordId is filled only through setRecordId; nothing in this class ties it to the other
     * fields.
     */
    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * The approved passenger count is a String, so callers must handle null or non-numeric text
     * before doing arithmetic.
     */
    public String getPassengers() {
        return passengers;
    }

    public void setPassengers(String passengers) {
        this.passengers = passengers;
    }

    /**
     * The weight fields (approveTon, enTn, loadTon, vclDrwTn) carry no unit here; whatever text
     * was set is what is returned.
     */
    public String getApproveTon() {
        return approveTon;
    }

    public void setApproveTon(String approveTon) {
        this.approveTon = approveTon;
    }

    public String getEnTn() {
        return enTn;
    }

    public void setEnTn(String enTn) {
        this.enTn = enTn;
    }

    public String getLoadTon() {
        return loadTon;
    }

    public void setLoadTon(String loadTon) {
        this.loadTon = loadTon;
    }

    public String getVclDrwTn() {
        return vclDrwTn;
    }

    public void setVclDrwTn(String vclDrwTn) {
        this.vclDrwTn = vclDrwTn;
    }

    /**
     * Outer dimensions are one string rather than separate length, width and height values.
     */
    public String getOverallDimen() {
        return overallDimen;
    }

    public void setOverallDimen(String overallDimen) {
        this.overallDimen = overallDimen;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getInspectionRecord() {
        return inspectionRecord;
    }

    public void setInspectionRecord(String inspectionRecord) {
        this.inspectionRecord = inspectionRecord;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }
}
