/*
 * Robolectric tests for the grab-order screen, run against the shared test `server` from AppTest.
 * `open` logs in by phone number and builds one list row from the server's `goodsOrders` seed. It
 * clicks that row's button through GrapAdapter and starts GrapItemActivity with the intent the
 * click produced, so the screen gets exactly what the list sends. `grab` enters a picture code,
 * presses grab, checks the confirm question and accepts it. Each test then reads the server's JSON
 * to check the orders, the goods order status and the saved preference.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.GrapAdapter;
import com.sybenex.shangang.entity.GrapEntity;
import com.sybenex.shangang.util.CodeUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GrapItemActivityTest extends AppTest {

    private GrapItemActivity activity;

    /**
     * Scans `goodsOrders` by `goodsOrderNo` and returns the live JsonObject from the server's
     * tree, so a property added to it changes the server's data. An unknown number fails the test
     * with that number as the message.
     */
    private JsonObject goodsOrder(String no) {
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("goodsOrders")) {
            if (no.equals(e.getAsJsonObject().get("goodsOrderNo").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(no);
    }

    /** The grab list's row button opens the order, as SupplyChildrenLeftFragment's GrapAdapter does. */
    private void open(String goodsOrderNo) throws Exception {
        logInAs("13800000001");
        ArrayList<GrapEntity> rows = new ArrayList<>();
        rows.add(Supply.entity(new GrapEntity(), goodsOrder(goodsOrderNo)));
        // A bare Activity hosts the adapter so that the start request from the row's button is
        // recorded by its shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        new GrapAdapter(list, rows).getView(0, null, new FrameLayout(list)).findViewById(R.id.bt).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        activity = Robolectric.buildActivity(GrapItemActivity.class, intent).setup().get();
    }

    private void grab(String code) {
        ((EditText) activity.findViewById(R.id.et_verifyCode)).setText(code);
        activity.findViewById(R.id.bt_grap).performClick();
        // The question is checked before confirming, so a missing or different dialog fails here
        // rather than at the click.
        assertEquals("确定抢单？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_update)).getText().toString());
        Supply.clickInLatestDialog(R.id.bt2_queding);
    }

    @Test
    public void grabsTheOrderWhichIsThenTheDriversAndCallsTheContact() throws Exception {
        open("GO240601001");
        assertEquals("陕钢集团销售公司", ((TextView) activity.findViewById(R.id.creatuser)).getText().toString());
        assertEquals("3840", ((TextView) activity.findViewById(R.id.totalPrace)).getText().toString());

        activity.findViewById(R.id.item_grap_phone).performClick();
        Supply.clickInLatestDialog(R.id.bt2_queding);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000002", call.getDataString());

        // The shipper has two orders open, so the picture code is asked for.
        grab(CodeUtils.getInstance().getCode());
        // The grab finishes the screen only after the server replies, so this polls instead of
        // asserting at once.
        waitUntil("grabbed", () -> activity.isFinishing());
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        // The seed holds four orders (the other tests assert size 4), so the order created by the
        // grab is appended at index 4.
        JsonObject order = server.data().getAsJsonArray("orders").get(4).getAsJsonObject();
        assertEquals("GO240601001", order.get("goodsOrderNo").getAsString());
        assertEquals("U1001", order.get("driverCode").getAsString());
        // Weight and total price are joined into "32 3840" so that one assertion checks both.
        assertEquals("32 3840", order.get("itemWeight").getAsString() + " " + order.get("itemTotalPrice").getAsString());
        // Status "1" marks the goods order as taken, the same value the refusal test sets by hand
        // to simulate another driver.
        assertEquals("1", goodsOrder("GO240601001").get("status").getAsString());
        // The preference key is named `goodsOrderNo` but holds the new order's
        // `transOrderDetailNo`.
        assertEquals(order.get("transOrderDetailNo").getAsString(), activity.getSharedPreferences("userCode", Context.MODE_PRIVATE)
                .getString("goodsOrderNo", null));
    }

    @Test
    public void aWrongPictureCodeGrabsNothing() throws Exception {
        open("GO240601001");
        ((EditText) activity.findViewById(R.id.et_verifyCode)).setText("0000");
        activity.findViewById(R.id.bt_grap).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(4, server.data().getAsJsonArray("orders").size());
    }

    @Test
    public void anOrderTakenMeanwhileIsRefusedWithTheServersReason() throws Exception {
        open("GO240601001");
        // Locked on the data object because the server reads the same JSON tree from its own
        // thread.
        synchronized (server.data()) {
            goodsOrder("GO240601001").addProperty("status", "1");
        }
        grab(CodeUtils.getInstance().getCode());
        // The server's refusal text appears in a dialog, so this polls the latest dialog until its
        // `content_update` view exists and shows that text.
        waitUntil("refusal", () -> ShadowDialog.getLatestDialog().findViewById(R.id.content_update) != null
                && "该货源已被抢完".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_update)).getText().toString()));
        assertTrue(!activity.isFinishing());
        assertEquals(4, server.data().getAsJsonArray("orders").size());
    }
}
