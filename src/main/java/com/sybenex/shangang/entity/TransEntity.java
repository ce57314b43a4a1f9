/*
 * Holds one transport bill as a mutable JavaBean: an implicit no-argument constructor, private
 * fields, and a public getter and setter for each, with no logic beyond storing and returning what
 * was set. Every field is a String except the boolean ischeck and the otherItemList list, so every
 * value, including those named for weights, counts, prices and times, stays as text exactly as
 * given, with no parsing, trimming or range check. Until a setter runs, each String and the list
 * read back as null and ischeck as false. Java serialization of an instance succeeds only if the
 * list set in otherItemList and its GoodsDetailEntity elements are serializable as well.
 */
package com.sybenex.shangang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Field declarations are scattered among the accessors below rather than grouped at the top;
 * nothing in this class depends on their order, so they can be regrouped without changing
 * behaviour.
 */
public class TransEntity implements Serializable {
    //物流订单号
    private String billNo;
    private String reserveCarType;
    private String itemTypeName;//货物类别
    /**
     * The underscore names carry into the accessors, such as getReserve_car_no, so tools that
     * follow JavaBeans naming see the property as reserve_car_no; renaming the accessors changes
     * that key.
     */
    private String reserve_car_no;
    private String reserve_car_code;
    private String cgZyContractNo;//采购合同号
    private String getBillPlace;//取回单地点
    private String putGoodsPlace;//取货地点
    private String targetPlace;//目标地点
    /**
     * Like reserve_car_no, this keeps its underscore in the accessor names, so its bean property
     * is dispatch_type, not dispatchType.
     */
    private String dispatch_type;//调度类型
    private String status;
    private String secondUploadFlag;
    /**
     * Kept apart from checkSheetPhoto and secondUploadFlag; setting any one of these three leaves
     * the other two untouched, so any link between them is up to the caller.
     */
    private String secondCheckSheetPhoto;
    /**
     * billStatus and status are two independent fields; this class never copies one to the other.
     */
    private String billStatus;
    public String getSecondUploadFlag() {
        return secondUploadFlag;
    }

    public void setSecondUploadFlag(String secondUploadFlag) {
        this.secondUploadFlag = secondUploadFlag;
    }

    public String getSecondCheckSheetPhoto() {
        return secondCheckSheetPhoto;
    }

    public void setSecondCheckSheetPhoto(String secondCheckSheetPhoto) {
        this.secondCheckSheetPhoto = secondCheckSheetPhoto;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReserveCarType() {
        return reserveCarType;
    }

    public void setReserveCarType(String reserveCarType) {
        this.reserveCarType = reserveCarType;
    }

    public String getReserve_car_no() {
        return reserve_car_no;
    }

    public void setReserve_car_no(String reserve_car_no) {
        this.reserve_car_no = reserve_car_no;
    }

    public String getReserve_car_code() {
        return reserve_car_code;
    }

    public void setReserve_car_code(String reserve_car_code) {
        this.reserve_car_code = reserve_car_code;
    }

    public String getDispatch_type() {
        return dispatch_type;
    }

    public void setDispatch_type(String dispatch_type) {
        this.dispatch_type = dispatch_type;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * Declared after its accessors; method bodies may refer to a field declared later in the
     * class, so its position has no effect.
     */
    private String warehouseName;


    public String getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    /**
     * printDuration is plain text with no unit attached; the value is returned exactly as set.
     */
    public String getPrintDuration() {
        return printDuration;
    }

    public void setPrintDuration(String printDuration) {
        this.printDuration = printDuration;
    }

    //打印时长
    private String printDuration;
    public String getCgZyContractNo() {
        return cgZyContractNo;
    }

    public void setCgZyContractNo(String cgZyContractNo) {
        this.cgZyContractNo = cgZyContractNo;
    }

    /**
     * Conventional is-getter and setter pair, from which JavaBeans introspection derives a
     * property named ischeck.
     */
    public boolean isIscheck() {
        return ischeck;
    }

    // same value as isIscheck()
    public boolean ischeck() {
        // Because this method starts with is, takes no argument and returns boolean, JavaBeans
        // introspection and mappers that follow the same rule may also report it as a read-only
        // property named check, read from the same field.
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    /**
     * Primitive, so it starts as false and can never be null, unlike the String fields.
     */
    private boolean ischeck;//是否选中

    public String getArrivalQuantity() {
        return arrivalQuantity;
    }

    public void setArrivalQuantity(String arrivalQuantity) {
        this.arrivalQuantity = arrivalQuantity;
    }

    public String getArrivalWeight() {
        return arrivalWeight;
    }

    public void setArrivalWeight(String arrivalWeight) {
        this.arrivalWeight = arrivalWeight;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }
    /**
     * The arrival figures are independent strings; nothing here compares them with itemQuantity,
     * itemTotalWeight or the remaining amounts, and a value such as 12.5 is held as the text 12.5.
     */
    private String arrivalQuantity;//到货件数
    private String arrivalWeight;//到货吨数
    private String arrivalDate;//到货日期


    private String checkSheetPhoto;

    public String getCheckSheetPhoto() {
        return checkSheetPhoto;
    }

    public void setCheckSheetPhoto(String checkSheetPhoto) {
        this.checkSheetPhoto = checkSheetPhoto;
    }


    /**
     * The setter keeps the caller's list reference and the getter hands that same reference back,
     * so adding to or clearing the list through either side changes this object's contents; it
     * stays null until set, so callers that iterate it must check for null first.
     */
    private List<GoodsDetailEntity> otherItemList;

    public List<GoodsDetailEntity> getOtherItemList() {
        return otherItemList;
    }

    public void setOtherItemList(List<GoodsDetailEntity> otherItemList) {
        this.otherItemList = otherItemList;
    }


    public String getGoodsOrderCode() {
        return goodsOrderCode;
    }

    public void setGoodsOrderCode(String goodsOrderCode) {
        this.goodsOrderCode = goodsOrderCode;
    }

    public String getGoodsOrderType() {
        return goodsOrderType;
    }

    public void setGoodsOrderType(String goodsOrderType) {
        this.goodsOrderType = goodsOrderType;
    }

    /**
     * goodsOrderCode and goodsOrderType are separate from transOrderNo and transOrderType; no
     * accessor derives one pair from the other.
     */
    private String goodsOrderCode;

    private String goodsOrderType;


    /**
     * 车辆编号
    */
    private String carCode;
    /**
     * carCode, carNo, reserve_car_code and reserve_car_no are four separate fields; a setter on
     * any of them leaves the other three unchanged.
     */
    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getPubUser() {
        return pubUser;
    }

    public void setPubUser(String pubUser) {
        this.pubUser = pubUser;
    }

    private String pubUser;

    /**
     * The field name already begins with get, so its getter is getGetBillPlace and the bean
     * property is getBillPlace; keys used to fill or read this value must use that spelling.
     */
    public String getGetBillPlace() {
        return getBillPlace;
    }

    public void setGetBillPlace(String getBillPlace) {
        this.getBillPlace = getBillPlace;
    }

    public String getPutGoodsPlace() {
        return putGoodsPlace;
    }

    public void setPutGoodsPlace(String putGoodsPlace) {
        this.putGoodsPlace = putGoodsPlace;
    }

    public String getTargetPlace() {
        return targetPlace;
    }

    public void setTargetPlace(String targetPlace) {
        this.targetPlace = targetPlace;
    }

    /**
     * Times here, like outTime, weightTime and arrivalDate, are plain strings with no enforced
     * format, so sorting them as text follows time order only when every value shares one
     * fixed-width layout: 9:30 sorts after 10:00 as text.
     */
    public String getLoadCarTime() {
        return loadCarTime;
    }

    public void setLoadCarTime(String loadCarTime) {
        this.loadCarTime = loadCarTime;
    }

    private String loadCarTime;
    public String getItemTypeName() {
        return itemTypeName;
    }

    public void setItemTypeName(String itemTypeName) {
        this.itemTypeName = itemTypeName;
    }

    /**
     * itemTotalWeight, itemQuantity, itemUnitWeight, itemPrice and itemTotalPrice are all set
     * independently; the class does not multiply unit weight or price by quantity, so totals hold
     * only what a caller stores.
     */
    public String getItemTotalWeight() {
        return itemTotalWeight;
    }

    public void setItemTotalWeight(String itemTotalWeight) {
        this.itemTotalWeight = itemTotalWeight;
    }

    public String getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(String itemQuantity) {
        this.itemQuantity = itemQuantity;
    }


    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemTotalPrice() {
        return itemTotalPrice;
    }

    public void setItemTotalPrice(String itemTotalPrice) {
        this.itemTotalPrice = itemTotalPrice;
    }

    public String getItemUnitWeight() {
        return itemUnitWeight;
    }

    public void setItemUnitWeight(String itemUnitWeight) {
        this.itemUnitWeight = itemUnitWeight;
    }

    public String getItemPriceType() {
        return itemPriceType;
    }

    public void setItemPriceType(String itemPriceType) {
        this.itemPriceType = itemPriceType;
    }

    public String getTransOrderDetailNo() {
        return transOrderDetailNo;
    }

    public void setTransOrderDetailNo(String transOrderDetailNo) {
        this.transOrderDetailNo = transOrderDetailNo;
    }


    public String getTransOrderType() {
        return transOrderType;
    }

    public void setTransOrderType(String transOrderType) {
        this.transOrderType = transOrderType;
    }

    /**
     * The property is spelled recordUserMoblie in both the field and its accessors, so any key
     * matched against it must use that exact spelling.
     */
    public String getRecordUserMoblie() {
        return recordUserMoblie;
    }

    public void setRecordUserMoblie(String recordUserMoblie) {
        this.recordUserMoblie = recordUserMoblie;
    }

    public String getOriUserMobile() {
        return oriUserMobile;
    }

    public void setOriUserMobile(String oriUserMobile) {
        this.oriUserMobile = oriUserMobile;
    }

    public String getOriUserName() {
        return oriUserName;
    }

    public void setOriUserName(String oriUserName) {
        this.oriUserName = oriUserName;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getCarrierMobile() {
        return carrierMobile;
    }

    public void setCarrierMobile(String carrierMobile) {
        this.carrierMobile = carrierMobile;
    }

    /**
     * Three contacts are kept as fixed name and mobile pairs rather than a collection; adding
     * another contact means adding a new field pair with its accessors.
     */
    public String getLinkman1Mobile() {
        return linkman1Mobile;
    }

    public void setLinkman1Mobile(String linkman1Mobile) {
        this.linkman1Mobile = linkman1Mobile;
    }

    public String getLinkman2Mobile() {
        return linkman2Mobile;
    }

    public void setLinkman2Mobile(String linkman2Mobile) {
        this.linkman2Mobile = linkman2Mobile;
    }

    public String getLinkman3Mobile() {
        return linkman3Mobile;
    }

    public void setLinkman3Mobile(String linkman3Mobile) {
        this.linkman3Mobile = linkman3Mobile;
    }

    public String getLinkman1() {
        return linkman1;
    }

    public void setLinkman1(String linkman1) {
        this.linkman1 = linkman1;
    }

    public String getLinkman2() {
        return linkman2;
    }

    public void setLinkman2(String linkman2) {
        this.linkman2 = linkman2;
    }

    public String getLinkman3() {
        return linkman3;
    }

    public void setLinkman3(String linkman3) {
        this.linkman3 = linkman3;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * actualWeight, actualQuantity and actualAmount are not computed from any other field; each
     * returns only what was last set.
     */
    public String getActualWeight() {
        return actualWeight;
    }

    public void setActualWeight(String actualWeight) {
        this.actualWeight = actualWeight;
    }

    public String getActualQuantity() {
        return actualQuantity;
    }

    public void setActualQuantity(String actualQuantity) {
        this.actualQuantity = actualQuantity;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    /**
     * The remaining weight and quantity are stored, not derived, so they do not drop when arrival
     * or actual values are set.
     */
    public String getItemRemaindWeight() {
        return itemRemaindWeight;
    }

    public void setItemRemaindWeight(String itemRemaindWeight) {
        this.itemRemaindWeight = itemRemaindWeight;
    }

    public String getItemRemaindQuantity() {
        return itemRemaindQuantity;
    }

    public void setItemRemaindQuantity(String itemRemaindQuantity) {
        this.itemRemaindQuantity = itemRemaindQuantity;
    }

    public String getTransOrderUserCode() {
        return transOrderUserCode;
    }

    public void setTransOrderUserCode(String transOrderUserCode) {
        this.transOrderUserCode = transOrderUserCode;
    }

    public String getTransOrderOwnerName() {
        return transOrderOwnerName;
    }

    public void setTransOrderOwnerName(String transOrderOwnerName) {
        this.transOrderOwnerName = transOrderOwnerName;
    }

    public String getTransOrderOwnerMobile() {
        return transOrderOwnerMobile;
    }

    public void setTransOrderOwnerMobile(String transOrderOwnerMobile) {
        this.transOrderOwnerMobile = transOrderOwnerMobile;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getFangShi() {
        return fangShi;
    }

    public void setFangShi(String fangShi) {
        this.fangShi = fangShi;
    }


    public String getTransOrderNo() {
        return transOrderNo;
    }

    public void setTransOrderNo(String transOrderNo) {
        this.transOrderNo = transOrderNo;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    /**
     * phone and driverName are set separately; changing the driver name leaves the phone as it
     * was.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    //磅重
    public String getWeighWeight() {
        return weighWeight;
    }

    public void setWeighWeight(String weighWeight) {
        this.weighWeight = weighWeight;
    }

    public String getWeightTime() {
        return weightTime;
    }

    public void setWeightTime(String weightTime) {
        this.weightTime = weightTime;
    }

    /**
     * weighWeight is a separate value from itemTotalWeight and actualWeight; no method here
     * reconciles them.
     */
    private String weighWeight;//磅重
    private String weightTime;//过磅时间
    private String itemTotalWeight;//货物重量
    private String itemQuantity;//件数
    private String itemPrice;//单价
    private String itemTotalPrice;//总价
    private String itemUnitWeight;//单位重量
    private String itemPriceType;//计价类型
    /**
     * transOrderDetailNo is held alongside transOrderNo and billNo with no check that it belongs
     * to either.
     */
    private String transOrderDetailNo;//物流订单明细编号

    private String transOrderType;
    //录单业务员手机号
    private String recordUserMoblie;
    //发货业务员手机号
    private String oriUserMobile;
    //发货业务员姓名
    private String oriUserName;
    //承运商
    private String carrierName;
    /**
     * carrierName and carrierMobile stay separate from driverName and phone and from the three
     * linkman pairs; the class copies no contact from one group into another.
     */
    private String carrierMobile;//承运商电话
    //联系人1电话
    private String linkman1Mobile;
    //联系人2电话
    private String linkman2Mobile;
    //联系人3电话
    private String linkman3Mobile;
    //联系人1
    private String linkman1;
    //联系人2
    private String linkman2;
    //联系人3
    private String linkman3;
    //货物品种名称
    private String itemName;
    //实际磅差
    private String actualWeight;
    //实际件差
    private String actualQuantity;
    //实际差价
    private String actualAmount;
    //剩余发货吨数
    private String itemRemaindWeight;
    //剩余发货件数
    private String itemRemaindQuantity;
    //对接人员编号
    private String transOrderUserCode;
    //对接人员名称
    private String transOrderOwnerName;
    //对接人员手机号
    private String transOrderOwnerMobile;
    //规格型号
    private String itemDesc;
    //运输方式
    private String fangShi;
     //物流订单编号
    private String transOrderNo;
    //货物描述
    private String goodsDesc;
    //司机姓名
    private String driverName;
    //司机电话
    private String phone;
    //车号
    private String carNo;
    //出厂时间
    private String outTime;


}
