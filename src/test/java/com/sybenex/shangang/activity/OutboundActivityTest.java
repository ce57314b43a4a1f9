/*
 * Drives the outbound-weight screen for order TO240501001 under Robolectric. One test types a
 * weight, picks a date and time, submits, and checks the row the server stored. It then reopens
 * the screen to see those values shown read-only. The other test checks that an empty weight is
 * refused with a toast and nothing is stored.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sybenex.shangang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OutboundActivityTest extends ScreenTest {

    /**
     * Every test opens the screen with the same order number, so the second open in the first test
     * finds the outbound just saved; both extras come back in the stored row as transOrderCode and
     * warehouseName.
     */
    private static OutboundActivity open() {
        Intent intent = new Intent().putExtra("transOrderNo", "TO240501001").putExtra("warehouseName", "一号成品库");
        return Robolectric.buildActivity(OutboundActivity.class, intent).setup().get();
    }

    @Test
    public void submitsWeightAndPickedTimeThenShowsThemLocked() {
        OutboundActivity activity = open();
        // Waits for the submit button to show, which the tests take as the sign that the screen is
        // editable.
        waitUntil("editable", () -> activity.findViewById(R.id.tvSubmit).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.etOutQuantity)).setText("32.5");
        activity.findViewById(R.id.tvTime).performClick();
        DatePickerDialog date = (DatePickerDialog) latestDialog();
        // DatePicker months count from zero, so 4 here is May and the expected text reads
        // 2024-05-06.
        date.updateDate(2024, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date leads on to a time picker, which may appear only after queued work
        // runs, hence the wait.
        waitUntil("time picker", () -> latestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) latestDialog();
        time.updateTime(14, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("time picked", () -> "2024-05-06 14:30:00".equals(((TextView) activity.findViewById(R.id.tvTime)).getText().toString()));

        activity.findViewById(R.id.tvSubmit).performClick();
        // Saving does not finish on the click; the screen finishing marks that the save has come
        // back.
        waitUntil("submitted", activity::isFinishing);
        JsonObject saved = list("outbounds").get(0).getAsJsonObject();
        assertEquals("TO240501001", saved.get("transOrderCode").getAsString());
        assertEquals("一号成品库", saved.get("warehouseName").getAsString());
        assertEquals("32.5", saved.get("outboundWeight").getAsString());
        assertEquals("2024-05-06 14:30:00", saved.get("outboundTime").getAsString());

        OutboundActivity again = open();
        // Reopening shows the stored weight and time, hides submit and makes the weight field
        // unfocusable, so the record can no longer be edited.
        waitUntil("recorded values", () -> "32.5".equals(((EditText) again.findViewById(R.id.etOutQuantity)).getText().toString()));
        assertEquals("2024-05-06 14:30:00", ((TextView) again.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.tvSubmit).getVisibility());
        assertFalse(again.findViewById(R.id.etOutQuantity).isFocusable());
    }

    @Test
    public void anEmptyWeightIsRefused() {
        OutboundActivity activity = open();
        waitUntil("editable", () -> activity.findViewById(R.id.tvSubmit).getVisibility() == View.VISIBLE);
        ((TextView) activity.findViewById(R.id.tvTime)).setText("2024-05-06 14:30:00");
        activity.findViewById(R.id.tvSubmit).performClick();
        assertEquals("出库重量不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(list("outbounds").isEmpty());
    }
}
