/*
 * Exercises the report upload screen in the two modes chosen by the type extra. With type 1 the
 * user picks both a goods order and a car. With type 2 the screen arrives with the order fixed and
 * only a car is picked. Each test reads the report back from the server's flowReports array.
 * Without a car nothing is sent.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DialogUploadActivityTest extends AppTest {

    /**
     * Set by open, which every test calls first.
     */
    private DialogUploadActivity activity;

    /** As LineUpFragment opens it: its 补录 button with type "1", a row's 重新上报 with type "2" and the order. */
    private void open(String type, String goodsOrderNo) {
        logInAs("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogUploadActivity.class).putExtra("type", type);
        // Type 1 opens without an order, so the extra is added only when one is given.
        if (goodsOrderNo != null) intent.putExtra("goodsOrderNo", goodsOrderNo);
        activity = Robolectric.buildActivity(DialogUploadActivity.class, intent).setup().get();
    }

    /** Opens a picker and takes the row with this text. */
    private void pick(int field, String text) {
        activity.findViewById(field).performClick();
        // The picker dialog shows after its data loads, so the wait requires a showing dialog that
        // holds the list.
        waitUntil("list of " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_list) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lv_list);
        for (int i = 0; i < list.getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_dict_name);
            // Rows match by containment, so the text need only be part of a label; the first
            // matching row is clicked.
            if (row.getText().toString().contains(text)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Reached only when no row matches, failing the test instead of submitting with nothing
        // picked.
        throw new AssertionError("no row " + text);
    }

    private JsonObject lastReport() {
        // Reads element 0, which throws on an empty array; the test expecting no report checks the
        // size instead.
        return server.data().getAsJsonArray("flowReports").get(0).getAsJsonObject();
    }

    @Test
    public void supplementaryUploadPicksTheOrderAndTheCar() {
        open("1", null);
        assertEquals("补录", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        pick(R.id.tvGoodsOrder, "GO240501001");
        pick(R.id.tvCar, "鲁A12345");
        activity.findViewById(R.id.btnSubmit).performClick();
        waitUntil("reported", () -> activity.isFinishing());
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        assertEquals("GO240501001", lastReport().get("goodsOrderNo").getAsString());
        // The car is picked by plate but stored by code, and the user code is the logged-in
        // account's.
        assertEquals("CAR001", lastReport().get("carCode").getAsString());
        assertEquals("U1001", lastReport().get("userCode").getAsString());
    }

    @Test
    public void reportingAgainKeepsTheOrderItWasOpenedFor() {
        open("2", "GO240420001");
        assertEquals("GO240420001", ((TextView) activity.findViewById(R.id.tvGoodsOrder)).getText().toString());
        pick(R.id.tvCar, "鲁A12345");
        activity.findViewById(R.id.btnSubmit).performClick();
        waitUntil("reported", () -> activity.isFinishing());
        assertEquals("GO240420001", lastReport().get("goodsOrderNo").getAsString());
    }

    @Test
    public void noReportWithoutACar() {
        open("2", "GO240420001");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
        // The refusal comes before any request: the screen stays open and flowReports stays empty.
        assertFalse(activity.isFinishing());
        assertEquals(0, server.data().getAsJsonArray("flowReports").size());
    }
}
