package com.sybenex.shangang.defaultView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框（车牌号、车辆识别代码等），在布局里使用；callers use only the members of EditText.
 */
public class LineEdit extends EditText {

    public LineEdit(Context context) {
        super(context);
    }

    public LineEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
