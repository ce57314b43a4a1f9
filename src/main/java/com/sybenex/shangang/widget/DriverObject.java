/*
 * A driver name whose toString is the text a spinner row shows.
 */
package com.sybenex.shangang.widget;

/**
 * 司机下拉列表的一项：司机姓名。
 */
public class DriverObject {

    public String driverName = "";

    @Override
    public String toString() {
        return driverName;
    }
}
