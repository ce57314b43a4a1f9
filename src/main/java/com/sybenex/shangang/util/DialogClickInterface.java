/*
 * Button callbacks for a confirm dialog, one for each of its two buttons.
 */
package com.sybenex.shangang.util;

/**
 * 确认框的按钮回调：确定、取消。
 */
public interface DialogClickInterface {

    void sureClick();

    void cancelClick();
}
