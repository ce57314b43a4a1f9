package com.sybenex.shangang.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybenex.shangang.defaultView.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载框和“记住密码”的登录信息。
 */
public class LoginUtils {

    /**
     * 记住的登录信息所在的 SharedPreferences 文件
     */
    private static final String USER_FILE = "loginUser";
    private static final String KEY_LOGIN_NAME = "loginName";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_IS_CHECKED = "isChecked";

    /**
     * Creates and shows a loading dialog whose text fits the request named by code; the caller
     * dismisses it when the request ends. The back key may close it.
     */
    public static LoadingDialog setDialog_wait(Context context, String code) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setText(getWaitText(code));
        dialog.setCancelEnable(true);
        dialog.show();
        return dialog;
    }

    private static String getWaitText(String code) {
        if (code == null) {
            return "正在加载...";
        }
        switch (code) {
            case "1":
                return "正在获取车辆信息...";
            case "2":
                return "正在登录...";
            case "4":
                return "正在获取历史订单...";
            case "5":
                return "正在获取个人信息...";
            case "6":
                return "正在获取车长...";
            case "7":
                return "正在获取车型...";
            case "11":
                return "正在获取常用路线...";
            case "12":
                return "正在获取认证信息...";
            case "13":
                return "正在注册...";
            case "14":
                return "正在派车...";
            case "15":
                return "正在获取派车详情...";
            case "17":
                return "正在获取业务类型...";
            case "18":
                return "正在获取车辆品牌...";
            case "19":
                return "正在识别...";
            default:
                // "8", "10" and any other code
                return "正在加载...";
        }
    }

    /**
     * The remembered login: a map with "loginName" (String), "password" (String, "" when none)
     * and "isChecked" (Boolean), or null when no login name is stored.
     */
    public static Map<String, Object> getUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE);
        String loginName = sp.getString(KEY_LOGIN_NAME, null);
        if (loginName == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_LOGIN_NAME, loginName);
        map.put(KEY_PASSWORD, sp.getString(KEY_PASSWORD, ""));
        map.put(KEY_IS_CHECKED, sp.getBoolean(KEY_IS_CHECKED, false));
        return map;
    }

    /**
     * Stores the login to remember; a null name or password removes the stored one. Returns
     * whether the write succeeded.
     */
    public static boolean saveUser(Context context, String loginName, String password, boolean isChecked) {
        SharedPreferences.Editor editor = putUser(context, loginName, password);
        editor.putBoolean(KEY_IS_CHECKED, isChecked);
        return editor.commit();
    }

    /**
     * Stores or, with nulls, clears the remembered name and password (退出登录时清除用户信息).
     */
    public static void save_user(Context context, String loginName, String password) {
        putUser(context, loginName, password).commit();
    }

    private static SharedPreferences.Editor putUser(Context context, String loginName, String password) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE).edit();
        if (loginName == null) {
            editor.remove(KEY_LOGIN_NAME);
        } else {
            editor.putString(KEY_LOGIN_NAME, loginName);
        }
        if (password == null) {
            editor.remove(KEY_PASSWORD);
        } else {
            editor.putString(KEY_PASSWORD, password);
        }
        return editor;
    }
}
