/*
 * Covers the dispatch-details screen, which lists a transport order's lines with a revoke and a
 * change-driver button per row. Before each test a second line, not yet picked up, is added next
 * to the seeded line that is already loaded, so the list opens with two rows. The tests revoke the
 * new line, fail to revoke the loaded one, or move the new line to another driver through
 * DriverActivity. They then read orders, revokedOrders and transOrders back from the server.
 */
package com.sybenex.shangang.activity;

import static com.sybenex.shangang.activity.TransportFixtures.confirmLatestDialog;
import static com.sybenex.shangang.activity.TransportFixtures.find;
import static com.sybenex.shangang.activity.TransportFixtures.next;
import static com.sybenex.shangang.activity.TransportFixtures.row;
import static com.sybenex.shangang.activity.TransportFixtures.rows;
import static com.sybenex.shangang.activity.TransportFixtures.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.TransEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DispatchDetailsActivityTest extends AppTest {

    /**
     * Both fields are set by open and used by the tests after it.
     */
    private DispatchDetailsActivity details;
    private ListView lines;

    @Before
    public void dispatchedLine() {
        TransportFixtures.login("U2001");
        // A second line of TO240501001, not yet picked up, as submitCompanyOrder leaves it.
        TransportFixtures.add(server, "orders", "{transOrderDetailNo:'TD240501002',transOrderNo:'TO240501001',goodsOrderNo:'GO240501001',"
                + "driverCode:'U1001',driverName:'张伟',corpCode:'CORP01',carCode:'CAR001',carNo:'鲁A12345',status:'2',"
                + "itemWeight:'10',itemQuantity:'2',createTime:'2024-05-02 08:00:00'}");
    }

    /** The 调度单明细 button of the carrier's track list row opens the lines. */
    private void open(TransEntity tran) {
        // The intent comes from the details button of the same track row the dispatch tests use.
        details = Robolectric.buildActivity(DispatchDetailsActivity.class,
                TransportFixtures.trackRowButton(tran, R.id.Dispatch_detail)).setup().get();
        lines = details.findViewById(R.id.Dispatch_detail_list);
        waitUntil("the dispatch lines", () -> rows(lines) == 2);
    }

    @Test
    public void revokesALineAndItsWeightGoesBackToTheOrder() {
        open(TransportFixtures.companyOrder());
        // Row 1 is the added line; row 0 is the seeded, already loaded one.
        View line = row(lines, 1);
        assertEquals("TD240501002", ((TextView) line.findViewById(R.id.trans_tv22)).getText().toString());
        assertEquals("待取单", ((TextView) line.findViewById(R.id.status)).getText().toString());
        line.findViewById(R.id.bt_revoke).performClick();
        assertEquals("确定撤销吗？", confirmLatestDialog(R.id.content_update));

        // After the revoke the list reloads with one row.
        waitUntil("the list again", () -> rows(lines) == 1);
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        assertNull(find(server, "orders", "transOrderDetailNo", "TD240501002"));
        assertEquals("TO240501001", str(find(server, "revokedOrders", "transOrderDetailNo", "TD240501002"), "transOrderNo"));
        // The line moves from orders to revokedOrders, and its weight returns: 30 + 10 = 40
        // remaining.
        assertEquals("40", str(find(server, "transOrders", "transOrderCode", "TO240501001"), "itemRemaindWeight"));
    }

    @Test
    public void aLoadedLineIsNotRevoked() {
        open(TransportFixtures.companyOrder());
        row(lines, 0).findViewById(R.id.bt_revoke).performClick(); // TD240501001 is on its way (待到货)
        // The dialog is accepted, so the refusal comes after confirming, and the remaining weight
        // stays 30.
        confirmLatestDialog(R.id.content_update);
        waitUntil("the refusal", () -> "该调度单已装货，不能撤销".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("30", str(find(server, "transOrders", "transOrderCode", "TO240501001"), "itemRemaindWeight"));
    }

    @Test
    public void givesALineAnotherDriver() {
        // A third driver of the same corp, so the driver list shows three rows with the new one
        // last.
        TransportFixtures.add(server, "drivers", "{userCode:'U1002',userName:'李明',phone:'13800000003',corpCode:'CORP01',userType:'1'}");
        TransEntity tran = TransportFixtures.companyOrder();
        tran.setFangShi("4"); // queued orders keep their lines: only the driver may change
        open(tran);
        row(lines, 1).findViewById(R.id.bt_change_driver).performClick();
        // The button closes the details screen and starts DriverActivity, built below from its
        // intent.
        assertTrue(details.isFinishing());

        DriverActivity drivers = Robolectric.buildActivity(DriverActivity.class, next(details)).setup().get();
        ListView list = drivers.findViewById(R.id.lvlist);
        waitUntil("the corp's drivers", () -> rows(list) == 3);
        assertEquals("李明-13800000003", ((TextView) row(list, 2).findViewById(R.id.tvChooseName)).getText().toString());
        // Picking row 2 reassigns the line; both the driver code and the name change on the server
        // row.
        list.performItemClick(null, 2, 2);
        waitUntil("the change", drivers::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("U1002", str(find(server, "orders", "transOrderDetailNo", "TD240501002"), "driverCode"));
        assertEquals("李明", str(find(server, "orders", "transOrderDetailNo", "TD240501002"), "driverName"));
    }
}
