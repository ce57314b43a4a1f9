/*
 * A car number whose toString is the text a spinner row shows.
 */
package com.sybenex.shangang.widget;

/**
 * 下拉列表的一项：车牌号。
 */
public class CustemObject {

    public String carNo = "";

    @Override
    public String toString() {
        return carNo;
    }
}
