/*
 * Holds one vehicle's record as a serializable set of text properties: identity and plate, owner
 * and contact details, size and weight figures, registration and insurance dates, qualification
 * and queue statuses, and document images. Every field is a String that starts as null. Each field
 * has a plain getter and setter with no validation, conversion or cross-field logic, so numbers,
 * dates and status codes come back exactly as stored. No call order is needed, and reading a field
 * before setting it yields null. Several document fields have a companion with an Ls suffix, and
 * the two are stored and changed independently.
 */
package com.sybenex.shangang.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives the stream id from the class shape;
 * adding, removing or retyping any field changes that id, and instances serialized before the
 * change then fail to deserialize.
 */
public class MyCarInformationEntity implements Serializable{
    /**
     * Separate from gaolanFlag and gaolanFlagName below: setting one never updates the others, so
     * a caller that needs them to agree must set each one itself.
     */
    private String isGaoLan;//是否可跑高栏 0：否  1：是

    public String getIsGaoLan() {
        return isGaoLan;
    }

    public void setIsGaoLan(String isGaoLan) {
        this.isGaoLan = isGaoLan;
    }

    /**
     * Held as text, not a number or enum. The setter accepts any string, including codes outside
     * the listed ones, and checks must use equals, e.g. "2".equals(getCarQueueStatus()), because
     * == compares references.
     */
    private String carQueueStatus;//	排队状态：0排队、1完成入队、2装货完成、3车辆退场、4车辆异常

    public String getCarQueueStatus() {
        return carQueueStatus;
    }

    public void setCarQueueStatus(String carQueueStatus) {
        this.carQueueStatus = carQueueStatus;
    }

    private String userCode;//证件号

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * No transition order is enforced: setting 3 on a record whose status is still null is
     * accepted like any other change.
     */
    private String auditStatus;//资质审核状态  1资料认证中  2带补齐资料  3已认证可用

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * This and drivingCartStartTime, vehicleMadeTime and carInsurEndTime are unparsed strings kept
     * in whatever format the source sends. Comparing two of them with compareTo orders them
     * correctly only when both use one fixed-width layout with the most significant part first.
     */
    private String drivingRegisterDate;//车辆档案登记时间

    public String getDrivingRegisterDate() {
        return drivingRegisterDate;
    }

    public void setDrivingRegisterDate(String drivingRegisterDate) {
        this.drivingRegisterDate = drivingRegisterDate;
    }

    private String gaolanFlagName;//高拦标志名称

    public String getGaolanFlagName() {
        return gaolanFlagName;
    }

    public void setGaolanFlagName(String gaolanFlagName) {
        this.gaolanFlagName = gaolanFlagName;
    }

    /**
     * Holds the code while gaolanFlagName holds its display text. Neither is looked up from the
     * other or from isGaoLan.
     */
    private String gaolanFlag;//高拦标志

    public String getGaolanFlag() {
        return gaolanFlag;
    }

    public void setGaolanFlag(String gaolanFlag) {
        this.gaolanFlag = gaolanFlag;
    }

    private String carSign ;//牵引机标识
    private String carCode ;//车辆标识
    private String ownerCompany ;//车主单位
    /**
     * Arithmetic on this count needs parsing first; parsing a null or non-numeric value throws
     * instead of yielding zero.
     */
    private String transportNum ;//运输量
    public String getCarSign() {
        return carSign;
    }

    public void setCarSign(String carSign) {
        this.carSign = carSign;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getOwnerCompany() {
        return ownerCompany;
    }

    public void setOwnerCompany(String ownerCompany) {
        this.ownerCompany = ownerCompany;
    }

    public String getTransportNum() {
        return transportNum;
    }

    public void setTransportNum(String transportNum) {
        this.transportNum = transportNum;
    }

    private String carOwnerMobile ;     //车主联系电话信息
    private String carOwnerName ;       //车主姓名
    /**
     * Each measure here sits beside a separate code field, such as carLength with carLengthCode or
     * carKind with carKindCode. The class never derives one from the other, so changing a value
     * leaves its code stale until that code is set too.
     */
    private String axleNum ;            //轴数信息
    private String carKind ;            //车辆种类名称
    private String carKindCode ;        //	车辆种类代码
    private String carLength ;          //长度
    private String carLengthCode ;      //长度代码
    /**
     * The id is a plain string, and the class defines no equals or hashCode, so two instances with
     * the same id are still distinct keys in a set or map.
     */
    private String id ;                 //id
    private String carWeightCode ;      //重量代码
    private String carWeight ;          //重量
    private String carNo ;              //车牌号
    /**
     * carRegistration and carRegistrationLs, like carPhoto and carPhotoLs, are independent slots.
     * Replacing one leaves its Ls companion untouched, so code that swaps a document must update
     * both.
     */
    private String carRegistration;     //车辆登记证(副本)
    private String carRegistrationLs;
    private String carPhoto;            //车辆登记证(号牌拍照)
    private String carPhotoLs;
    private String isUser;              //车主是否使用某公司货运车辆0：否 1：是

    public String getCarOwnerMobile() {
        return carOwnerMobile;
    }

    public void setCarOwnerMobile(String carOwnerMobile) {
        this.carOwnerMobile = carOwnerMobile;
    }

    public String getCarOwnerName() {
        return carOwnerName;
    }

    public void setCarOwnerName(String carOwnerName) {
        this.carOwnerName = carOwnerName;
    }

    public String getAxleNum() {
        return axleNum;
    }

    public void setAxleNum(String axleNum) {
        this.axleNum = axleNum;
    }

    public String getCarKind() {
        return carKind;
    }

    public void setCarKind(String carKind) {
        this.carKind = carKind;
    }

    public String getCarKindCode() {
        return carKindCode;
    }

    public void setCarKindCode(String carKindCode) {
        this.carKindCode = carKindCode;
    }

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public String getCarLengthCode() {
        return carLengthCode;
    }

    public void setCarLengthCode(String carLengthCode) {
        this.carLengthCode = carLengthCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarWeightCode() {
        return carWeightCode;
    }

    public void setCarWeightCode(String carWeightCode) {
        this.carWeightCode = carWeightCode;
    }

    public String getCarWeight() {
        return carWeight;
    }

    public void setCarWeight(String carWeight) {
        this.carWeight = carWeight;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarRegistration() {
        return carRegistration;
    }

    public void setCarRegistration(String carRegistration) {
        this.carRegistration = carRegistration;
    }

    public String getCarRegistrationLs() {
        return carRegistrationLs;
    }

    public void setCarRegistrationLs(String carRegistrationLs) {
        this.carRegistrationLs = carRegistrationLs;
    }

    public String getCarPhoto() {
        return carPhoto;
    }

    public void setCarPhoto(String carPhoto) {
        this.carPhoto = carPhoto;
    }

    public String getCarPhotoLs() {
        return carPhotoLs;
    }

    public void setCarPhotoLs(String carPhotoLs) {
        this.carPhotoLs = carPhotoLs;
    }

    public String getIsUser() {
        return isUser;
    }

    public void setIsUser(String isUser) {
        this.isUser = isUser;
    }

    public String getDrivingCartStartTime() {
        return drivingCartStartTime;
    }

    public void setDrivingCartStartTime(String drivingCartStartTime) {
        this.drivingCartStartTime = drivingCartStartTime;
    }

    /**
     * Declared below its accessors; Java resolves fields regardless of where they are declared, so
     * the scattered declarations in this class do not affect behavior.
     */
    private String drivingCartStartTime;//初次登记时间

    public String getVehicleMadeTime() {
        return vehicleMadeTime;
    }

    public void setVehicleMadeTime(String vehicleMadeTime) {
        this.vehicleMadeTime = vehicleMadeTime;
    }

    public String getCarInsurEndTime() {
        return carInsurEndTime;
    }

    public void setCarInsurEndTime(String carInsurEndTime) {
        this.carInsurEndTime = carInsurEndTime;
    }

    private String vehicleMadeTime;//出厂日期
    private String carInsurEndTime;//保险结束日期
    /**
     * These attributes are free text and are not checked against any list, so a trailer or fuel
     * type the rest of the program does not know is still stored without error.
     */
    private String trailer;//拖挂类型
    private String engineNumber;//发动机型号
    private String transmitterType;//变速器类型
    /**
     * No length or character check is applied, so a short or mistyped frame number is accepted as
     * it is.
     */
    private String vin;//车架号码
    private String fuelType;  //燃料类型
    private String carInsurCompany;//投保信息
    private String carBrand;//车辆品牌

    public String getTrailer() {
        return trailer;
    }

    public void setTrailer(String trailer) {
        this.trailer = trailer;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getTransmitterType() {
        return transmitterType;
    }

    public void setTransmitterType(String transmitterType) {
        this.transmitterType = transmitterType;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getCarInsurCompany() {
        return carInsurCompany;
    }

    public void setCarInsurCompany(String carInsurCompany) {
        this.carInsurCompany = carInsurCompany;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getEmissionStandard() {
        return emissionStandard;
    }

    public void setEmissionStandard(String emissionStandard) {
        this.emissionStandard = emissionStandard;
    }

    public String getCertificateHead() {
        return certificateHead;
    }

    public void setCertificateHead(String certificateHead) {
        this.certificateHead = certificateHead;
    }

    public String getCertificateHeadLs() {
        return certificateHeadLs;
    }

    public void setCertificateHeadLs(String certificateHeadLs) {
        this.certificateHeadLs = certificateHeadLs;
    }

    public String getCertificateFoot() {
        return certificateFoot;
    }

    public void setCertificateFoot(String certificateFoot) {
        this.certificateFoot = certificateFoot;
    }

    public String getCertificateFootLs() {
        return certificateFootLs;
    }

    public void setCertificateFootLs(String certificateFootLs) {
        this.certificateFootLs = certificateFootLs;
    }

    public String getDict_name() {
        return dict_name;
    }

    public void setDict_name(String dict_name) {
        this.dict_name = dict_name;
    }

    public String getDict_code() {
        return dict_code;
    }

    public void setDict_code(String dict_code) {
        this.dict_code = dict_code;
    }

    private String emissionStandard;//排放标准

    /**
     * Head and foot certificates each have their own Ls companion; all four fields are set
     * separately.
     */
    private  String certificateHead;//批准证书(头)
    private  String certificateHeadLs;
    private  String certificateFoot;//批准证书(尾)
    private  String certificateFootLs;

    /**
     * The underscores carry into getDict_name and setDict_name, so bean introspection names these
     * properties dict_name and dict_code exactly.
     */
    private String dict_name;
    private String dict_code;

    /**
     * These dimensions are kept apart from carLength and carWeight above, with no conversion
     * between them. Working in metres needs parsing, e.g. Integer.parseInt("2550") / 1000.0 gives
     * 2.55.
     */
    private String vehicleWidth;//车辆宽度，单位毫米
    private String vehicleHeight;//车辆高度。单位毫米

    public String getVehicleWidth() {
        return vehicleWidth;
    }

    public void setVehicleWidth(String vehicleWidth) {
        this.vehicleWidth = vehicleWidth;
    }

    public String getVehicleHeight() {
        return vehicleHeight;
    }

    public void setVehicleHeight(String vehicleHeight) {
        this.vehicleHeight = vehicleHeight;
    }

    public String getVehicleWeight() {
        return vehicleWeight;
    }

    public void setVehicleWeight(String vehicleWeight) {
        this.vehicleWeight = vehicleWeight;
    }

    /**
     * Total weight in kilograms as text; converting "49000" with Integer.parseInt and dividing by
     * 1000.0 gives 49.0 tonnes.
     */
    private String vehicleWeight;//车辆总重，单位KG

    public String getOwnerIdNumber() {
        return ownerIdNumber;
    }

    public void setOwnerIdNumber(String ownerIdNumber) {
        this.ownerIdNumber = ownerIdNumber;
    }

    private String ownerIdNumber;//车主身份证

    public String getCarNoColor() {
        return carNoColor;
    }

    public void setCarNoColor(String carNoColor) {
        this.carNoColor = carNoColor;
    }

    public String getCarNoColorName() {
        return carNoColorName;
    }

    public void setCarNoColorName(String carNoColorName) {
        this.carNoColorName = carNoColorName;
    }

    public String getKindDescribe() {
        return kindDescribe;
    }

    public void setKindDescribe(String kindDescribe) {
        this.kindDescribe = kindDescribe;
    }

    public String getKindDescribeName() {
        return kindDescribeName;
    }

    public void setKindDescribeName(String kindDescribeName) {
        this.kindDescribeName = kindDescribeName;
    }

    /**
     * carNoColor and kindDescribe each pair with a Name field holding display text. The class does
     * not translate between code and name, so both must be set.
     */
    private String carNoColor;//车牌颜色
    private String carNoColorName;
    private String kindDescribe;
    private String kindDescribeName;

    /**
     * Two more document/Ls pairs, each field held and replaced on its own.
     */
    private String licenseHead;
    private String licenseHeadLs;
    private String operateLicenseLs;
    private String operateLicense;

    public String getLicenseHead() {
        return licenseHead;
    }

    public void setLicenseHead(String licenseHead) {
        this.licenseHead = licenseHead;
    }

    public String getLicenseHeadLs() {
        return licenseHeadLs;
    }

    public void setLicenseHeadLs(String licenseHeadLs) {
        this.licenseHeadLs = licenseHeadLs;
    }

    public String getOperateLicense() {
        return operateLicense;
    }

    public void setOperateLicense(String operateLicense) {
        this.operateLicense = operateLicense;
    }

    public String getOperateLicenseLs() {
        return operateLicenseLs;
    }

    public void setOperateLicenseLs(String operateLicenseLs) {
        this.operateLicenseLs = operateLicenseLs;
    }

    /**
     * With a lowercase v after get, JavaBeans introspection keeps the property name as vList,
     * matching the field.
     */
    public String getvList() {
        return vList;
    }

    public void setvList(String vList) {
        this.vList = vList;
    }

    public String getvListLs() {
        return vListLs;
    }

    public void setvListLs(String vListLs) {
        this.vListLs = vListLs;
    }



    /**
     * The trailer licence follows the same pairing with an independently set Ls field.
     */
    public String getLicenseTrailer() {
        return licenseTrailer;
    }

    public void setLicenseTrailer(String licenseTrailer) {
        this.licenseTrailer = licenseTrailer;
    }

    public String getLicenseTrailerLs() {
        return licenseTrailerLs;
    }

    public void setLicenseTrailerLs(String licenseTrailerLs) {
        this.licenseTrailerLs = licenseTrailerLs;
    }



    private String vList;
    private String vListLs;

    private String licenseTrailer;
    private String licenseTrailerLs;

    /**
     * The environment label and its Ls companion are the last document pair. As with the others,
     * setting one leaves the other as it was.
     */
    private String environmentLabel;//环保标签
    private String environmentLabelLs;

    public String getEnvironmentLabel() {
        return environmentLabel;
    }

    public void setEnvironmentLabel(String environmentLabel) {
        this.environmentLabel = environmentLabel;
    }

    public String getEnvironmentLabelLs() {
        return environmentLabelLs;
    }

    public void setEnvironmentLabelLs(String environmentLabelLs) {
        this.environmentLabelLs = environmentLabelLs;
    }
}
