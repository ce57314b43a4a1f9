/*
 * Stores user values one key per commit in the private "userCode" file, and keeps the login state
 * in a separate "loginInfo" file. A lazily created singleton holds no state of its own. Each
 * method takes a Context and opens the file on every call, and each save writes with commit,
 * synchronously.
 */
package com.sybenex.shangang.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户数据的本地存储。
 * Everything except the login state goes to the "userCode" file, which the rest of the app reads
 * with getSharedPreferences("userCode", ...).
 */
public class SharedPreferencesUtil {

    /**
     * 用户信息文件
     */
    private static final String USER_FILE = "userCode";
    /**
     * 登录状态文件（isLogin、channelId）
     */
    private static final String LOGIN_FILE = "loginInfo";

    private static SharedPreferencesUtil instance;

    private SharedPreferencesUtil() {
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SharedPreferencesUtil getInstanceSharedUtils() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    /**
     * The "userCode" preferences file.
     */
    public SharedPreferences getSharedPreference(Context context) {
        return context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE);
    }

    /**
     * 保存登录接口返回的整段 JSON（key "loginUser"）。
     */
    public void saveLoginUser(String loginJson, Context context) {
        // The whole JSON text is stored unparsed under one key, and each call replaces the
        // previous value.
        getSharedPreference(context).edit().putString("loginUser", loginJson).commit();
    }

    /**
     * 保存登录状态和推送通道 id（"loginInfo" 文件的 isLogin、channelId）。
     */
    public void setLoginState(boolean isLogin, String channelId, Context context) {
        // Both values go through one editor and one commit, so isLogin and channelId are stored
        // together or not at all.
        context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", isLogin)
                .putString("channelId", channelId)
                .commit();
    }

    /**
     * 保存正在定位上报的货源单号（key "goodsOrderNo"）；null 清除。
     */
    public void saveDingWei_grap(String goodsOrderNo, Context context) {
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        // Null removes the key rather than storing a value, so a later read falls back to its
        // default.
        if (goodsOrderNo == null) {
            editor.remove("goodsOrderNo");
        } else {
            editor.putString("goodsOrderNo", goodsOrderNo);
        }
        editor.commit();
    }

    /**
     * 保存认证状态 "1"/"0"（key "checked"）。
     */
    public void saveChecked(String checked, Context context) {
        getSharedPreference(context).edit().putString("checked", checked).commit();
    }

    /**
     * 保存是否接收推送（key "checkboxBoolean"）。
     */
    public void saveTuisong(boolean checkboxBoolean, Context context) {
        getSharedPreference(context).edit().putBoolean("checkboxBoolean", checkboxBoolean).commit();
    }

    /**
     * 保存派车单撤销按钮是否显示（key "visible"）。
     */
    public void save_destoryVisible(boolean visible, Context context) {
        getSharedPreference(context).edit().putBoolean("visible", visible).commit();
    }
}
