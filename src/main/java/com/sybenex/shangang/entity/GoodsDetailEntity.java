package com.sybenex.shangang.entity;

import java.io.Serializable;

/**
 * 订单中的其它货物：名称和描述（描述以 ";" 分隔多项）。
 * Serializable because it sits in the otherItemList of entities passed as extras.
 */
public class GoodsDetailEntity implements Serializable {
    private String itemName;//货物名称
    private String itemDesc;//货物描述

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }
}
