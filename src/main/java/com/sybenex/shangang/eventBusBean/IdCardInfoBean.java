/*
 * Holds the name, ID number and address read for an identity card, each with a getter and setter
 * and no checks; unlike IdCardInfoEntity it carries no photo ids or validity dates and is not
 * Serializable.
 */
package com.sybenex.shangang.eventBusBean;

//身份证信息
public class IdCardInfoBean {
    //姓名
    private String name;
    //身份证号
    private String idCardNumber;
    //住址
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
