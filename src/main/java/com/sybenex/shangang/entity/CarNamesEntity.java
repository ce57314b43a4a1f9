/*
 * Plain holder for one transfer contact row. The user code, plate number, creation time, phone and
 * name are all Strings, passed through the getters and setters with no checks or conversion.
 */
package com.sybenex.shangang.entity;

//转单联系人
public class CarNamesEntity {
    //用户编码
    private String userCode;
    //车牌号
    private String carNo;
    //创建时间
    private String createTime;
    //手机号
    private String phone;
    //姓名
    private String userName;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    /**
     * Kept as the text received; callers that sort or compare by time must parse it themselves.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
