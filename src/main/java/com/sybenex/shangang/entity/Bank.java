/*
 * Serializable bank record with a name and an interbank code, plus a selection flag kept for list
 * display; every field passes through its getter and setter unchanged.
 */
package com.sybenex.shangang.entity;

import java.io.Serializable;

//银行
public class Bank implements Serializable {
    //银行名称
    private String bankName;
    //联行号
    private String bankCode;
    //列表中是否选中
    private boolean ischeck;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * The flag defaults to false and changes only through setIscheck.
     */
    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
