/*
 * Holds the certificate number, issuer and issue date of a road transport certificate, the same
 * three values VehicleRoadLicenseInfoEntity can return, with setters only.
 */
package com.sybenex.shangang.eventBusBean;

//道路运输证信息
public class VehicleRoadInfoBean {
    //道路运输证号
    private String licenseNumber;
    //发证机关
    private String issuingAuthority;
    //发证日期
    private String issueDate;

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }
}
