/*
 * Carries one freight offer with route, cargo, price and bid terms, deadlines, order numbers and
 * contact, plus a list of goods detail records and a selection flag. All fields are Strings kept
 * exactly as set, except allowTime, a long defaulting to 0, ischeck, a boolean defaulting to
 * false, and otherItemList, a list that starts as null. Instances are built empty and filled
 * through setters, or through the 24-argument constructor, which sets every scalar field except
 * ischeck. Accessors do no validation or conversion.
 */
package com.sybenex.shangang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an offer also serializes the list in otherItemList, which throws
 * NotSerializableException if the list or any element is not serializable.
 */
public class OfferEntity implements Serializable {
    private String putGoodsPlace; //	起运地
    private String targetPlace; //		目的地
    private String itemTypeName;//		品类名称
    private String itemSplit;//			规格
    /**
     * Totals are stored, not computed: setting itemPrice to "100" leaves itemTotalPrice unchanged,
     * so callers must keep price, weight, quantity and total consistent themselves.
     */
    private String itemTotalWeight;//总重量
    private String itemQuantity;//     	件数
    private String itemPrice;//     	单价
    private String itemTotalPrice;//	总金额TotalPrice
    private String corpName;//		货主名称
    private String loadCarTime ;//		装车提醒时间
    private String notes ;//			订单备注
    private String getBillPlace ;//		收单地点
    /**
     * Auction terms are text like the rest; comparing bids against itemLowprice or minBidItemPrice
     * requires parsing first, and a null or non-numeric value throws.
     */
    private String itemLowprice ;//		最低成交价格（仅竞拍相同）
    private String auctionStopTime ;//	竞拍截止时间（仅竞拍相同）
    private String itemPriceType ;//		单价类型
    private String minBidItemPrice ;//	最小竞价级差
    private String distance ;//			距离
    private String goodsOrderNo ;//		调度方案单据编号
    private String billNo;//				订单号
    /**
     * An instance made with the no-argument constructor reports 0 here, not null, until a value is
     * set.
     */
    private long allowTime ;//			允许结束卸货时间
    private String linkmanMobile1 ;//	联系人手机号
    private String itemName;//名称
    /**
     * The class never splits or checks this value; a caller reading the multi-destination form
     * would split it, e.g. "A,B".split(",") yields two entries.
     */
    private String ORIENTED;//导向标志（一般导向：选填，null或者空字符串；导向卸货场：至，必填，字符串II，二期导向明细：逗号分割多个目的地）
    private String validTime;//	        报价时间（只用于竞卖）
    /**
     * Neither constructor fills this, so it stays null until setOtherItemList is called and
     * callers must allow for null.
     */
    private List<GoodsDetailEntity> otherItemList;

    /**
     * Starts false and is set only through setIscheck; the full constructor leaves it untouched.
     */
    private boolean ischeck;

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    /**
     * Returns the stored list itself, so changes made through the result are visible in this
     * offer.
     */
    public List<GoodsDetailEntity> getOtherItemList() {
        return otherItemList;
    }

    /**
     * Stores the given reference as it is, so the caller and this offer then share one list.
     */
    public void setOtherItemList(List<GoodsDetailEntity> otherItemList) {
        this.otherItemList = otherItemList;
    }

    public OfferEntity() {
    }

    /**
     * Argument order must match the field order exactly. Every parameter except allowTime is a
     * String, so two swapped text arguments still compile and silently land in the wrong fields.
     */
    public OfferEntity(String putGoodsPlace, String targetPlace, String itemTypeName, String itemSplit, String itemTotalWeight, String itemQuantity, String itemPrice, String itemTotalPrice, String corpName, String loadCarTime, String notes, String getBillPlace, String itemLowprice, String auctionStopTime, String itemPriceType, String minBidItemPrice, String distance, String goodsOrderNo, String billNo, long allowTime, String linkmanMobile1, String itemName, String oriented, String validTime) {
        this.putGoodsPlace = putGoodsPlace;
        this.targetPlace = targetPlace;
        this.itemTypeName = itemTypeName;
        this.itemSplit = itemSplit;
        this.itemTotalWeight = itemTotalWeight;
        this.itemQuantity = itemQuantity;
        this.itemPrice = itemPrice;
        this.itemTotalPrice = itemTotalPrice;
        this.corpName = corpName;
        this.loadCarTime = loadCarTime;
        this.notes = notes;
        this.getBillPlace = getBillPlace;
        this.itemLowprice = itemLowprice;
        this.auctionStopTime = auctionStopTime;
        this.itemPriceType = itemPriceType;
        this.minBidItemPrice = minBidItemPrice;
        this.distance = distance;
        this.goodsOrderNo = goodsOrderNo;
        this.billNo = billNo;
        this.allowTime = allowTime;
        this.linkmanMobile1 = linkmanMobile1;
        this.itemName = itemName;
        this.ORIENTED = oriented;
        this.validTime = validTime;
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

    public String getItemTypeName() {
        return itemTypeName;
    }

    public void setItemTypeName(String itemTypeName) {
        this.itemTypeName = itemTypeName;
    }

    public String getItemSplit() {
        return itemSplit;
    }

    public void setItemSplit(String itemSplit) {
        this.itemSplit = itemSplit;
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

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getLoadCarTime() {
        return loadCarTime;
    }

    public void setLoadCarTime(String loadCarTime) {
        this.loadCarTime = loadCarTime;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getGetBillPlace() {
        return getBillPlace;
    }

    public void setGetBillPlace(String getBillPlace) {
        this.getBillPlace = getBillPlace;
    }

    public String getItemLowprice() {
        return itemLowprice;
    }

    public void setItemLowprice(String itemLowprice) {
        this.itemLowprice = itemLowprice;
    }

    public String getAuctionStopTime() {
        return auctionStopTime;
    }

    public void setAuctionStopTime(String auctionStopTime) {
        this.auctionStopTime = auctionStopTime;
    }

    public String getItemPriceType() {
        return itemPriceType;
    }

    public void setItemPriceType(String itemPriceType) {
        this.itemPriceType = itemPriceType;
    }

    public String getMinBidItemPrice() {
        return minBidItemPrice;
    }

    public void setMinBidItemPrice(String minBidItemPrice) {
        this.minBidItemPrice = minBidItemPrice;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getGoodsOrderNo() {
        return goodsOrderNo;
    }

    public void setGoodsOrderNo(String goodsOrderNo) {
        this.goodsOrderNo = goodsOrderNo;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public long getAllowTime() {
        return allowTime;
    }

    public void setAllowTime(long allowTime) {
        this.allowTime = allowTime;
    }

    public String getLinkmanMobile1() {
        return linkmanMobile1;
    }

    public void setLinkmanMobile1(String linkmanMobile1) {
        this.linkmanMobile1 = linkmanMobile1;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * Because its first two letters are uppercase, JavaBeans introspection keeps this property's
     * name as ORIENTED, unlike the camel-case names elsewhere.
     */
    public String getORIENTED() {
        return ORIENTED;
    }

    public void setORIENTED(String oriented) {
        this.ORIENTED = oriented;
    }

    public String getValidTime() {
        return validTime;
    }

    /**
     * Sets the quote time as plain text, with no parsing or range check.
     */
    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
