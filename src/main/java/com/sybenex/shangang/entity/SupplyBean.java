/*
 * A supplier's name and code as two unchecked strings with getters and setters; being
 * Serializable, a chosen supplier can be put into an Intent extra or a Bundle.
 */
package com.sybenex.shangang.entity;

import java.io.Serializable;

/**
 * 采购供应商：名称和编码（queryBulkSuppliers 按名称查询的结果）。
 */
public class SupplyBean implements Serializable {

    private String supplyName;//供应商名称
    private String supplyCode;//供应商编码

    public SupplyBean() {
    }

    public String getSupplyName() {
        return supplyName;
    }

    public void setSupplyName(String supplyName) {
        this.supplyName = supplyName;
    }

    public String getSupplyCode() {
        return supplyCode;
    }

    public void setSupplyCode(String supplyCode) {
        this.supplyCode = supplyCode;
    }
}
