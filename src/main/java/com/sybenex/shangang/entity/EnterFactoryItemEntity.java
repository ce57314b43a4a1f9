/*
 * Carries one loading booking as a flat set of text values: bill and booking numbers, load type,
 * weights, driver, vehicle, places, purchase contract and supplier, status, goods and times. It
 * has getters only and no setters or constructor of its own, so the class itself never writes a
 * field, and readers see the values just as they were filled. Every field, numeric ones included,
 * is a String, so readers compare with equals and parse wherever they need a number.
 */
package com.sybenex.shangang.entity;

import java.io.Serializable;

/**
 * 进厂预约（装货）记录。Gson fills it by field name from the bookEntry replies, and it travels
 * as the Serializable extra "bean" to LoadModifyActivity.
 */
public class EnterFactoryItemEntity implements Serializable {
    private String billNo;//单据号
    private String bookNo;//预约号
    private String billType;//单据类型，lgSale 为销售
    private String transOrderDetailNo;//运输细单号
    private String loadType;//装货类型编码
    private String loadTypeName;//装货类型
    /**
     * The three weights are kept as text, so summing or comparing them needs parsing first, and a
     * reader must allow for null or an empty string because no default is set.
     */
    private String originalWeight;//原发重量
    private String grossLoad;//毛重
    private String tare;//皮重
    private String driverCode;//司机编码
    private String driverName;//司机姓名
    private String driverPhone;//司机手机号
    private String driverIDCard;//司机身份证号
    private String carCode;//车辆编码
    private String carNo;//车牌号
    private String putGoodsPlace;//发货地点
    private String targetPlace;//收货地点
    private String cgContractNo;//采购合同号
    private String cgZyContractNo;//主营合同号
    private String cgSupplyName;//供应商名称
    private String dispatchStatus;//状态编码 1/2/3，决定列表上的按钮
    private String dispatchStatusName;//状态名称
    private String itemName;//物资名称
    /**
     * Count, weight and goods quantity are separate text values; none is derived from another in
     * this class.
     */
    private String itemQuantity;//件数
    private String itemWeight;//重量
    private String goodsQuantity;//货物数量
    private String createTime;//创建时间
    private String bookTime;//预约时间
    private String photoFlag;//装货照片标志

    public String getBillNo() {
        return billNo;
    }

    public String getBookNo() {
        return bookNo;
    }

    public String getBillType() {
        return billType;
    }

    public String getTransOrderDetailNo() {
        return transOrderDetailNo;
    }

    public String getLoadType() {
        return loadType;
    }

    public String getLoadTypeName() {
        return loadTypeName;
    }

    public String getOriginalWeight() {
        return originalWeight;
    }

    public String getGrossLoad() {
        return grossLoad;
    }

    public String getTare() {
        return tare;
    }

    public String getDriverCode() {
        return driverCode;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getDriverIDCard() {
        return driverIDCard;
    }

    public String getCarCode() {
        return carCode;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getPutGoodsPlace() {
        return putGoodsPlace;
    }

    public String getTargetPlace() {
        return targetPlace;
    }

    public String getCgContractNo() {
        return cgContractNo;
    }

    public String getCgZyContractNo() {
        return cgZyContractNo;
    }

    public String getCgSupplyName() {
        return cgSupplyName;
    }

    /**
     * Returns the raw status code as a String, so checks against the codes must use equals, and a
     * null status matches none of them.
     */
    public String getDispatchStatus() {
        return dispatchStatus;
    }

    public String getDispatchStatusName() {
        return dispatchStatusName;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemQuantity() {
        return itemQuantity;
    }

    public String getItemWeight() {
        return itemWeight;
    }

    public String getGoodsQuantity() {
        return goodsQuantity;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBookTime() {
        return bookTime;
    }

    public String getPhotoFlag() {
        return photoFlag;
    }
}
