/*
 * Wraps one clickFlag string, set at construction and replaceable later through its setter.
 */
package com.sybenex.shangang.entity;

public class ClickEntity {
    private String clickFlag;

    public ClickEntity(String clickFlag) {
        this.clickFlag = clickFlag;
    }

    public String getClickFlag() {
        return clickFlag;
    }

    public void setClickFlag(String clickFlag) {
        this.clickFlag = clickFlag;
    }
}
