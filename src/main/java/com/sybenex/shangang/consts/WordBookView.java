/*
 * Receives a parsed DictItemBean list plus the TextView DictApi passed along.
 */
package com.sybenex.shangang.consts;

import android.widget.TextView;

import com.sybenex.shangang.entity.DictItemBean;

import java.util.List;

/**
 *字典接口回调
 */

public interface WordBookView {

    void getData(List<DictItemBean> dictList , TextView mTextView);

}
