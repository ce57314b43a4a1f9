/*
 * Tests the vehicle-receiving screen as user U2001. A search by plate prefix lists only drivers
 * not already held by CORP01 and marks one that another company has frozen. Taking a driver in,
 * after confirming, adds a CORP01 row to the server's companyDrivers and drops that driver from
 * the repeated search. Searching with every field empty is refused and no list is set.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** ReceiveVehicleActivity (收纳车辆), as the carrier U2001 of CORP01. */
public class ReceiveVehicleActivityTest extends AppTest {

    private ReceiveVehicleActivity activity;
    private ListView list;

    @Before
    public void open() {
        // The user code is written to the "userCode" preferences before the screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("userCode", Context.MODE_PRIVATE)
                .edit().putString("userCode", "U2001").commit();
        activity = Robolectric.buildActivity(ReceiveVehicleActivity.class, new Intent()).setup().get();
        list = activity.findViewById(R.id.ll_receive);
    }

    private View rowOf(String driverName) {
        // Robolectric creates the list's child rows only after populateItems, so rows are searched
        // after it; a null return means no row shows that name.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (driverName.equals(((TextView) row.findViewById(R.id.driver_name)).getText().toString())) return row;
        }
        return null;
    }

    private boolean heldByCorp01(String userCode) {
        // Reads under the server data's lock, since the take-in request changes this array while
        // the test polls it.
        synchronized (server.data()) {
            for (JsonElement e : server.data().getAsJsonArray("companyDrivers")) {
                if ("CORP01".equals(e.getAsJsonObject().get("corpCode").getAsString())
                        && userCode.equals(e.getAsJsonObject().get("userCode").getAsString())) return true;
            }
        }
        return false;
    }

    @Test
    public void searchesDriversAndTakesOneIn() {
        ((EditText) activity.findViewById(R.id.car_no)).setText("鲁");
        activity.findViewById(R.id.search).performClick();
        // 张伟 is CORP01's already; 赵刚 is frozen by another company and cannot be taken in.
        waitUntil("search", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertNull(rowOf("张伟"));
        assertEquals("已冻结", ((TextView) rowOf("赵刚").findViewById(R.id.bt_receive)).getText().toString());
        View row = rowOf("王磊");
        assertEquals("鲁B66666", ((TextView) row.findViewById(R.id.car_no)).getText().toString());

        row.findViewById(R.id.bt_receive).performClick();
        // Tapping take-in opens a confirmation dialog; bt2_queding confirms it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认收纳?", ((TextView) dialog.getWindow().findViewById(R.id.content_update)).getText().toString());
        dialog.getWindow().findViewById(R.id.bt2_queding).performClick();

        // Polled because the take-in completes after the click; U1002 is the user code the test
        // expects for 王磊's row.
        waitUntil("taken in", () -> heldByCorp01("U1002"));
        // The screen searches again: the driver taken in is no longer offered.
        waitUntil("search again", () -> list.getAdapter().getCount() == 1);
        assertEquals("收纳成功", ShadowToast.getTextOfLatestToast());
        assertNull(rowOf("王磊"));
    }

    @Test
    public void searchingWithEveryFieldEmptyIsRefused() {
        activity.findViewById(R.id.search).performClick();
        assertEquals("请填写至少一条搜索信息", ShadowToast.getTextOfLatestToast());
        // Runs queued main-thread work, so a search that had been posted would have filled the
        // adapter before the null check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(list.getAdapter());
    }
}
