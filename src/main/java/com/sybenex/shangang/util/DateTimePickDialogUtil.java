/*
 * Shows a date picker bound to one TextView and writes the picked date back into it as text in
 * FORMAT. The starting date is initDateTime, else the view's current text, else today. Text that
 * fails to parse leaves the calendar at today. The dialog is already showing when it is returned,
 * and afterwards only onDateSet touches the view.
 */
package com.sybenex.shangang.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框：选好的日期以"yyyy年MM月dd日"写进 TextView（查询时调用方换成 yyyy-MM-dd）。
 */
public class DateTimePickDialogUtil {

    private static final String FORMAT = "yyyy年MM月dd日";
    private final Activity activity;
    /**
     * 初始日期，同上格式；为空时取 TextView 里已有的日期，再没有就是今天。
     */
    private final String initDateTime;

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public DatePickerDialog dateTimePicKDialog(final TextView inputDate) {
        Calendar calendar = Calendar.getInstance();
        String init = TextUtils.isEmpty(initDateTime) ? inputDate.getText().toString() : initDateTime;
        if (!TextUtils.isEmpty(init)) {
            try {
                // Parsing with the same FORMAT and Locale.CHINA that onDateSet writes with means a
                // date picked earlier is read back when the dialog opens again.
                calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(init));
            } catch (ParseException e) {
                // 不是日期：从今天开始选
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // The picker's month is zero-based, the same base Calendar.set expects, so it
                // passes through unchanged; month 0 is written as 01.
                picked.set(year, month, dayOfMonth);
                inputDate.setText(new SimpleDateFormat(FORMAT, Locale.CHINA).format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle("选择日期");
        dialog.show();
        return dialog;
    }
}
