/*
 * Only the two-argument constructor exists, so this view can be inflated from a layout but cannot
 * be built in code with a context alone.
 */
package com.sybenex.shangang.defaultView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 车牌号、证件号等输入框，在布局中使用；取值、启用和焦点都沿用 EditText。
 */
public class LineEdit extends EditText {

    public LineEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
