// Stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview), part of the small
// working replacement of its time picker; written from the app's callers only, not the library's code.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Called with the picked date (and time) when the user confirms the picker. */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
