/*
 * Drives the track tab of MainActivity (framgnet3, a TrackFragment) end to end against the stub
 * server, for driver 13800000001, car owner 13800000005 and carrier 13900000002. Each test logs
 * in, taps r3 and reads the fragment's list through TransportFixtures, whose rows and row helpers
 * skip the list's header by using the wrapped adapter. Clicks in rows and dialogs are checked
 * through the intents that next takes from the started activities. Server changes are checked
 * through find and str on the server's JSON state, which the tests edit inside synchronized blocks
 * on that state. Lists fill asynchronously, so every check of loaded data waits or retries rather
 * than asserting at once.
 */
package com.sybenex.shangang.activity;

import static com.sybenex.shangang.activity.TransportFixtures.confirmLatestDialog;
import static com.sybenex.shangang.activity.TransportFixtures.find;
import static com.sybenex.shangang.activity.TransportFixtures.next;
import static com.sybenex.shangang.activity.TransportFixtures.row;
import static com.sybenex.shangang.activity.TransportFixtures.rows;
import static com.sybenex.shangang.activity.TransportFixtures.str;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.TransEntity;
import com.sybenex.shangang.fragment.TrackFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The track tab (TrackFragment): a driver's and a carrier's transport orders, from the app's start. */
public class TrackTabTest extends AppTest {

    /**
     * Set by track or by logInAs; popup and the tests reach the fragment and the started intents
     * through it.
     */
    private MainActivity main;

    /** Logs in, taps 跟踪 and waits for the list to hold that many rows. */
    private ListView track(String loginName, int count) {
        // The count must equal the rows the account has in the seed, or the wait fails. The list
        // is returned for row lookups.
        main = logInAs(loginName);
        main.findViewById(R.id.r3).performClick();
        ListView list = main.framgnet3.getView().findViewById(R.id.fragment_transcom_list);
        waitUntil(count + " rows", () -> rows(list) == count);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Tapping track_right opens the filter menu, and the application's latest PopupWindow is taken
     * as that menu, so the click must come right before the lookup.
     */
    private PopupWindow popup() {
        main.framgnet3.getView().findViewById(R.id.track_right).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aDriversRowOpensTheOrderAndItsArrival() {
        ListView list = track("13800000001", 2);
        // Row 1 of the driver's two orders is TD240501001, the one in status 待到货.
        View row = row(list, 1);
        assertEquals("待到货", text(row, R.id.status));
        assertEquals("鲁A12345", text(row, R.id.tvCarNo));
        // the line's weight, count and total, its transport order's price and contacts
        assertEquals("30 10 120 3600", text(row, R.id.trans_tv6) + " " + text(row, R.id.trans_tv7) + " "
                + text(row, R.id.trans_tv8) + " " + text(row, R.id.trans_tv9));
        row.findViewById(R.id.trans_phone).performClick();
        // The phone button first shows a confirm dialog; the tel: intent starts only after 确定.
        assertEquals("13700000004", confirmLatestDialog(R.id.content_phone));
        assertEquals("tel:13700000004", next(main).getDataString());
        row.findViewById(R.id.item_transport01).performClick();
        Intent details = next(main);
        assertEquals("TD240501001", ((TransEntity) details.getSerializableExtra("tran")).getTransOrderDetailNo());
        // Building the order screen from the same intent checks that the serialized TransEntity
        // carries the publisher and the bill number.
        TransprtActivity order = Robolectric.buildActivity(TransprtActivity.class, details).setup().get();
        assertEquals("济南钢铁销售有限公司 WL240501001", text(order.getWindow().getDecorView(), R.id.pubUser) + " "
                + text(order.getWindow().getDecorView(), R.id.billNo));
        row.findViewById(R.id.btnArrive).performClick();
        Intent arrive = next(main);
        assertEquals(ArriveInfoActivity.class.getName(), arrive.getComponent().getClassName());
        assertEquals("0", arrive.getStringExtra("from"));

        // 查看更多 (no second page), then 查询 by the bill number the order shows
        View page = main.framgnet3.getView();
        ((View) ReflectionHelpers.getField(list, "mFooterView")).performClick();
        ((TextView) page.findViewById(R.id.bill_no)).setText("WL240501001");
        // The footer is reached by reflection on the list's mFooterView field; with no second page
        // the list keeps its rows. untilItHolds pairs the search click with the condition that
        // exactly one 待到货 row is left.
        untilItHolds("the order of that bill", () -> page.findViewById(R.id.search).performClick(),
                () -> rows(list) == 1 && "待到货".equals(text(row(list, 0), R.id.status)));
    }

    @Test
    public void aSecondReceiptUploadedFromTheRowShowsInTheList() throws Exception {
        // Edits the seed under the state object's lock before the list loads, so the row's
        // send_out button reads 二次上传.
        synchronized (server.data()) {
            find(server, "orders", "transOrderDetailNo", "TD240501001").addProperty("secondUploadFlag", "1");
        }
        ListView list = track("13800000001", 2);
        assertEquals("二次上传", text(row(list, 1), R.id.send_out));
        row(list, 1).findViewById(R.id.send_out).performClick();
        PhotoUploadActivity upload = Robolectric.buildActivity(PhotoUploadActivity.class, next(main)).setup().get();
        File photo = new File(Environment.getExternalStorageDirectory(), "second.jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9});
        RecyclerView grid = upload.findViewById(R.id.rv_image);
        // The grid is measured and laid out by hand so that findViewHolderForAdapterPosition(0)
        // can return the add tile's holder.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 480);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xiangce).performClick();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // next(upload) is the album request that the dialog started; its result hands back the
        // single file path.
        shadowOf(upload).receiveResult(next(upload), 1, new Intent().putStringArrayListExtra("imagepath", paths));
        upload.findViewById(R.id.tvText).performClick();
        waitUntil("the upload", upload::isFinishing);
        // the second upload tells the history to reload (refresh_History): the tab reloads when tapped
        main.findViewById(R.id.r3).performClick();
        waitUntil("the list's row after the upload", () -> "到货照片".equals(text(row(list, 1), R.id.send_out)));
        // The server records the second upload by moving secondUploadFlag from "1" to "2".
        assertEquals("2", str(find(server, "orders", "transOrderDetailNo", "TD240501001"), "secondUploadFlag"));
    }

    @Test
    public void aDriverChangesTheCarOfAnOrderNotYetTaken() {
        ListView list = track("13800000001", 2);
        // Only row 0 (TD240502001) offers 换车; row 1 hides the button.
        View button = row(list, 0).findViewById(R.id.item_trans_bt);
        assertEquals("换车", ((TextView) button).getText().toString());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_trans_bt).getVisibility());
        button.performClick();
        ChangeCarActivity change = Robolectric.buildActivity(ChangeCarActivity.class, next(main)).setup().get();
        ListView cars = change.findViewById(R.id.lvlist);
        waitUntil("the driver's cars", () -> rows(cars) == 2);
        // Picks the second of the driver's two cars, at position 1 with id 1; no row view is
        // passed.
        cars.performItemClick(null, 1, 1);
        confirmLatestDialog(R.id.content_update);

        // The row shows the new plate only after the change comes back from the server, where the
        // order now holds CAR003.
        waitUntil("the new car in the list", () -> "鲁A55555".equals(text(row(list, 0), R.id.tvCarNo)));
        assertEquals("CAR003", str(find(server, "orders", "transOrderDetailNo", "TD240502001"), "carCode"));
    }

    @Test
    public void aCarOwnerHandsAnOrderToTheOtherDriverOfHisCar() {
        ListView list = track("13800000005", 1);
        View button = row(list, 0).findViewById(R.id.item_trans_bt);
        assertEquals("转单", ((TextView) button).getText().toString());
        button.performClick();
        // The transfer dialog's spinner appears after the car's drivers load, so the wait checks
        // both the dialog and its spinner.
        waitUntil("the drivers of the car", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.trans_spinner) != null);
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner drivers = dialog.findViewById(R.id.trans_spinner);
        assertEquals("张伟", drivers.getAdapter().getItem(0));
        // The spinner's first driver, 张伟, fills trans_phone with 13800000001; the wait covers that
        // fill before 确定 is tapped.
        waitUntil("the driver picked", () -> "13800000001".equals(((TextView) dialog.findViewById(R.id.trans_phone)).getText().toString()));
        dialog.findViewById(R.id.bt2_queding).performClick();

        // The handed-over order leaves the owner's list, and its driverCode becomes U1001.
        waitUntil("the order gone from the list", () -> rows(list) == 0);
        assertEquals("转单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("U1001", str(find(server, "orders", "transOrderDetailNo", "TD240502002"), "driverCode"));
    }

    @Test
    public void aCarrierFiltersItsOrdersAndARowOpensDispatchDetailsAndLines() {
        ListView list = track("13900000002", 2);
        // a queued order (goodsOrderType "4"): its lines may get another driver
        row(list, 0).findViewById(R.id.Dispatch_detail).performClick();
        // Row 0's 调度单明细 opens DispatchDetailsActivity, which is built here to check its two lines:
        // the first line shows driver 张伟 with 20.
        DispatchDetailsActivity lines = Robolectric.buildActivity(DispatchDetailsActivity.class, next(main)).setup().get();
        ListView dispatched = lines.findViewById(R.id.Dispatch_detail_list);
        waitUntil("its lines", () -> rows(dispatched) == 2);
        assertEquals("张伟 20", text(row(dispatched, 0), R.id.trans_tv66) + " " + text(row(dispatched, 0), R.id.trans_tv88));
        assertEquals(View.VISIBLE, row(dispatched, 0).findViewById(R.id.bt_change_driver).getVisibility());
        View row = row(list, 1);
        assertEquals("生效", text(row, R.id.tvState));
        // The 生效 row's 调度 button passes its transport order code, TO240501001.
        row.findViewById(R.id.Dispatch).performClick();
        assertEquals("TO240501001", next(main).getStringExtra("transOrderCode"));
        row.findViewById(R.id.Dispatch_detail).performClick();
        assertEquals(DispatchDetailsActivity.class.getName(), next(main).getComponent().getClassName());
        row.findViewById(R.id.item_transportcarrier).performClick();
        assertEquals(CarrierDetailsActivity.class.getName(), next(main).getComponent().getClassName());

        // Each filter click reloads the list: 待装货 leaves TO240502001, 已装货 leaves TO240501001, and
        // 全部 shows three rows, one more than the first load showed.
        untilItHolds("待装货", () -> popup().getContentView().findViewById(R.id.ll_popmenu_book).performClick(),
                () -> rows(list) == 1 && "TO240502001".equals(text(row(list, 0), R.id.tvTransOrder)));
        untilItHolds("已装货", () -> popup().getContentView().findViewById(R.id.ll_isTi).performClick(),
                () -> rows(list) == 1 && "TO240501001".equals(text(row(list, 0), R.id.tvTransOrder)));
        untilItHolds("全部", () -> popup().getContentView().findViewById(R.id.ll_all).performClick(), () -> rows(list) == 3);

        // The suggestions are the company's cars loaded before the tab is tapped.
        View page = main.framgnet3.getView();
        AutoCompleteTextView car = page.findViewById(R.id.car_no);
        // The tab tap is retried until the car_no adapter holds the company's one plate.
        untilItHolds("the plate suggestions", () -> main.findViewById(R.id.r3).performClick(),
                () -> car.getAdapter() != null && car.getAdapter().getCount() == 1);
        car.setText("鲁A");
        ((TextView) page.findViewById(R.id.tvStartDate)).setText("2024年04月01日");
        ((TextView) page.findViewById(R.id.tvEndDate)).setText("2024年04月30日");
        // The 鲁A plate prefix and the 1 to 30 April range narrow the list to TO240420001 alone.
        untilItHolds("April's order", () -> page.findViewById(R.id.search).performClick(),
                () -> rows(list) == 1 && "TO240420001".equals(text(row(list, 0), R.id.tvTransOrder)));
    }

    @Test
    public void theCarrierDatesMustBeInOrder() {
        ListView list = track("13900000002", 2);
        View page = main.framgnet3.getView();
        ((TextView) page.findViewById(R.id.tvStartDate)).setText("2024年05月02日");
        ((TextView) page.findViewById(R.id.tvEndDate)).setText("2024年05月01日");
        // An end date one day before the start stops the search with a toast, and the two rows
        // loaded earlier stay.
        page.findViewById(R.id.search).performClick();
        assertEquals("结束时间小于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(list));
    }

    @Test
    public void aRefreshWhileOfflineLeavesTheListToReloadOnceOnline() {
        main = logInAs("13800000001");
        TrackFragment track = main.framgnet3;
        ListView list = track.getView().findViewById(R.id.fragment_transcom_list);
        // isLoading, read by reflection, must also be false, so the offline refresh and load-more
        // start only after the first load has ended.
        waitUntil("the driver's orders", () -> rows(list) == 2 && !(boolean) ReflectionHelpers.getField(track, "isLoading"));
        offline(() -> {
            track.onRefresh();
            track.onLoadMore();
        });
        // Offline, the calls only show the 网络不可用 toast and leave the list as it was.
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());

        synchronized (server.data()) {
            find(server, "orders", "transOrderDetailNo", "TD240501001").addProperty("secondUploadFlag", "1");
        }
        // Back online, onRefresh reloads from the server, so the row changed in the seed shows
        // 二次上传.
        track.onRefresh();
        waitUntil("the list reloaded", () -> rows(list) == 2 && "二次上传".equals(text(row(list, 1), R.id.send_out)));
    }

    @Test
    public void loadingMoreWhenTheFirstPageWasNotLoadedShowsTheList() {
        // The login is written straight to preferences and MainActivity is built offline, so the
        // tab's first page never loads.
        TransportFixtures.login("U1001");
        offline(() -> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get());
        TrackFragment track = main.framgnet3;
        ListView list = track.getView().findViewById(R.id.fragment_transcom_list);

        // The network is back and the user pulls the empty list up.
        track.onLoadMore();
        // Loading more without a first page still gives the list an adapter, with no rows in it.
        waitUntil("the list", () -> list.getAdapter() != null);
        assertEquals(0, rows(list));
    }

    @Test
    public void aDriversMenuHidesTheCarrierFiltersAndOpensTheDriversHistory() {
        track("13800000001", 2);
        PopupWindow menu = popup();
        // A driver's menu hides the carrier filters ll_popmenu_record and ll_popmenu_book, while
        // ll_history still opens HistoryActivity.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.ll_popmenu_record).getVisibility());
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.ll_popmenu_book).getVisibility());
        menu.getContentView().findViewById(R.id.ll_history).performClick();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, next(main)).setup().get();
        ListView list = history.findViewById(R.id.fragment_history_list);
        // The history holds the driver's one finished order.
        waitUntil("the driver's finished order", () -> rows(list) == 1);
    }
}
