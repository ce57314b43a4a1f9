/*
 * Holds one past transport record: places, item and price text, order and bill numbers, contact
 * names and phones, actual and weighed amounts, arrival figures, check sheet photo values, a
 * selection flag and a nested list of extra item details. The 35-argument constructor fills only
 * the original String fields. Arrival, second-photo and weighing fields, the flag and the list
 * stay null or false until their setters run. Every amount is text, and nothing is parsed or
 * derived. Fields are declared at several points in the class, which Java allows because a field
 * is in scope across the whole class body.
 */
package com.sybenex.shangang.entity;

import java.io.Serializable;
import java.util.List;

public class HistoryEntity implements Serializable {
    private String arrivalQuantity;//到达件数
    private String arrivalWeight;//到达重量

    private String arrivalDate;//到达日期


    /**
     * Kept beside checkSheetPhoto as a separate value; neither setter touches the other field, so
     * the two photos are set independently.
     */
    private String secondCheckSheetPhoto;//过磅单二次照片
    /**
     * Free-text flag; nothing here ties its value to whether secondCheckSheetPhoto is set.
     */
    private String secondUploadFlag;

    /**
     * Reads the same ischeck field as ischeck() below, so both methods always return the same
     * value.
     */
    public boolean isIscheck() {
        return ischeck;
    }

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

    public String getSecondCheckSheetPhoto() {
        return secondCheckSheetPhoto;
    }

    public void setSecondCheckSheetPhoto(String secondCheckSheetPhoto) {
        this.secondCheckSheetPhoto = secondCheckSheetPhoto;
    }


    public String getSecondUploadFlag() {
        return secondUploadFlag;
    }

    public void setSecondUploadFlag(String secondUploadFlag) {
        this.secondUploadFlag = secondUploadFlag;
    }

    /**
     * A second reader for the selection flag, identical in result to isIscheck().
     */
    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    /**
     * Declared below the methods that use it, which compiles because a field is visible throughout
     * its class. It defaults to false, and no constructor sets it.
     */
    private boolean ischeck;//已选

    /**
     * Returns the stored list reference itself, or null if setOtherItemList was never called,
     * since neither constructor sets it.
     */
    public List<GoodsDetailEntity> getOtherItemList() {
        return otherItemList;
    }

    public void setOtherItemList(List<GoodsDetailEntity> otherItemList) {
        this.otherItemList = otherItemList;
    }

    /**
     * The weighed amount and its time are separate from actualWeight; none of the three is derived
     * from another here.
     */
    private String weighWeight;//已经称重量
    private String weightTime;//已经称重量时间
    /**
     * Kept by reference; its elements must also be serializable for Java serialization of this
     * entity to succeed.
     */
    private List<GoodsDetailEntity> otherItemList;


    private String pubUser;
    private String getBillPlace;
    private String putGoodsPlace;
    private String targetPlace;
    private String loadCarTime;


    private String itemTypeName;//物质名称
    private String itemTotalWeight;//总承重量
    private String itemQuantity;//货物件数
    private String itemPrice;//单价
    private String itemTotalPrice;//总价格
    private String itemUnitWeight;//承重单位
    private String itemPriceType;//付款方式
    private String itemName;//货物名称
    private String itemDesc;

    private String transOrderDetailNo;//调度细单号

    private String status;//状态
    private String transOrderType;//运输类型
    /**
     * The Moblie spelling is part of the field and accessor names, so getRecordUserMoblie and
     * setRecordUserMoblie must be called as spelled.
     */
    private String recordUserMoblie;//录单人电话
    private String oriUserMobile;//货主电话
    private String oriUserName;//货主
    private String carrierName;//承运人
    private String carrierMobile;//承运人电话
    /**
     * Each of the three contacts has a mobile field here and a matching name field below; each
     * pair is set independently.
     */
    private String linkman1Mobile;//联系人1电话
    private String linkman2Mobile;//联系人2电话
    private String linkman3Mobile;//联系人3电话

    private String linkman1;//联系人1
    private String linkman2;//联系人2
    private String linkman3;//联系人3

    /**
     * actualWeight, actualQuantity and actualAmount are text set only through the constructor or
     * setters; a value such as "12.5" is never checked against itemTotalWeight.
     */
    private String actualWeight;
    private String actualQuantity;
    private String actualAmount;
    private String transOrderNo;//委托单号
    private String billNo;//单据号
    /**
     * goodsDesc and itemDesc are separate fields with separate constructor arguments, at positions
     * 34 and 31.
     */
    private String goodsDesc;//备注
    private String checkSheetPhoto;

    /**
     * Leaves every field null and the flag false.
     */
    public HistoryEntity() {
    }

    /**
     * The 35 positional String arguments do not follow the field order: itemName comes after
     * linkman3, not next to itemTypeName, and itemDesc comes after actualAmount. If values are
     * passed in field order from pubUser down, the 13th value, an item name, lands in
     * transOrderDetailNo with no compile error.
     */
    public HistoryEntity(String pubUser, String getBillPlace, String putGoodsPlace, String targetPlace,
                         String loadCarTime, String itemTypeName, String itemTotalWeight, String itemQuantity,
                         String itemPrice, String itemTotalPrice, String itemUnitWeight, String itemPriceType,
                         String transOrderDetailNo, String status, String transOrderType, String recordUserMoblie,
                         String oriUserMobile, String oriUserName, String carrierName, String carrierMobile, String
                                 linkman1Mobile,
                         String linkman2Mobile, String linkman3Mobile, String linkman1, String linkman2,
                         String linkman3, String itemName, String actualWeight, String actualQuantity,
                         String actualAmount, String itemDesc, String transOrderNo, String billNo,
                         String goodsDesc, String checkSheetPhoto) {
        // Each assignment copies one parameter into the field of the same name, storing it as
        // given, including null or empty text.
        this.pubUser = pubUser;
        this.getBillPlace = getBillPlace;
        this.putGoodsPlace = putGoodsPlace;
        this.targetPlace = targetPlace;

        this.loadCarTime = loadCarTime;

        this.itemTypeName = itemTypeName;
        this.itemTotalWeight = itemTotalWeight;
        this.itemQuantity = itemQuantity;
        this.itemPrice = itemPrice;
        this.itemTotalPrice = itemTotalPrice;
        this.itemUnitWeight = itemUnitWeight;
        this.itemPriceType = itemPriceType;

        this.transOrderDetailNo = transOrderDetailNo;
        this.status = status;
        this.transOrderType = transOrderType;
        this.recordUserMoblie = recordUserMoblie;
        this.oriUserMobile = oriUserMobile;
        this.oriUserName = oriUserName;
        this.carrierName = carrierName;
        this.carrierMobile = carrierMobile;
        this.linkman1Mobile = linkman1Mobile;
        this.linkman2Mobile = linkman2Mobile;
        this.linkman3Mobile = linkman3Mobile;

        this.linkman1 = linkman1;
        this.linkman2 = linkman2;
        this.linkman3 = linkman3;

        // itemName is taken from the 27th parameter, well after the other item fields, following
        // the parameter list rather than the field layout.
        this.itemName = itemName;
        this.actualWeight = actualWeight;
        this.actualQuantity = actualQuantity;
        this.actualAmount = actualAmount;

        // itemDesc is the 31st parameter, directly after actualAmount.
        this.itemDesc = itemDesc;
        this.transOrderNo = transOrderNo;
        this.billNo = billNo;

        this.goodsDesc = goodsDesc;
        // checkSheetPhoto is the last parameter; the second photo has no constructor argument and
        // is set only with setSecondCheckSheetPhoto.
        this.checkSheetPhoto = checkSheetPhoto;
    }

    public String getPubUser() {
        return pubUser;
    }

    public void setPubUser(String pubUser) {
        this.pubUser = pubUser;
    }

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

    public String getLoadCarTime() {
        return loadCarTime;
    }

    public void setLoadCarTime(String loadCarTime) {
        this.loadCarTime = loadCarTime;
    }

    public String getItemTypeName() {
        return itemTypeName;
    }

    public void setItemTypeName(String itemTypeName) {
        this.itemTypeName = itemTypeName;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransOrderType() {
        return transOrderType;
    }

    public void setTransOrderType(String transOrderType) {
        this.transOrderType = transOrderType;
    }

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

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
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

    public String getCheckSheetPhoto() {
        return checkSheetPhoto;
    }

    public void setCheckSheetPhoto(String checkSheetPhoto) {
        this.checkSheetPhoto = checkSheetPhoto;
    }


    /**
     * Returns null unless setWeighWeight was called, since neither constructor assigns it.
     */
    public String getWeighWeight() {
        return weighWeight;
    }

    public void setWeighWeight(String weighWeight) {
        this.weighWeight = weighWeight;
    }

    /**
     * weightTime pairs with weighWeight by meaning only; setting one does not set the other.
     */
    public String getWeightTime() {
        return weightTime;
    }

    public void setWeightTime(String weightTime) {
        this.weightTime = weightTime;
    }


}
