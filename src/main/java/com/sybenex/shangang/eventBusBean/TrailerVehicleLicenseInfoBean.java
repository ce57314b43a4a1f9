/*
 * Carries only a plate number, set and read through one getter and setter pair.
 */
package com.sybenex.shangang.eventBusBean;

//行驶证信息
public class TrailerVehicleLicenseInfoBean {
    //车牌号
    private String vclN;
    public String getVclN() {
        return vclN;
    }
    public void setVclN(String vclN) {
        this.vclN = vclN;
    }
}
