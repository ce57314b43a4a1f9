package com.sybenex.shangang.defaultView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 单行输入框：车牌号、证件号、名称这类一行的值，写在布局里
 * （com.sybenex.shangang.defaultView.LineEdit），读写和普通 EditText 一样。
 */
public class LineEdit extends EditText {

    public LineEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }
}
