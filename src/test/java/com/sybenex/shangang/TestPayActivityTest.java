/*
 * Opens TestPayActivity, taps its button and runs the main looper until an activity start is
 * queued, then checks that start and the payment record held by the replacement server that
 * AppTest starts afresh before each test.
 */
package com.sybenex.shangang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TestPayActivityTest extends AppTest {

    @Test
    public void asksForThePaymentThenOpensThePaymentAppWhichLeavesItUnpaid() {
        TestPayActivity activity = Robolectric.buildActivity(TestPayActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.tvButton).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        waitUntil("payment app opened", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("alipays", pay.getData().getScheme());
        assertEquals("yourapp://target/", pay.getData().getQueryParameter("thirdPartSchema"));
        JsonObject payment = server.data().getAsJsonArray("payments").get(0).getAsJsonObject();
        assertEquals("车辆在线自动审核", payment.get("body").getAsString());
        // A payStatus of "0" is what the test name calls unpaid: opening the payment app alone
        // leaves the record unchanged.
        assertEquals("0", payment.get("payStatus").getAsString());
    }
}
