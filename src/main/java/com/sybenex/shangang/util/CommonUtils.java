package com.sybenex.shangang.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;

import com.sybenex.shangang.defaultView.MyToastView;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 通用工具：JSON 取值、网络判断、字符串校验、打开相册。
 */
public class CommonUtils {

    /**
     * 手机号：1 开头的 11 位数字，第二位 3-9。
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Value of key as text: numbers and booleans as their text, objects and arrays as their JSON
     * text. A missing key, a JSON null or a null object gives "", never null, so callers may call
     * equals on the result.
     */
    public static String getStringNodeValue(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null || jsonObject.isNull(key)) {
            return "";
        }
        Object value = jsonObject.opt(key);
        return value == null ? "" : value.toString();
    }

    /**
     * 判断网络是否可用，不可用时提示“网络不可用”。
     */
    public static boolean getNetworkRequest(Context context) {
        if (isNetworkAvailable(context)) {
            return true;
        }
        MyToastView.showToast("网络不可用", context);
        return false;
    }

    /**
     * Same test as getNetworkRequest without the toast, for the background polling.
     */
    public static boolean getNetworkRequest_tuiSong(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True for null, blank text and the text "null".
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 校验手机号格式。
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE_PATTERN.matcher(mobile).matches();
    }

    /**
     * 打开系统相册选一张图片，结果在 onActivityResult 的 requestCode 中返回。
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 重量格式：非负数，最多三位小数，例如 "30"、"30.5"、"0.125"。
     */
    public static boolean isWeight(String weight) {
        return weight != null && weight.matches("\\d+(\\.\\d{1,3})?");
    }
}
