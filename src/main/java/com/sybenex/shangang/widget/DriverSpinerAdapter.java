/*
 * Its items are CustemObject, so each row shows the car number returned by CustemObject.toString.
 */
package com.sybenex.shangang.widget;

import android.content.Context;

/**
 * 司机下拉弹框的列表；TransportAdapterTanscom 给它的是车辆列表（CustemObject）。
 */
public class DriverSpinerAdapter extends AbstractSpinerAdapter<CustemObject> {

    public DriverSpinerAdapter(Context context) {
        super(context);
    }
}
