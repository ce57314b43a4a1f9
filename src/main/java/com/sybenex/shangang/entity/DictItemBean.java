package com.sybenex.shangang.entity;

/**
 * 字典项：名称 + 编码。
 * Gson fills it from the dictionary service by field name, so the field names are the JSON keys.
 */
public class DictItemBean {
    private String enumFieldName;
    private String enumFieldCode;
    private String itemName;

    public DictItemBean() {
    }

    public DictItemBean(String enumFieldName, String enumFieldCode) {
        this.enumFieldName = enumFieldName;
        this.enumFieldCode = enumFieldCode;
    }

    public String getEnumFieldName() {
        return enumFieldName;
    }

    public void setEnumFieldName(String enumFieldName) {
        this.enumFieldName = enumFieldName;
    }

    public String getEnumFieldCode() {
        return enumFieldCode;
    }

    public void setEnumFieldCode(String enumFieldCode) {
        this.enumFieldCode = enumFieldCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
