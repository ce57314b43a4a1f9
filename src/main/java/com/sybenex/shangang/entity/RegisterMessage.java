/*
 * Gathers the fields of a registration form into one Serializable object: login details, identity
 * card image paths, personal and driver data, a verifyCode with its redisKey, company documents
 * and details, uploaded file ids, and bank data. Every member is a plain field with a getter and
 * setter that store and return values unchanged, so any field never set stays null. All fields are
 * String or Integer, which lets the whole object go through Java serialization as it is. toString
 * builds a readable dump of most, but not all, of the fields.
 */
package com.sybenex.shangang.entity;

import java.io.Serializable;

/**
 * Declares no constructor, so a new instance starts with every field null, ruleFlag included.
 */
public class RegisterMessage implements Serializable {

    /**
     * Login fields, with no length or format rule applied by the class.
     */
    private String userName;
    private String phone;
    private String password;
    /**
     * A boxed Integer, so it can be null. Unboxing getRuleFlag() into an int while the field is
     * unset throws NullPointerException.
     */
    private Integer ruleFlag;
    //身份证路径
    private String idCardMainPath;
    private String idCardVicePath;
    //个体户个人信息
    private String name;
    /**
     * A single String that the class never splits or parses.
     */
    private String photos;
    private String idCardNumber;
    /**
     * Separate from detailedAddress further down, and each has its own accessors.
     */
    private String address;

    //司机信息
    private String driverPhotoMainPath;
    private String driverPhotoVicePath;
    private String carNo;
    /**
     * Kept as text like the other driver fields, with no format check.
     */
    private String drivingNo;
    private String drivingType;
    /**
     * verifyCode and redisKey are stored side by side, and toString prints neither of them.
     */
    private String verifyCode;
    private String redisKey;


    //企业共有信息
    private String businessLicensePic;
    private String legalPersonIdCardPic;
    private String authorizationLetterPic;

    /**
     * These accessors come before their fields, which are declared further down. Java allows
     * members in any order, so moving them changes nothing.
     */
    public String getCardPhotoFileId() {
        return cardPhotoFileId;
    }

    public void setCardPhotoFileId(String cardPhotoFileId) {
        this.cardPhotoFileId = cardPhotoFileId;
    }

    public String getCardPhotoViceFileId() {
        return cardPhotoViceFileId;
    }

    public void setCardPhotoViceFileId(String cardPhotoViceFileId) {
        this.cardPhotoViceFileId = cardPhotoViceFileId;
    }

    public String getDrivingLicenseFileId() {
        return drivingLicenseFileId;
    }

    public void setDrivingLicenseFileId(String drivingLicenseFileId) {
        this.drivingLicenseFileId = drivingLicenseFileId;
    }

    public String getDrivingLicenseViceFileId() {
        return drivingLicenseViceFileId;
    }

    public void setDrivingLicenseViceFileId(String drivingLicenseViceFileId) {
        this.drivingLicenseViceFileId = drivingLicenseViceFileId;
    }

    /**
     * These four ids are kept separate from the path fields above, and setting one kind never
     * updates the other.
     */
    private String cardPhotoFileId;
    private String cardPhotoViceFileId;
    private String drivingLicenseFileId;
    private String drivingLicenseViceFileId;

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getRedisKey() {
        return redisKey;
    }

    public void setRedisKey(String redisKey) {
        this.redisKey = redisKey;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBusinessLicensePic() {
        return businessLicensePic;
    }

    public void setBusinessLicensePic(String businessLicensePic) {
        this.businessLicensePic = businessLicensePic;
    }

    public String getLegalPersonIdCardPic() {
        return legalPersonIdCardPic;
    }

    public void setLegalPersonIdCardPic(String legalPersonIdCardPic) {
        this.legalPersonIdCardPic = legalPersonIdCardPic;
    }

    public String getAuthorizationLetterPic() {
        return authorizationLetterPic;
    }

    public void setAuthorizationLetterPic(String authorizationLetterPic) {
        this.authorizationLetterPic = authorizationLetterPic;
    }

    /**
     * The company fields are declared in several groups across the class; where they sit has no
     * effect.
     */
    private String corpName;
    private String legalPerson;
    private String legalPersonIdCard;
    private String fixedTelephone;
    /**
     * companyTypeCode sits beside companyType, and the two are set independently.
     */
    private String companyTypeCode;

    public String getCompanyTypeCode() {
        return companyTypeCode;
    }

    public void setCompanyTypeCode(String companyTypeCode) {
        this.companyTypeCode = companyTypeCode;
    }

    private String detailedAddress;
    private String companyType;

    private String unionSocietyCode;
    private String legalPersonMobile;
    /**
     * The registered capital is kept as text, with no numeric parsing here.
     */
    private String registeredCapital;
    /**
     * Province, city and area are held as names only.
     */
    private String provName;
    private String cityName;
    private String areaName;
    private String businessScope;
    private String faxNumber;
    private String zipCode;
    private String linkmanEmail;
    private String linkmanIdCard;
    private String accountName;
    private String linkman;
    /**
     * accountBankCode and accountBankName are independent of each other. toString shows the code
     * but not the name.
     */
    private String accountBankCode;
    private String accountBankName;
    private String bankAccount;

    /**
     * Returns the bank name exactly as set, or null if it was never set.
     */
    public String getAccountBankName() {
        return accountBankName;
    }

    public void setAccountBankName(String accountBankName) {
        this.accountBankName = accountBankName;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getLegalPersonIdCard() {
        return legalPersonIdCard;
    }

    public void setLegalPersonIdCard(String legalPersonIdCard) {
        this.legalPersonIdCard = legalPersonIdCard;
    }

    public String getFixedTelephone() {
        return fixedTelephone;
    }

    public void setFixedTelephone(String fixedTelephone) {
        this.fixedTelephone = fixedTelephone;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getUnionSocietyCode() {
        return unionSocietyCode;
    }

    public void setUnionSocietyCode(String unionSocietyCode) {
        this.unionSocietyCode = unionSocietyCode;
    }

    public String getLegalPersonMobile() {
        return legalPersonMobile;
    }

    public void setLegalPersonMobile(String legalPersonMobile) {
        this.legalPersonMobile = legalPersonMobile;
    }

    public String getRegisteredCapital() {
        return registeredCapital;
    }

    public void setRegisteredCapital(String registeredCapital) {
        this.registeredCapital = registeredCapital;
    }

    public String getProvName() {
        return provName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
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

    public String getLinkmanEmail() {
        return linkmanEmail;
    }

    public void setLinkmanEmail(String linkmanEmail) {
        this.linkmanEmail = linkmanEmail;
    }

    public String getLinkmanIdCard() {
        return linkmanIdCard;
    }

    public void setLinkmanIdCard(String linkmanIdCard) {
        this.linkmanIdCard = linkmanIdCard;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getAccountBankCode() {
        return accountBankCode;
    }

    public void setAccountBankCode(String accountBankCode) {
        this.accountBankCode = accountBankCode;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getDriverPhotoMainPath() {
        return driverPhotoMainPath;
    }

    public void setDriverPhotoMainPath(String driverPhotoMainPath) {
        this.driverPhotoMainPath = driverPhotoMainPath;
    }

    public String getDriverPhotoVicePath() {
        return driverPhotoVicePath;
    }

    public void setDriverPhotoVicePath(String driverPhotoVicePath) {
        this.driverPhotoVicePath = driverPhotoVicePath;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdCardMainPath() {
        return idCardMainPath;
    }

    public void setIdCardMainPath(String idCardMainPath) {
        this.idCardMainPath = idCardMainPath;
    }

    public String getIdCardVicePath() {
        return idCardVicePath;
    }

    public void setIdCardVicePath(String idCardVicePath) {
        this.idCardVicePath = idCardVicePath;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns null until setRuleFlag is called with a value.
     */
    public Integer getRuleFlag() {
        return ruleFlag;
    }

    public void setRuleFlag(Integer ruleFlag) {
        this.ruleFlag = ruleFlag;
    }

    /**
     * Joins fields in a fixed order as name='value' pairs, with ruleFlag unquoted because it is an
     * Integer; a null String prints as 'null'. For example, userName "a", ruleFlag 2 and nothing
     * else set gives RegisterMessage{userName='a', phone='null', password='null', ruleFlag=2,
     * ...}. Nine fields are left out: photos, verifyCode, redisKey, the four FileId fields,
     * companyTypeCode and accountBankName. A new field appears here only if it is added by hand.
     */
    @Override
    public String toString() {
        return "RegisterMessage{" +
                "userName='" + userName + '\'' +
                ", phone='" + phone + '\'' +
                ", password='" + password + '\'' +
                ", ruleFlag=" + ruleFlag +
                ", idCardMainPath='" + idCardMainPath + '\'' +
                ", idCardVicePath='" + idCardVicePath + '\'' +
                ", name='" + name + '\'' +
                ", idCardNumber='" + idCardNumber + '\'' +
                ", address='" + address + '\'' +
                ", driverPhotoMainPath='" + driverPhotoMainPath + '\'' +
                ", driverPhotoVicePath='" + driverPhotoVicePath + '\'' +
                ", carNo='" + carNo + '\'' +
                ", drivingNo='" + drivingNo + '\'' +
                ", drivingType='" + drivingType + '\'' +
                ", businessLicensePic='" + businessLicensePic + '\'' +
                ", legalPersonIdCardPic='" + legalPersonIdCardPic + '\'' +
                ", authorizationLetterPic='" + authorizationLetterPic + '\'' +
                ", corpName='" + corpName + '\'' +
                ", legalPerson='" + legalPerson + '\'' +
                ", legalPersonIdCard='" + legalPersonIdCard + '\'' +
                ", fixedTelephone='" + fixedTelephone + '\'' +
                ", detailedAddress='" + detailedAddress + '\'' +
                ", companyType='" + companyType + '\'' +
                ", unionSocietyCode='" + unionSocietyCode + '\'' +
                ", legalPersonMobile='" + legalPersonMobile + '\'' +
                ", registeredCapital='" + registeredCapital + '\'' +
                ", provName='" + provName + '\'' +
                ", cityName='" + cityName + '\'' +
                ", areaName='" + areaName + '\'' +
                ", businessScope='" + businessScope + '\'' +
                ", faxNumber='" + faxNumber + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", linkmanEmail='" + linkmanEmail + '\'' +
                ", linkmanIdCard='" + linkmanIdCard + '\'' +
                ", accountName='" + accountName + '\'' +
                ", linkman='" + linkman + '\'' +
                ", accountBankCode='" + accountBankCode + '\'' +
                ", bankAccount='" + bankAccount + '\'' +
                '}';
    }
}
