/*
 * Holds a dispatchable driver as plain String fields. userName carries the combined name-and-phone
 * text, while driverPhone holds the number on its own, so a caller wanting just the name must
 * split userName.
 */
package com.sybenex.shangang.entity;

import java.io.Serializable;

/**
 * 可调度的司机。Serializable because it travels as the "driverbean" extra of the "disfresh"
 * broadcast.
 */
public class Driver implements Serializable {
    private String userCode;//司机用户编码
    private String userName;//司机姓名（服务器给出"姓名-手机号"）
    private String userType;//用户类型
    private String driverPhone;//手机号
    /**
     * driverCode and driverName have getters but no setters, so a value can only arrive by
     * field-level deserialization.
     */
    private String driverCode;
    private String driverName;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverCode() {
        return driverCode;
    }

    public String getDriverName() {
        return driverName;
    }
}
