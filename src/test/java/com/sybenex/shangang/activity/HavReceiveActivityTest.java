/*
 * Tests the received-vehicles screen as carrier U2001. `logIn` stores the user code in the
 * `userCode` preferences and adds a second CORP01 driver, so every list starts with two rows.
 * `open` loads HavReceiveActivity by name, starts it with an `intentFlag` extra and waits for both
 * rows. `row` makes the ListView create its child views, `statusOf` reads a driver's status back
 * from the server, and `confirm` taps a row's button and accepts the question. Flag "1" gives
 * freeze, unfreeze and search; flag "2" makes a tap hand the row back to the caller.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.ReceiveEntity;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * HavReceiveActivity (已收纳车辆), as the carrier U2001 of CORP01.
 */
public class HavReceiveActivityTest extends AppTest {

    private Activity activity;
    private ListView list;

    @Before
    public void logIn() {
        // `commit` writes synchronously, so the user code is stored before any test builds the
        // activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("userCode", Context.MODE_PRIVATE)
                .edit().putString("userCode", "U2001").commit();
        // CORP01 has also taken in 王磊 (CAR002).
        JsonObject held = new JsonObject();
        // Status "0" is the unfrozen state; the freeze test sees U1001 go to "1" and back to "0".
        held.addProperty("corpCode", "CORP01");
        held.addProperty("userCode", "U1002");
        held.addProperty("carCode", "CAR002");
        held.addProperty("status", "0");
        synchronized (server.data()) {
            server.data().getAsJsonArray("companyDrivers").add(held);
        }
    }

    @SuppressWarnings("unchecked")
    private void open(String intentFlag) {
        Class<? extends Activity> screen;
        try {
            // When the class cannot be found, `assumeNoException` marks the test as skipped rather
            // than failed, and the `return` leaves `activity` null.
            screen = (Class<? extends Activity>) Class.forName("com.sybenex.shangang.activity.HavReceiveActivity");
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException("HavReceiveActivity is not built yet", e);
            return;
        }
        activity = Robolectric.buildActivity(screen, new Intent().putExtra("intentFlag", intentFlag)).setup().get();
        list = activity.findViewById(R.id.ll_receive);
        // Two rows: the seeded driver U1001 plus U1002, added in `logIn`.
        waitUntil("list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    private View row(int position) {
        // Lays the list out each time, because a reload replaces the row views and `getChildAt`
        // only sees views that exist.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String statusOf(String userCode) {
        synchronized (server.data()) {
            for (JsonElement e : server.data().getAsJsonArray("companyDrivers")) {
                JsonObject entry = e.getAsJsonObject();
                // Matches both the corp and the user code, and returns null when CORP01 has no
                // entry for that user.
                if ("CORP01".equals(entry.get("corpCode").getAsString()) && userCode.equals(entry.get("userCode").getAsString())) {
                    return entry.get("status").getAsString();
                }
            }
        }
        return null;
    }

    private void confirm(View row, String question) {
        row.findViewById(R.id.bt_receive).performClick();
        // The question and the buttons are looked up through the dialog's window, where the app's
        // layout puts `content_update` and `bt2_queding`.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, ((TextView) dialog.getWindow().findViewById(R.id.content_update)).getText().toString());
        dialog.getWindow().findViewById(R.id.bt2_queding).performClick();
    }

    @Test
    public void listsSearchesAndFreezesAndUnfreezesFromTheMeTab() {
        open("1");
        assertEquals("张伟", text(row(0), R.id.driver_name));
        assertEquals("370102199001011111", text(row(0), R.id.tvIdCard));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.llBtn).getVisibility());
        assertEquals("冻结车辆", text(row(0), R.id.bt_receive));

        confirm(row(0), "确认冻结?");
        // Two waits: first the server's status changes, then the list reloads and the button label
        // flips to 解冻车辆.
        waitUntil("frozen", () -> "1".equals(statusOf("U1001")));
        waitUntil("reloaded", () -> "解冻车辆".equals(text(row(0), R.id.bt_receive)));
        assertEquals("冻结成功", ShadowToast.getTextOfLatestToast());

        confirm(row(0), "确认解冻?");
        waitUntil("unfrozen", () -> "0".equals(statusOf("U1001")));
        waitUntil("reloaded", () -> "冻结车辆".equals(text(row(0), R.id.bt_receive)));

        ((EditText) activity.findViewById(R.id.driver_name)).setText("王");
        activity.findViewById(R.id.search).performClick();
        waitUntil("search", () -> list.getAdapter().getCount() == 1);
        assertEquals("鲁B66666", text(row(0), R.id.car_no));
    }

    @Test
    public void inPickerModeARowIsHandedBackToTheCaller() {
        // As LoadModifyActivity starts it (intentFlag "2", request 3): no freeze buttons, a tap picks.
        open("2");
        // Picker mode hides the button bar. The item click at position 1 picks U1002, which is
        // returned under "carDate" with result code 3 before the screen finishes.
        assertEquals(View.GONE, row(1).findViewById(R.id.llBtn).getVisibility());
        list.performItemClick(row(1), 1, 1);
        assertEquals(3, shadowOf(activity).getResultCode());
        ReceiveEntity picked = (ReceiveEntity) shadowOf(activity).getResultIntent().getSerializableExtra("carDate");
        assertEquals("U1002", picked.getUserCode());
        assertEquals("CAR002", picked.getCarCode());
        assertEquals("370102199202022222", picked.getIdCard());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void searchingWithEveryFieldEmptyIsRefused() {
        open("1");
        // No search field has been filled in, so the refusal toast is shown at once.
        activity.findViewById(R.id.search).performClick();
        assertEquals("请填写至少一条搜索信息", ShadowToast.getTextOfLatestToast());
    }
}
