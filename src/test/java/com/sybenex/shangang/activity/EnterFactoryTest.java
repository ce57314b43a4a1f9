/*
 * Tests the works-delivery screens: AddEnterFactoryActivity records a delivery and
 * LoadModifyActivity changes one, each checked against the server's bookings. Pickers come in two
 * kinds. Bottom-list dialogs are taken through pickInList. Full screens are started for a result:
 * the test builds them from the recorded intent and feeds their result back by hand. The change
 * screen is reached by rendering the booking's row through EnterFactoryAdapter and pressing its
 * button. Net weight follows gross minus tare on screen.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.EnterFactoryAdapter;
import com.sybenex.shangang.entity.EnterFactoryItemEntity;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Deliveries into the works: adding one (with the supplier search) and changing one. */
public class EnterFactoryTest extends AppTest {

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // ButterKnife drops a second click until the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the bottom list and takes the row with this text. */
    private void pickInList(String name) {
        // The wait needs a showing dialog with a non-empty list, so an empty list times out rather
        // than reaching the row search.
        waitUntil("list with " + name, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_list) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).getCount() > 0);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Labels must match exactly; a row that only contains the name is skipped.
            if (name.equals(((TextView) row.findViewById(R.id.tv_dict_name)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private JsonObject booking(String bookNo) {
        // Searches bookings by bookNo; a missing one fails with the number as its message.
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("bookings")) {
            if (bookNo.equals(e.getAsJsonObject().get("bookNo").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(bookNo);
    }

    private AddEnterFactoryActivity openAdd(String loginName) {
        logInAs(loginName);
        // EnterFactoryFragment's 装货添加.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEnterFactoryActivity.class).putExtra("title", "装货添加");
        AddEnterFactoryActivity add = Robolectric.buildActivity(AddEnterFactoryActivity.class, intent).setup().get();
        // Returns only after the default load type is shown.
        waitUntil("default load type", () -> "装车".equals(text(add, R.id.tvLoadType)));
        return add;
    }

    @Test
    public void recordsADeliveryWithTheSupplierAndContractPicked() {
        AddEnterFactoryActivity add = openAdd("13900000002");
        // The carrier picks one of his cars (HavReceiveActivity, result 3): its driver is shown and sent.
        click(add, R.id.tvCarNo);
        // Robolectric only records the started intent, so the test builds the car screen from it
        // and later delivers its result.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        HavReceiveActivity cars = Robolectric.buildActivity(HavReceiveActivity.class, pick.intent).setup().get();
        ListView rows = cars.findViewById(R.id.ll_receive);
        waitUntil("the carrier's cars", () -> rows.getAdapter() != null && rows.getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // Result code 3 with the car screen's result intent fills the car and its driver.
        shadowOf(add).receiveResult(pick.intent, 3, shadowOf(cars).getResultIntent());
        assertEquals("张伟", text(add, R.id.tvDriverName));
        click(add, R.id.tvLoadType);
        // This choice is the one saved as loadType 2 below.
        pickInList("拉车");

        click(add, R.id.tvCgSupplyName);
        ShadowActivity.IntentForResult search = shadowOf(add).getNextStartedActivityForResult();
        CgSupplyCompanyActivity suppliers = Robolectric.buildActivity(CgSupplyCompanyActivity.class, search.intent).setup().get();
        ListView found = suppliers.findViewById(R.id.lvlist);
        // The search opens with two suppliers, and the name filter leaves one.
        waitUntil("all suppliers", () -> found.getAdapter() != null && found.getCount() == 2);
        ((EditText) suppliers.findViewById(R.id.etName)).setText("焦化");
        click(suppliers, R.id.tvSelect);
        waitUntil("one supplier", () -> found.getCount() == 1);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // The supplier screen answers with code 1001, checked before being passed on.
        assertEquals(1001, shadowOf(suppliers).getResultCode());
        shadowOf(add).receiveResult(search.intent, 1001, shadowOf(suppliers).getResultIntent());
        assertEquals("韩城焦化有限公司", text(add, R.id.tvCgSupplyName));

        click(add, R.id.tvCgZyContractNo);
        pickInList("ZY2024101");
        // The contract fills the target place, the source place and the material after a load,
        // hence the wait.
        waitUntil("places of the contract", () -> "龙钢焦场".equals(text(add, R.id.etTargetPlace)));
        assertEquals("韩城市龙门镇", text(add, R.id.etPutGoodsPlace));
        assertEquals("焦炭", text(add, R.id.wuLiaoMingCheng));
        ((EditText) add.findViewById(R.id.etGrossLoad)).setText("49.5");
        ((EditText) add.findViewById(R.id.etTare)).setText("15.25");
        // Net weight follows the two fields: 49.5 − 15.25 = 34.25.
        assertEquals("34.25", text(add, R.id.etOriginalWeight));

        click(add, R.id.subBtn);
        waitUntil("saved", add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonArray bookings = server.data().getAsJsonArray("bookings");
        // The new booking is appended, so it is the last element.
        JsonObject saved = bookings.get(bookings.size() - 1).getAsJsonObject();
        assertEquals("韩城焦化有限公司", saved.get("cgSupplyName").getAsString());
        assertEquals("ZY2024101", saved.get("cgZyContractNo").getAsString());
        assertEquals("焦炭", saved.get("itemName").getAsString());
        assertEquals("2", saved.get("loadType").getAsString());
        assertEquals("鲁A12345", saved.get("carNo").getAsString());
        assertEquals("张伟", saved.get("driverName").getAsString());
        // Phone and ID card were never typed; they arrive with the picked car's driver.
        assertEquals("13800000001", saved.get("driverPhone").getAsString());
        assertEquals("370102199001011111", saved.get("driverIDCard").getAsString());
        assertEquals("34.25", saved.get("originalWeight").getAsString());
        assertEquals("2", saved.get("dispatchStatus").getAsString());
    }

    @Test
    public void anEmptyDeliveryIsNotSent() {
        AddEnterFactoryActivity add = openAdd("13800000001");
        // Counting first shows the refused save added nothing.
        int before = server.data().getAsJsonArray("bookings").size();
        click(add, R.id.subBtn);
        // With nothing filled in, the refusal names the shipping address.
        assertEquals("发货地址不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(before, server.data().getAsJsonArray("bookings").size());
    }

    /** The 装货修改 button of the booking's row in the works list (EnterFactoryFragment's EnterFactoryAdapter). */
    private LoadModifyActivity openChange() {
        return openChange("13800000001");
    }

    private LoadModifyActivity openChange(String loginName) {
        logInAs(loginName);
        // A bare activity hosts the row, so the intent its button starts can be read from it.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        List<EnterFactoryItemEntity> rows = new ArrayList<>();
        rows.add(new Gson().fromJson(booking("BK240503001"), EnterFactoryItemEntity.class));
        // The row is built from the booking as stored, converted by Gson to the adapter's entity
        // type.
        View row = new EnterFactoryAdapter(list, rows).getView(0, null, new FrameLayout(list));
        // Measuring and laying out at a fixed width lets the RecyclerView create its button
        // children, which it does only on layout.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        RecyclerView buttons = row.findViewById(R.id.recycle);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = buttons.getChildAt(i).findViewById(R.id.btnItem);
            // Each button is checked by label, and only the one labelled 装货修改 is pressed.
            if ("装货修改".equals(button.getText().toString())) button.performClick();
        }
        Intent intent = shadowOf(list).getNextStartedActivity();
        LoadModifyActivity change = Robolectric.buildActivity(LoadModifyActivity.class, intent).setup().get();
        // The screen fills from the server, so the booking's contract number showing marks it as
        // loaded.
        waitUntil("the booking", () -> "ZY2024001".equals(text(change, R.id.tvCgZyContractNo)));
        return change;
    }

    @Test
    public void changesALoadingRecord() {
        LoadModifyActivity change = openChange();
        assertEquals("装货修改", text(change, R.id.actionbar_text));
        assertEquals("历城废钢回收站", text(change, R.id.tvCgSupplyName));
        assertEquals("30.5", text(change, R.id.etOriginalWeight));

        click(change, R.id.tvCgZyContractNo);
        pickInList("ZY2024002");
        waitUntil("places of the contract", () -> "龙钢一号库".equals(text(change, R.id.etTargetPlace)));
        ((EditText) change.findViewById(R.id.etGrossLoad)).setText("40");
        click(change, R.id.subBtn);

        waitUntil("saved", change::isFinishing);
        JsonObject saved = booking("BK240503001");
        assertEquals("ZY2024002", saved.get("cgZyContractNo").getAsString());
        assertEquals("济南市章丘区", saved.get("putGoodsPlace").getAsString());
        assertEquals("40", saved.get("grossLoad").getAsString());
        // Gross 40 gives a net of 25, which fits a stored tare of 15; the new contract's source
        // place is saved too.
        assertEquals("25", saved.get("originalWeight").getAsString());
    }

    @Test
    public void aCarrierPicksAnotherDriverAndTheRecordHoldsThatDriver() {
        // Under the data lock the booking is given to the carrier with a different driver, so the
        // save must replace all three driver fields.
        synchronized (server.data()) {
            JsonObject record = booking("BK240503001");
            record.addProperty("userCode", "U2001");
            record.addProperty("driverCode", "U1004");
            record.addProperty("driverName", "刘洋");
            record.addProperty("driverPhone", "13800000005");
        }
        // Logs in as the carrier who now owns the booking.
        LoadModifyActivity change = openChange("13900000002");
        // The carrier's cars (HavReceiveActivity, result 3): 张伟 with 鲁A12345.
        click(change, R.id.tvCarNo);
        ShadowActivity.IntentForResult pick = shadowOf(change).getNextStartedActivityForResult();
        HavReceiveActivity cars = Robolectric.buildActivity(HavReceiveActivity.class, pick.intent).setup().get();
        ListView rows = cars.findViewById(R.id.ll_receive);
        waitUntil("the carrier's cars", () -> rows.getAdapter() != null && rows.getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        shadowOf(change).receiveResult(pick.intent, 3, shadowOf(cars).getResultIntent());
        assertEquals("张伟", text(change, R.id.tvDriverName));
        click(change, R.id.subBtn);

        waitUntil("saved", change::isFinishing);
        JsonObject saved = booking("BK240503001");
        // All three driver fields come from the picked car's driver, replacing the seeded ones.
        assertEquals("U1001 张伟 13800000001", saved.get("driverCode").getAsString() + " "
                + saved.get("driverName").getAsString() + " " + saved.get("driverPhone").getAsString());
    }

    @Test
    public void aRecordWithoutItsNetWeightIsNotSaved() {
        LoadModifyActivity change = openChange();
        // Clearing the tare clears the net weight computed from it.
        ((EditText) change.findViewById(R.id.etTare)).setText("");
        click(change, R.id.subBtn);
        // The save is refused, and the stored net weight stays 30.5.
        assertEquals("原净重不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        assertEquals("30.5", booking("BK240503001").get("originalWeight").getAsString());
    }
}
