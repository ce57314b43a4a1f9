// Stand-in for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview), part of the small
// working replacement of its time picker; written from the app's callers only, not the library's code.
// The picker it builds hands on to Android's own DatePickerDialog and TimePickerDialog.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    /** Columns shown: year, month, day, hours, minutes, seconds. */
    private boolean[] type = new boolean[]{true, true, true, true, true, true};
    private Calendar date, startDate, endDate;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Which of year, month, day, hours, minutes, seconds the user picks. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /**
     * Column labels ("年", "月", "日", ...). Android's own pickers label their columns themselves,
     * so the labels are accepted and not shown.
     */
    public TimePickerBuilder setLabel(String label_year, String label_month, String label_day,
                                      String label_hours, String label_mins, String label_seconds) {
        return this;
    }

    /** The time the picker opens on. */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** The first and last day the user can pick. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, type, listener, date, startDate, endDate);
    }
}
