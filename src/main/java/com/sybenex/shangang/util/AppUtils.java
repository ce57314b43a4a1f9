package com.sybenex.shangang.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.math.BigDecimal;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * 公用方法：确认框、排号信息框、推送别名、重量的小数处理和校验。
 */
public class AppUtils {

    /**
     * 推送别名的设置序号
     */
    private static final int ALIAS_SEQUENCE = 1;

    /**
     * 确认框：确定调 sureClick，取消调 cancelClick。
     */
    public static void showDialog(Context context, String title, String message, final DialogClickInterface dialogClick) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (dialogClick != null) {
                            dialogClick.sureClick();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (dialogClick != null) {
                            dialogClick.cancelClick();
                        }
                    }
                })
                .show();
    }

    /**
     * 排号信息框：车牌号、排号时间、排队时长、业务类型、排队号（map 的 carNo、lineDate、lineTime、businessType、lineNum）。
     */
    public static void showQueueDialog(Context context, Map<String, String> map) {
        String message = "车牌号：" + nullToEmpty(map.get("carNo"))
                + "\n排号时间：" + nullToEmpty(map.get("lineDate"))
                + "\n排队时长：" + nullToEmpty(map.get("lineTime"))
                + "\n业务类型：" + nullToEmpty(map.get("businessType"))
                + "\n排队号：" + nullToEmpty(map.get("lineNum"));
        new AlertDialog.Builder(context)
                .setTitle("排号信息")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 登录后以用户编码作为推送别名
     */
    public static void setAlias(Context context, String userCode) {
        JPushInterface.setAlias(context, ALIAS_SEQUENCE, userCode);
    }

    /**
     * 四舍五入保留 scale 位小数，去掉浮点误差：35.5 - 12.25 得 23.25。
     */
    public static double getTwoDecimal(int scale, double value) {
        return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 整数部分不超过三位（重量以吨计）
     */
    public static boolean isthreeNumber(String number) {
        if (number == null) {
            return false;
        }
        String integer = number.trim();
        int dot = integer.indexOf('.');
        if (dot >= 0) {
            integer = integer.substring(0, dot);
        }
        return integer.length() <= 3;
    }

    private static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
