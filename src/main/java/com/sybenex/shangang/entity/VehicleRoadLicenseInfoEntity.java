/*
 * Collects the fields recognized from a road transport certificate as text: holder, certificate
 * number, plate, vehicle type, tonnage, size, issuer, issue date, address, economic type, business
 * licence and scope. Only the certificate number, issuing authority and issue date can be read
 * back through getters; the other nine fields have setters only. Those three readable fields are
 * the same three that VehicleRoadInfoBean carries. Being Serializable, the object can be passed in
 * an Intent extra.
 */
package com.sybenex.shangang.entity;

import java.io.Serializable;

//道路运输证识别信息
public class VehicleRoadLicenseInfoEntity implements Serializable {
    //业户名称
    private String ownerName;
    //道路运输证号
    private String licenseNumber;
    //车辆号牌
    private String vehicleNumber;
    //车辆类型
    private String vehicleType;
    //吨（座）位
    private String vehicleWeight;
    //车辆尺寸
    private String vehicleSize;
    //发证机关
    private String issuingAuthority;
    //发证日期
    private String issueDate;
    //地址
    private String ownerAddress;
    //经济类型
    private String economicType;
    //经营许可证
    private String businessCertificate;
    //经营范围
    private String businessScope;

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    /**
     * Tonnage and size are kept as the recognized text, unparsed, so whatever the text holds,
     * units included, is stored unchanged.
     */
    public void setVehicleWeight(String vehicleWeight) {
        this.vehicleWeight = vehicleWeight;
    }

    public void setVehicleSize(String vehicleSize) {
        this.vehicleSize = vehicleSize;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setOwnerAddress(String ownerAddress) {
        this.ownerAddress = ownerAddress;
    }

    public void setEconomicType(String economicType) {
        this.economicType = economicType;
    }

    public void setBusinessCertificate(String businessCertificate) {
        this.businessCertificate = businessCertificate;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }
}
