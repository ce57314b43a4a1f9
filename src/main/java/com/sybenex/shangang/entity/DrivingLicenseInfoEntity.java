/*
 * Serializable holder for the fields read from a driving licence, all kept as Strings. It also
 * keeps the two file ids of the uploaded front and back page photos. Several fields have only
 * setters here, so they are written but read only through serialization. Dates such as the
 * validity start and end stay unparsed text.
 */
package com.sybenex.shangang.entity;

import java.io.Serializable;

//驾驶证识别信息
public class DrivingLicenseInfoEntity implements Serializable {
    //身份证号（驾驶证号）
    private String idcard;
    //姓名
    private String name;
    //性别
    private String sex;
    //国籍
    private String nationality;
    //住址
    private String address;
    //出生日期
    private String birthday;
    //初次领证日期
    private String firstGetDocDate;
    //准驾车型
    private String quasiDriveType;
    //有效期起始日期
    private String beginDate;
    //有效期截止日期
    private String endDate;
    //档案编号
    private String fileNumber;
    //记录
    private String record;
    //发证机关
    private String issuingAuthority;
    //正页照片文件id
    private String photofronturlId;
    //副页照片文件id
    private String photobackurlId;

    /**
     * The licence number, which is the holder's ID card number, as the field comment says.
     */
    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setFirstGetDocDate(String firstGetDocDate) {
        this.firstGetDocDate = firstGetDocDate;
    }

    public String getQuasiDriveType() {
        return quasiDriveType;
    }

    public void setQuasiDriveType(String quasiDriveType) {
        this.quasiDriveType = quasiDriveType;
    }

    /**
     * Returned as stored; any date comparison needs the caller to parse the text.
     */
    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    /**
     * Like the start date, returned as unparsed text; checking expiry needs the caller to parse
     * it.
     */
    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFileNumber() {
        return fileNumber;
    }

    public void setFileNumber(String fileNumber) {
        this.fileNumber = fileNumber;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    /**
     * The id of the front page photo as an uploaded file, not an image or a URL.
     */
    public String getPhotofronturlId() {
        return photofronturlId;
    }

    public void setPhotofronturlId(String photofronturlId) {
        this.photofronturlId = photofronturlId;
    }

    /**
     * The id of the back page photo, matching the front page id above.
     */
    public String getPhotobackurlId() {
        return photobackurlId;
    }

    public void setPhotobackurlId(String photobackurlId) {
        this.photobackurlId = photobackurlId;
    }
}
