/*
 * Holds one goods listing: places, item, weight, price and order numbers, plus a selection flag
 * and a nested list of extra item details. The 22-argument constructor fills only String fields.
 * cgZyContractNo, flowDirection, otherItemList and the flag stay null or false until their setters
 * run. Weights, prices and distances are plain strings, so no total is derived from unit price and
 * quantity here. Serializable marks the object for Java serialization, which then also requires
 * the nested list's elements to be serializable.
 */
package com.sybenex.shangang.entity;

import java.io.Serializable;
import java.util.List;

public class GrapEntity implements Serializable {
    private String putGoodsPlace;//所属地
    private String targetPlace;//目的地
    private String itemTypeName;//物资名称
    private String itemSplit;//物品分流
    private String itemTotalWeight;//总吨位量
    private String itemQuantity;//货物件数
    private String itemPrice;//单价
    /**
     * itemTotalPrice is stored as given and never recomputed, so it can disagree with itemPrice
     * times itemQuantity, for example "50" and "4" alongside a total of "180".
     */
    private String itemTotalPrice;//总价格
    private String corpName;//申请人单位
    private String loadCarTime;
    private String notes;//备注
    private String getBillPlace;//录单地点
    private String itemWeight;//承运量
    private String itemUnitWeight;//承运量单位
    private String goodsOrderNo;//委托单号
    private String billNo;//单据号码
    private String itemPriceType;//付款方式
    private String distance;//距离
    private String linkmanMobile2;
    private String itemName;//物品名称
    /**
     * The upper-case name is used as is: the accessors are getORIENTED and setORIENTED, and the
     * constructor fills it from a parameter named oriented.
     */
    private String ORIENTED;//去向
    private String validTime;//有效期
    /**
     * Defaults to false and is not a constructor argument; it is read through ischeck(), not an
     * is-prefixed getter.
     */
    private boolean ischeck;
    private String flowDirection;//流向
    private String cgZyContractNo;
    /**
     * Holds the list reference directly; the getter returns that same list, so changes made
     * through it show up in this entity.
     */
    private List<GoodsDetailEntity> otherItemList;

    public String getCgZyContractNo() {
        return cgZyContractNo;
    }

    public void setCgZyContractNo(String cgZyContractNo) {
        this.cgZyContractNo = cgZyContractNo;
    }

    public boolean ischeck() {
        return ischeck;
    }

    /**
     * This setter is the only way to mark the entry selected, since no constructor takes the flag.
     */
    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    /**
     * Returns null until setOtherItemList is called, including after the full constructor, which
     * does not touch this list.
     */
    public List<GoodsDetailEntity> getOtherItemList() {
        return otherItemList;
    }

    public void setOtherItemList(List<GoodsDetailEntity> otherItemList) {
        this.otherItemList = otherItemList;
    }


    public String getFlowDirection() {
        return flowDirection;
    }

    public void setFlowDirection(String flowDirection) {
        this.flowDirection = flowDirection;
    }

    /**
     * Leaves all strings and the list null and the flag false.
     */
    public GrapEntity() {
    }

    /**
     * The 22 String arguments are positional and follow the field declarations from putGoodsPlace
     * through validTime. Two swapped arguments still compile and land in each other's fields.
     */
    public GrapEntity(String putGoodsPlace, String targetPlace, String itemTypeName, String itemSplit,
                      String itemTotalWeight, String itemQuantity, String itemPrice,
                      String itemTotalPrice, String corpName, String loadCarTime,
                      String notes, String getBillPlace, String itemWeight, String itemUnitWeight,
                      String goodsOrderNo, String billNo, String itemPriceType,
                      String distance, String linkmanMobile2, String itemName, String oriented, String validTime) {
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
        this.itemWeight = itemWeight;
        this.itemUnitWeight = itemUnitWeight;
        this.goodsOrderNo = goodsOrderNo;
        this.billNo = billNo;
        this.itemPriceType = itemPriceType;
        this.distance = distance;
        this.linkmanMobile2 = linkmanMobile2;
        this.itemName = itemName;
        // No this. prefix is needed because the parameter oriented differs in case from the field
        // ORIENTED, so it does not shadow the field.
        ORIENTED = oriented;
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

    /**
     * The accessor name repeats the get prefix because the field itself is named getBillPlace.
     */
    public String getGetBillPlace() {
        return getBillPlace;
    }

    public void setGetBillPlace(String getBillPlace) {
        this.getBillPlace = getBillPlace;
    }

    public String getItemWeight() {
        return itemWeight;
    }

    public void setItemWeight(String itemWeight) {
        this.itemWeight = itemWeight;
    }

    public String getItemUnitWeight() {
        return itemUnitWeight;
    }

    public void setItemUnitWeight(String itemUnitWeight) {
        this.itemUnitWeight = itemUnitWeight;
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

    public String getItemPriceType() {
        return itemPriceType;
    }

    public void setItemPriceType(String itemPriceType) {
        this.itemPriceType = itemPriceType;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLinkmanMobile2() {
        return linkmanMobile2;
    }

    public void setLinkmanMobile2(String linkmanMobile2) {
        this.linkmanMobile2 = linkmanMobile2;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getORIENTED() {
        return ORIENTED;
    }

    public void setORIENTED(String ORIENTED) {
        this.ORIENTED = ORIENTED;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
