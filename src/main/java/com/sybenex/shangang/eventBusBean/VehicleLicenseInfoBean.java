/*
 * Carries plate, owner, identification code, engine number and registration date from a vehicle
 * licence as text; all five have setters and none has a getter, so this class only receives
 * values.
 */
package com.sybenex.shangang.eventBusBean;

//行驶证信息
public class VehicleLicenseInfoBean {
    //车牌号
    private String vclN;
    //所有人
    private String ownerName;
    //车辆识别代码
    private String vin;
    //发动机号
    private String engine;
    //注册日期
    private String regTime;

    public void setVclN(String vclN) {
        this.vclN = vclN;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }
}
