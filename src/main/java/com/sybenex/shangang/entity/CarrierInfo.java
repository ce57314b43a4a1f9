/*
 * Holds one company record as plain strings, with one getter and one setter per field and no
 * checks, so null or any text passes straight through. It also carries a list of further
 * CarrierInfo objects and five file-related strings, so the same type serves as the company record
 * and as each entry of that list. Nothing inside the class ties the fields together. Any link
 * between a code and its text form, or between the record and its list, is left to whoever fills
 * the object.
 */
package com.sybenex.shangang.entity;

import java.util.List;

/**
 * Declares no constructor, so only the implicit no-argument one exists and every field starts out
 * as null.
 */
public class CarrierInfo {
    /**
     * Both are kept as free text, and the class does not limit checkStatus to any set of values.
     */
    private String checkNotice;
    private String checkStatus;
    private String corpName;
    private String corpLegalperson;
    private String corpLegalpersonIdNumber;
    private String telephoneNumber;
    private String address;
    private String provCode_dictText;
    /**
     * The three _dictText fields have no matching code fields in this class. corpEnttype, by
     * contrast, has both a code field and a _dictText field.
     */
    private String cityCode_dictText;
    private String areaCode_dictText;
    private String corpEnttype_dictText;
    /**
     * Stored next to corpEnttype_dictText, and setting one never updates the other.
     */
    private String corpEnttype;
    private String unionSocietyCode;
    private String corpLegalpersonContact;
    /**
     * Kept as a String, so any numeric handling of the capital is up to the caller.
     */
    private String corpCapital;
    private String corpBusinessScope;
    private String faxNumber;
    private String zipCode;
    private String emailAddress1;
    private String linkmanIdnum;
    private String bankAccountName;
    private String linkman;
    private String bankCode;
    private String corpBankname;
    private String corpBankaccount;

    /**
     * Like every accessor in this class, returns the field unchanged, or null when it was never
     * set.
     */
    public String getCheckNotice() {
        return checkNotice;
    }

    public void setCheckNotice(String checkNotice) {
        this.checkNotice = checkNotice;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getCorpLegalperson() {
        return corpLegalperson;
    }

    public void setCorpLegalperson(String corpLegalperson) {
        this.corpLegalperson = corpLegalperson;
    }

    public String getCorpLegalpersonIdNumber() {
        return corpLegalpersonIdNumber;
    }

    public void setCorpLegalpersonIdNumber(String corpLegalpersonIdNumber) {
        this.corpLegalpersonIdNumber = corpLegalpersonIdNumber;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvCode_dictText() {
        return provCode_dictText;
    }

    public void setProvCode_dictText(String provCode_dictText) {
        this.provCode_dictText = provCode_dictText;
    }

    public String getCityCode_dictText() {
        return cityCode_dictText;
    }

    public void setCityCode_dictText(String cityCode_dictText) {
        this.cityCode_dictText = cityCode_dictText;
    }

    public String getAreaCode_dictText() {
        return areaCode_dictText;
    }

    public void setAreaCode_dictText(String areaCode_dictText) {
        this.areaCode_dictText = areaCode_dictText;
    }

    public String getCorpEnttype_dictText() {
        return corpEnttype_dictText;
    }

    public void setCorpEnttype_dictText(String corpEnttype_dictText) {
        this.corpEnttype_dictText = corpEnttype_dictText;
    }

    public String getCorpEnttype() {
        return corpEnttype;
    }

    public void setCorpEnttype(String corpEnttype) {
        this.corpEnttype = corpEnttype;
    }

    public String getUnionSocietyCode() {
        return unionSocietyCode;
    }

    public void setUnionSocietyCode(String unionSocietyCode) {
        this.unionSocietyCode = unionSocietyCode;
    }

    public String getCorpLegalpersonContact() {
        return corpLegalpersonContact;
    }

    public void setCorpLegalpersonContact(String corpLegalpersonContact) {
        this.corpLegalpersonContact = corpLegalpersonContact;
    }

    public String getCorpCapital() {
        return corpCapital;
    }

    public void setCorpCapital(String corpCapital) {
        this.corpCapital = corpCapital;
    }

    public String getCorpBusinessScope() {
        return corpBusinessScope;
    }

    public void setCorpBusinessScope(String corpBusinessScope) {
        this.corpBusinessScope = corpBusinessScope;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getEmailAddress1() {
        return emailAddress1;
    }

    public void setEmailAddress1(String emailAddress1) {
        this.emailAddress1 = emailAddress1;
    }

    public String getLinkmanIdnum() {
        return linkmanIdnum;
    }

    public void setLinkmanIdnum(String linkmanIdnum) {
        this.linkmanIdnum = linkmanIdnum;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCorpBankname() {
        return corpBankname;
    }

    public void setCorpBankname(String corpBankname) {
        this.corpBankname = corpBankname;
    }

    public String getCorpBankaccount() {
        return corpBankaccount;
    }

    public void setCorpBankaccount(String corpBankaccount) {
        this.corpBankaccount = corpBankaccount;
    }

    /**
     * The elements are CarrierInfo objects themselves, so each entry also has all of the company
     * fields and accessors. The getter returns this very list, so changes made through it show up
     * in this object.
     */
    private List<CarrierInfo> sysFileLogListVos;

    public List<CarrierInfo> getSysFileLogListVos() {
        return sysFileLogListVos;
    }

    /**
     * Stores the given reference without copying it. null is accepted and is later returned by the
     * getter.
     */
    public void setSysFileLogListVos(List<CarrierInfo> sysFileLogListVos) {
        this.sysFileLogListVos = sysFileLogListVos;
    }

    /**
     * These five strings sit beside the company fields rather than in a separate type. An entry
     * taken from sysFileLogListVos can therefore be read through getId, getFileId, getBusinessId,
     * getBusinessType and getFileUrl.
     */
    private String id;
    private String fileId;
    private String businessId;
    private String businessType;
    /**
     * Accepts any location string, with no format check.
     */
    private String fileUrl;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Like the other setters, it assigns the value without any validation.
     */
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
