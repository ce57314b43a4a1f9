/*
 * Tests the order history screen for driver U1001 and carrier U2001, and the screens it leads to.
 * `open` logs in through TransportFixtures and waits until the list holds the expected number of
 * rows. Each later screen is built from the intent the previous one started (`next`), so the
 * chains history → details → route map and history → carrier details → phone call follow the app's
 * own navigation. The map test reads the `overlays` and `markerClickListener` fields of BaiduMap
 * directly. Other tests cover loading more after an offline first load, filtering a carrier's
 * orders by plate and dates, date validation and receipt images.
 */
package com.sybenex.shangang.activity;

import static com.sybenex.shangang.activity.TransportFixtures.confirmLatestDialog;
import static com.sybenex.shangang.activity.TransportFixtures.next;
import static com.sybenex.shangang.activity.TransportFixtures.row;
import static com.sybenex.shangang.activity.TransportFixtures.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HistoryActivityTest extends AppTest {

    private HistoryActivity history;
    private ListView list;

    /** TrackFragment's 历史 button starts it without extras, for whoever is logged in. */
    private void open(String userCode, int rows) {
        TransportFixtures.login(userCode);
        history = Robolectric.buildActivity(HistoryActivity.class, new Intent()).setup().get();
        list = history.findViewById(R.id.fragment_history_list);
        // The list fills only after the server replies, so this polls for the row count.
        waitUntil("the history", () -> rows(list) == rows);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aDriversFinishedOrderOpensItsDetailsAndItsTraceOnTheMap() {
        // Adds route points for TD240420001 to the server before the screens open, so the line
        // screen has a trace to draw.
        TransportFixtures.reportRoute(server, "TD240420001");
        open("U1001", 1);
        View order = row(list, 0);
        assertEquals("完成", text(order, R.id.status));
        assertEquals("螺纹钢", text(order, R.id.trans_tv55));
        order.findViewById(R.id.history_details).performClick();

        HistoryDetailsActivity details = Robolectric.buildActivity(HistoryDetailsActivity.class, next(history)).setup().get();
        View screen = details.getWindow().getDecorView();
        assertEquals("TD240420001", text(screen, R.id.trans_order_no));
        assertEquals("包车价：", text(screen, R.id.tv_dan_zong));
        assertEquals("5600", text(screen, R.id.itemPrice_track));
        details.findViewById(R.id.bt_track_roadLine).performClick();

        HistoryLineActivity line = Robolectric.buildActivity(HistoryLineActivity.class, next(details)).setup().get();
        BaiduMap map = ((MapView) line.findViewById(R.id.mapView)).getMap();
        // Three overlays: index 1 is a marker at latitude 35.96, and index 2 is a two-point
        // polyline. Clicking the marker toasts its address.
        waitUntil("the trace drawn", () -> map.overlays.size() == 3);
        assertEquals(35.96, ((Marker) map.overlays.get(1)).position.latitude, 1e-9);
        assertEquals(2, ((Polyline) map.overlays.get(2)).points.size());
        map.markerClickListener.onMarkerClick((Marker) map.overlays.get(1));
        assertEquals("青岛市黄岛区", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingMoreWhenTheFirstPageWasNotLoadedShowsTheList() {
        TransportFixtures.login("U1001");
        // The build runs with the server unreachable, so the first page fails and the list is left
        // without an adapter.
        offline(() -> history = Robolectric.buildActivity(HistoryActivity.class, new Intent()).setup().get());
        list = history.findViewById(R.id.fragment_history_list);

        // The network is back and the user pulls the empty list up.
        history.onLoadMore();
        waitUntil("the list", () -> list.getAdapter() != null);
        assertEquals(0, rows(list));
    }

    @Test
    public void aCarrierFindsItsOrdersByCarAndDates() {
        // A second CORP01 car, whose plate the search field can suggest.
        TransportFixtures.add(server, "cars", "{carCode:'CAR002',carNo:'鲁A54321',corpCode:'CORP01',carWeight:'40',carType:'1'}");
        // Each yymmdd string yields both codes and the creation time; for example, "240410" gives
        // TO240410001, TD240410001 and "20" + "24" + "-04-10" = "2024-04-10 08:00:00".
        for (String day : new String[] {"240410", "240320"}) { // the car's orders of April and of March
            TransportFixtures.add(server, "transOrders", "{transOrderCode:'TO" + day + "001',corpCode:'CORP01',status:'2',"
                    + "itemName:'线材',itemWeight:'20',itemRemaindWeight:'0',itemPriceType:'1',createTime:'20" + day.substring(0, 2)
                    + "-" + day.substring(2, 4) + "-" + day.substring(4) + " 08:00:00'}");
            // Both details share one creation time, so only the transport orders' dates (April 10
            // and March 20) can separate them in the date search.
            TransportFixtures.add(server, "orders", "{transOrderDetailNo:'TD" + day + "001',transOrderNo:'TO" + day + "001',"
                    + "driverCode:'U1001',corpCode:'CORP01',carCode:'CAR002',carNo:'鲁A54321',status:'9',createTime:'2024-01-01 09:00:00'}");
        }
        // Three rows: the carrier's seeded order plus the two added above.
        open("U2001", 3);

        AutoCompleteTextView carNo = history.findViewById(R.id.car_no);
        waitUntil("the plates", () -> carNo.getAdapter() != null);
        // The partial plate "5432" narrows the suggestions to the one matching plate.
        carNo.setText("5432");
        waitUntil("the plate suggested", () -> carNo.getAdapter().getCount() == 1);
        // Tapping the suggestion puts its text in the field, then tells the field's item listener.
        carNo.setText(carNo.getAdapter().getItem(0).toString());
        carNo.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("鲁A54321", carNo.getText().toString());
        // The month is zero-based as in DatePicker, so 3 is April, shown as 2024年04月01日. The range
        // April 1–30 keeps TO240410001 and drops the March order.
        pickDate(R.id.tvStartDate, 2024, 3, 1);
        pickDate(R.id.tvEndDate, 2024, 3, 30);
        assertEquals("2024年04月01日", text(history.getWindow().getDecorView(), R.id.tvStartDate));
        history.findViewById(R.id.search).performClick();

        waitUntil("the orders of that car", () -> rows(list) == 1);
        assertEquals("TO240410001", text(row(list, 0), R.id.tvTransOrder));
    }

    private void pickDate(int id, int year, int month, int day) {
        history.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending tasks so the picker's date listener has updated the field
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusesAnEndDateBeforeTheStartDate() {
        open("U2001", 1);
        ((TextView) history.findViewById(R.id.tvStartDate)).setText("2024年05月02日");
        ((TextView) history.findViewById(R.id.tvEndDate)).setText("2024年05月01日");
        history.findViewById(R.id.search).performClick();
        assertEquals("结束时间小于开始时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCarriersOrderShowsItsDetailsAndCallsAContact() {
        open("U2001", 1);
        row(list, 0).findViewById(R.id.item_transportcarrier).performClick();
        CarrierDetailsActivity details = Robolectric.buildActivity(CarrierDetailsActivity.class, next(history)).setup().get();
        View screen = details.getWindow().getDecorView();
        assertEquals("TO240420001", text(screen, R.id.track_number));
        assertEquals("包  车  价：", text(screen, R.id.tv_UnitPrice));
        assertEquals("5600", text(screen, R.id.itemPrice_track));
        assertEquals("0", text(screen, R.id.surplusWeight_track01));

        details.findViewById(R.id.trans_phone2).performClick();
        // `confirmLatestDialog` returns the number shown in `content_phone` and accepts the
        // dialog; the next started intent is then the call to that number.
        assertEquals("13700000002", confirmLatestDialog(R.id.content_phone));
        assertEquals("tel:13700000002", next(details).getDataString());
    }

    @Test
    public void receiptImagesOpenOneByOne() {
        open("U1001", 1);
        row(list, 0).findViewById(R.id.btSign).performClick();
        Intent photo = next(history);
        // The receipt button passes the first receipt image's URL as the `path` extra.
        assertEquals("http://files.example/file/seed-td240420001-receipt.jpg", photo.getStringExtra("path"));
        PhotoActivity viewer = Robolectric.buildActivity(PhotoActivity.class, photo).setup().get();
        assertEquals("图片查看", text(viewer.getWindow().getDecorView(), R.id.actionbar_text));

        SignReceiptPhotoActivity receipts = Robolectric.buildActivity(SignReceiptPhotoActivity.class,
                new Intent().putExtra("path", "http://files.example/file/f9.jpg,http://files.example/file/f10.jpg")).setup().get();
        androidx.recyclerview.widget.RecyclerView grid = receipts.findViewById(R.id.rv_trans_image);
        // Measuring and laying out makes the RecyclerView bind its view holders; without this,
        // `findViewHolderForAdapterPosition` finds none.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 480);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Tapping the second image opens the viewer with that image's own URL.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image).performClick();
        assertEquals("http://files.example/file/f10.jpg", next(receipts).getStringExtra("path"));
    }
}
