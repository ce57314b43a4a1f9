/*
 * Static UI and number helpers: a yes/no dialog that reports the choice through
 * DialogClickInterface, a read-only queue dialog built from a map, and a JPush alias setter. There
 * is also half-up rounding through BigDecimal and a count of integer digits.
 */
package com.sybenex.shangang.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * 通用弹框、推送别名和数字处理。
 */
public class AppUtils {

    /**
     * 推送别名的设置序号（deleteAlias 不分序号）。
     */
    private static final int ALIAS_SEQUENCE = 1;

    /**
     * 确认框：确定调用 sureClick，取消调用 cancelClick。
     */
    public static void showDialog(Context context, String title, String message, final DialogClickInterface dialogClickInterface) {
        // Not cancelable, so back and outside taps do nothing; only the two buttons close it, and
        // each calls exactly one callback.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialogClickInterface.sureClick();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialogClickInterface.cancelClick();
                    }
                })
                .show();
    }

    /**
     * 排号信息：map 中的 carNo 车牌号、businessType 业务类型、lineDate 排队时间、lineTime 已排队时长、lineNum 排号。
     */
    public static void showQueueDialog(Context context, Map<String, String> map) {
        // A key missing from the map shows up as the text null in the message.
        String message = "车牌号：" + map.get("carNo")
                + "\n业务类型：" + map.get("businessType")
                + "\n排队时间：" + map.get("lineDate")
                + "\n已排队：" + map.get("lineTime")
                + "\n当前排号：" + map.get("lineNum");
        new AlertDialog.Builder(context)
                .setTitle("排号信息")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 以用户编码作为本机的推送别名。
     */
    public static void setAlias(Context context, String userCode) {
        JPushInterface.setAlias(context, ALIAS_SEQUENCE, userCode);
    }

    /**
     * 四舍五入保留 scale 位小数，如 getTwoDecimal(3, 35.5 - 12.25) 得 23.25。
     */
    public static double getTwoDecimal(int scale, double value) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 rounds to 2.68 at scale 2
        // rather than 2.67 from its binary value.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 整数部分不超过三位时为 true（如 "123.45"），否则 false（如 "1234"）。
     */
    public static boolean isthreeNumber(String number) {
        // Only the text before the first dot counts, sign included: "-12.5" gives "-12" (true),
        // "1234.5" gives "1234" (false) and "" gives true; null throws.
        int point = number.indexOf('.');
        String integer = point < 0 ? number : number.substring(0, point);
        return integer.length() <= 3;
    }
}
