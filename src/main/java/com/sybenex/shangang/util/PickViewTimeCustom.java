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
 * 时间选择：先选日期，再选时间，把选中的时间写进 TextView（Android 自带的日期、时间选择框）。
 */
public class PickViewTimeCustom {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    private Context context;
    /**
     * With true the time of day is picked too and written as "yyyy-MM-dd HH:mm:ss"; with false
     * only the date, as "yyyy-MM-dd".
     */
    private boolean showTime;

    public PickViewTimeCustom(Context context, boolean showTime) {
        this.context = context;
        this.showTime = showTime;
    }

    /**
     * Opens the pickers at the time the TextView shows (now when it shows none) and writes the
     * picked one into it; cancelling either picker leaves the text as it was.
     */
    public void setCurrentOpiont(final TextView textView) {
        final Calendar calendar = Calendar.getInstance();
        String shown = textView.getText().toString().trim();
        try {
            if (shown.length() > 0) {
                calendar.setTime(new SimpleDateFormat(shown.length() > DATE.length() ? DATE_TIME : DATE).parse(shown));
            }
        } catch (ParseException e) {
            // not a time: start from now
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                if (!showTime) {
                    textView.setText(new SimpleDateFormat(DATE).format(calendar.getTime()));
                    return;
                }
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        textView.setText(new SimpleDateFormat(DATE_TIME).format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
