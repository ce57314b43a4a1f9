/*
 * Posts phone-verification requests using the client and params inherited from BaseManagerBase.
 * The four-argument getVerify adds a type entry to those params and then calls the three-argument
 * form. That form adds phone and uidCode and posts the whole set. getUidCode posts whatever
 * entries the params already hold.
 */
package com.sybenex.shangang.manager;

import android.content.Context;

import com.sybenex.shangang.base.BaseManagerBase;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.http.ResponseHandlerInterface;

public class VerifyManager extends BaseManagerBase {

    public VerifyManager(Context context, boolean useDefaultParams, String tag) {
        super(context, useDefaultParams, tag);
    }

    /**
     * 获取验证码
     */
    public void getVerify(String phone, String uidCode, ResponseHandlerInterface response) {
        params.add("phone", phone);
        params.add("uidCode", uidCode);
        String url = String.format("http://api.freight.example/api/user/getVerifyCode", phone);
        client.post(url, params, response);
    }

    /**
     * 获取 唯一识标
     */
    public void getUidCode( AsyncHttpResponseHandler response) {
        client.post("http://api.freight.example/api/user/getUidCode", params, response);
    }

    /**
     * 获取验证码（带验证码类型）
     */
    public void getVerify(String phone, String uidCode, String type, ResponseHandlerInterface response) {
        // Added before delegating, so the type entry is already in params when the delegated call
        // adds phone and uidCode and posts them together.
        params.add("type", type);
        getVerify(phone, uidCode, response);
    }
}
