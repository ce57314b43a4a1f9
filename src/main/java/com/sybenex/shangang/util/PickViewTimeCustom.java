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
import java.util.Locale;

/**
 * 时间选择：先选日期，需要时再选时刻，结果以"yyyy-MM-dd HH:mm:ss"（只选日期时"yyyy-MM-dd"）写进 TextView。
 */
public class PickViewTimeCustom {

    private final Context context;
    /**
     * true：日期之后还要选时刻
     */
    private final boolean withTime;

    public PickViewTimeCustom(Context context, boolean withTime) {
        this.context = context;
        this.withTime = withTime;
    }

    /**
     * 打开选择框，从 TextView 里已有的时间（没有就是现在）开始选，选好后写回该 TextView。
     */
    public void setCurrentOpiont(final TextView textView) {
        final String format = withTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        final Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(format, Locale.CHINA).parse(textView.getText().toString()));
        } catch (ParseException e) {
            // 没有可用的时间：从现在开始选
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                if (!withTime) {
                    textView.setText(new SimpleDateFormat(format, Locale.CHINA).format(calendar.getTime()));
                    return;
                }
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        textView.setText(new SimpleDateFormat(format, Locale.CHINA).format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
