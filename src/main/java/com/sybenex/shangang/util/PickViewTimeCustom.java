/*
 * Lets the user pick a date, then a time when withTime is set, and writes the result into a
 * TextView in the same pattern it reads from. setCurrentOpiont builds one SimpleDateFormat and one
 * Calendar, seeds the Calendar from the TextView's text, then shows a DatePickerDialog. That
 * dialog's callback updates the Calendar and either writes it out or opens a 24-hour
 * TimePickerDialog. Both callbacks change the same Calendar, so the time dialog starts from the
 * date just chosen and the earlier hour and minute.
 */
package com.sybenex.shangang.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间选择：先选日期，再选时分（withTime 为 true 时），结果写入 TextView。
 * 打开时从 TextView 已有的时间开始，没有时从当前时间开始。
 */
public class PickViewTimeCustom {

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private Context context;
    private boolean withTime;

    /**
     * @param withTime true：年月日时分秒（秒为 00）；false：只有年月日
     */
    public PickViewTimeCustom(Context context, boolean withTime) {
        this.context = context;
        this.withTime = withTime;
    }

    /**
     * 弹出选择框，选定后把时间写入 textView
     */
    public void setCurrentOpiont(final TextView textView) {
        // One pattern serves both for reading the current text and for writing the result, so text
        // in the other pattern fails to parse and the picker starts from now.
        final SimpleDateFormat format = new SimpleDateFormat(withTime ? DATE_TIME_FORMAT : DATE_FORMAT);
        final Calendar calendar = Calendar.getInstance();
        try {
            // Empty or unparseable text throws ParseException, which leaves the Calendar at the
            // current time.
            calendar.setTime(format.parse(textView.getText().toString().trim()));
        } catch (ParseException e) {
            // 没有可用的时间：从当前时间开始
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only year, month and day change here, with month zero-based as both DatePicker
                // and Calendar use it; the hour, minute and second from the parsed text or from
                // now stay in place.
                calendar.set(year, month, dayOfMonth);
                if (!withTime) {
                    textView.setText(format.format(calendar.getTime()));
                    return;
                }
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        // Seconds are forced to 00 because the TimePicker only chooses hours and
                        // minutes.
                        calendar.set(Calendar.SECOND, 0);
                        textView.setText(format.format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
