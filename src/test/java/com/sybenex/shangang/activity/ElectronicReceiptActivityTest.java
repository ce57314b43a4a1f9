/*
 * Tests signing for a delivery with a code on the receipt screen opened for one transport order
 * and bill. A correct code marks the server's sign-code record signed and stores the device's
 * location as a point. It then opens ShowImageActivity with the receipt URL and the bill number. A
 * blank or wrong code leaves the screen open, and a tap while offline still allows signing once
 * the network is back.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sybenex.shangang.R;
import com.sybenex.shangang.base.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ElectronicReceiptActivityTest extends ScreenTest {

    private ElectronicReceiptActivity open() {
        Intent intent = new Intent().putExtra("transOrderNo", "TO240501001").putExtra("billNo", "TD240501001");
        return Robolectric.buildActivity(ElectronicReceiptActivity.class, intent).setup().get();
    }

    private JsonObject signCode() {
        // Every test reads the first sign-code record.
        return list("signCodes").get(0).getAsJsonObject();
    }

    private static void sign(ElectronicReceiptActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.etSignCode)).setText(code);
        activity.findViewById(R.id.tvSign).performClick();
    }

    @After
    public void noLocation() {
        // Runs after each test so later tests start with no location set.
        System.clearProperty("shangang.location");
    }

    @Test
    public void signsWithTheCodeAndTheLocationAndOpensTheReceipt() {
        // The device reports where it is (the Baidu location stand-in reads the setting).
        System.setProperty("shangang.location", "36.6512,117.1201,山东省济南市历下区");
        MyApplication application = MyApplication.getInstance();
        // Starts the application's location work; signing waits until the latitude has reached the
        // application.
        application.thread();
        waitUntil("location", () -> "36.6512".equals(application.latitude));

        ElectronicReceiptActivity activity = open();
        sign(activity, "862415");
        waitUntil("receipt opened", activity::isFinishing);

        JsonObject signed = signCode();
        assertEquals("1", signed.get("signed").getAsString());
        // The point holds longitude, latitude and address from the three comma-separated parts of
        // the setting.
        assertEquals("[{\"lon\":\"117.1201\",\"lat\":\"36.6512\",\"address\":\"山东省济南市历下区\"}]", signed.get("points").toString());
        Intent receipt = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals(signed.get("receiptUrl").getAsString(), receipt.getStringExtra("imageUrl"));
        assertEquals("TD240501001", receipt.getStringExtra("billNo"));
    }

    @Test
    public void anEmptyOrWrongCodeIsRefused() {
        ElectronicReceiptActivity activity = open();
        // Blank input counts as empty, and the refusal is checked at once without waiting.
        sign(activity, "  ");
        assertEquals("签收验证码不能为空", ShadowToast.getTextOfLatestToast());

        sign(activity, "000000");
        waitUntil("refused", () -> "签收验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The wrong code leaves the record with no signed field at all.
        assertNull(signCode().get("signed"));
    }

    @Test
    public void aTapWithoutNetworkLeavesSigningPossible() {
        ElectronicReceiptActivity activity = open();
        // The offline tap only shows the network message, and the next tap signs normally.
        offline(() -> sign(activity, "862415"));
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());

        // The network is back: the same tap signs.
        sign(activity, "862415");
        waitUntil("receipt opened", activity::isFinishing);
        assertEquals("1", signCode().get("signed").getAsString());
    }
}
