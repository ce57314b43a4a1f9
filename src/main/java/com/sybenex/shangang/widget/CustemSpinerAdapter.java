/*
 * Spinner adapter whose rows are CustemObject items, shown by their car numbers.
 */
package com.sybenex.shangang.widget;

import android.content.Context;

/**
 * 车辆下拉弹框的列表（行是车牌号）。
 */
public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject> {

    public CustemSpinerAdapter(Context context) {
        super(context);
    }
}
