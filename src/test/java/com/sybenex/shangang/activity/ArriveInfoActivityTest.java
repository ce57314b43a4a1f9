/*
 * Tests ArriveInfoActivity's arrival form for one order after logging in. The first test fills
 * date and time through the picker dialogs, plus quantity and weight, and checks they land on the
 * server's first order. The second leaves the weight out and checks that nothing is saved. open
 * passes a TransEntity and a from extra in the Intent.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.TransEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ArriveInfoActivityTest extends AppTest {

    private ArriveInfoActivity activity;

    /** As TransportAdapter's 到货 button opens it for an order of the track list. */
    private void open() {
        logInAs("13800000001");
        TransEntity order = new TransEntity();
        order.setTransOrderDetailNo("TD240501001");
        // With item price type 1 the weight is required, as the second test shows.
        order.setItemPriceType("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArriveInfoActivity.class);
        intent.putExtra("data", order);
        intent.putExtra("from", "0");
        activity = Robolectric.buildActivity(ArriveInfoActivity.class, intent).setup().get();
    }

    /**
     * The order under test is the first entry of the server's orders.
     */
    private JsonObject order() {
        return server.data().getAsJsonArray("orders").get(0).getAsJsonObject();
    }

    @Test
    public void submitsTheArrivalQuantityWeightAndTime() {
        open();
        activity.findViewById(R.id.tvTime).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((DatePickerDialog) date).updateDate(2024, 4, 3);
        ((DatePickerDialog) date).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date confirmation's work run; after that the newest dialog is the time picker.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Date and time are joined as year-month-day hours:minutes with seconds always 00.
        assertEquals("2024-05-03 09:30:00", ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());
        ((EditText) activity.findViewById(R.id.etNumber)).setText("12");
        ((EditText) activity.findViewById(R.id.etWeight)).setText("31.5");
        activity.findViewById(R.id.tvSubmit).performClick();

        waitUntil("saved", () -> activity.isFinishing());
        // The toast is checked only after the activity finishes, the sign that the save has gone
        // through.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("12", order().get("arrivalQuantity").getAsString());
        assertEquals("31.5", order().get("arrivalWeight").getAsString());
        assertEquals("2024-05-03 09:30:00", order().get("arrivalDate").getAsString());
    }

    @Test
    public void aWeightIsRequiredForAPerTonOrder() {
        open();
        ((EditText) activity.findViewById(R.id.etNumber)).setText("12");
        // The refusal comes straight from the click, so the toast is checked without waiting.
        activity.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请填写到货重量", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The order has no arrivalDate, so the refused form sent nothing.
        assertFalse(order().has("arrivalDate"));
    }
}
