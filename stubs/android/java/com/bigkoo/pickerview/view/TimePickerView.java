// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), part of the small working
// replacement of its time picker; written from the app's callers only, not the library's code.
// show() hands on to Android's own DatePickerDialog (year, month, day) and TimePickerDialog (hours,
// minutes) and calls the listener once the user has confirmed them.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context context;
    private final boolean[] type;
    private final OnTimeSelectListener listener;
    /** The last picked time; the picker opens on it (before the first pick on the given date, else now). */
    private final Calendar selected = Calendar.getInstance();
    /** The first and last day that can be picked, or null. */
    private final Calendar startDate, endDate;

    public TimePickerView(Context context, boolean[] type, OnTimeSelectListener listener,
                          Calendar date, Calendar startDate, Calendar endDate) {
        this.context = context;
        this.type = type;
        this.listener = listener;
        this.startDate = startDate;
        this.endDate = endDate;
        if (date != null) {
            selected.setTimeInMillis(date.getTimeInMillis());
        }
    }

    /** Opens the date picker, then the time picker when hours or minutes are shown. */
    public void show() {
        if (type[0] || type[1] || type[2]) {
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    selected.set(year, month, dayOfMonth);
                    pickTimeOrFinish();
                }
            }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                    selected.get(Calendar.DAY_OF_MONTH));
            if (startDate != null) {
                dialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
            }
            if (endDate != null) {
                dialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
            }
            dialog.show();
        } else {
            pickTimeOrFinish();
        }
    }

    private void pickTimeOrFinish() {
        if (type[3] || type[4]) {
            new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    selected.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    selected.set(Calendar.MINUTE, minute);
                    selected.set(Calendar.SECOND, 0);
                    finish();
                }
            }, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), true).show();
        } else {
            finish();
        }
    }

    private void finish() {
        if (listener != null) {
            listener.onTimeSelect(selected.getTime(), null);
        }
    }
}
