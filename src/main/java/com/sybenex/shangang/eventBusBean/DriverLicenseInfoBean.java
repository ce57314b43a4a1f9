/*
 * Holds driving licence data as text: the value in carNo, licence number, permitted class,
 * validity start and end, file number and the two photo file ids. Only carNo, drivingNo and
 * drivingType have getters; the other five fields are write-only in this class, so a receiver can
 * read back just those three. It does not implement Serializable, so it cannot go into an Intent
 * extra as a Serializable.
 */
package com.sybenex.shangang.eventBusBean;

//驾驶证信息
public class DriverLicenseInfoBean {
    //姓名（驾驶证上的）
    private String carNo;
    //驾驶证号
    private String drivingNo;
    //准驾车型
    private String drivingType;
    //有效期起始日期
    private String beginDate;
    //有效期截止日期
    private String endDate;
    //档案编号
    private String fileNo;
    //正页照片文件id
    private String photofronturlId;
    //副页照片文件id
    private String photobackurlId;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getDrivingNo() {
        return drivingNo;
    }

    public void setDrivingNo(String drivingNo) {
        this.drivingNo = drivingNo;
    }

    public String getDrivingType() {
        return drivingType;
    }

    public void setDrivingType(String drivingType) {
        this.drivingType = drivingType;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }

    public void setPhotofronturlId(String photofronturlId) {
        this.photofronturlId = photofronturlId;
    }

    public void setPhotobackurlId(String photobackurlId) {
        this.photobackurlId = photobackurlId;
    }
}
