/*
 * Gathers the fields read from both sides of an identity card, plus the ids of the two card
 * photos, all as text. Only the number, name and address have getters; sex, ethnicity, birth date,
 * validity dates, issuer and photo ids are write-only here, so code that needs them cannot read
 * them back from this object. Being Serializable, it can travel in an Intent extra or a Bundle.
 */
package com.sybenex.shangang.entity;

import java.io.Serializable;

//身份证识别信息
public class IdCardInfoEntity implements Serializable {
    //身份证号
    private String idcard;
    //姓名
    private String name;
    //性别
    private String sex;
    //民族
    private String ethnicity;
    //住址
    private String address;
    //出生日期
    private String birth;
    //有效期起始日期
    private String validFrom;
    //有效期截止日期
    private String validTo;
    //签发机关
    private String issue;
    //人像面照片文件id
    private String photofronturlId;
    //国徽面照片文件id
    private String photobackurlId;

    public String getIdcard() {
        return idcard;
    }

    /**
     * Setters store values unchecked, so an empty or malformed number is kept as given.
     */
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

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public void setPhotofronturlId(String photofronturlId) {
        this.photofronturlId = photofronturlId;
    }

    public void setPhotobackurlId(String photobackurlId) {
        this.photobackurlId = photobackurlId;
    }
}
