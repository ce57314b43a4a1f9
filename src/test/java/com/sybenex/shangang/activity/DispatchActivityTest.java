/*
 * Walks a carrier's dispatch of a transport order across three screens. DispatchActivity starts
 * CarListActivity; a pick there starts DriverActivity, whose pick hands the car and driver back to
 * the waiting dispatch screen. Robolectric only records started intents, so each next screen is
 * built from the intent the previous one started. The tests check the reduced remaining weight and
 * pieces, the new dispatch line, the client-side refusals that keep the order unchanged, and the
 * empty-result messages of both searches.
 */
package com.sybenex.shangang.activity;

import static com.sybenex.shangang.activity.TransportFixtures.find;
import static com.sybenex.shangang.activity.TransportFixtures.next;
import static com.sybenex.shangang.activity.TransportFixtures.rows;
import static com.sybenex.shangang.activity.TransportFixtures.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.Car;
import com.sybenex.shangang.entity.Driver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DispatchActivityTest extends AppTest {

    /** The carrier's track list row of TO240501001: its 调度 button starts DispatchActivity. */
    private DispatchActivity openDispatch() {
        TransportFixtures.login("U2001");
        Intent intent = TransportFixtures.trackRowButton(TransportFixtures.companyOrder(), R.id.Dispatch);
        return Robolectric.buildActivity(DispatchActivity.class, intent).setup().get();
    }

    @Test
    public void picksACarAndADriverAndTheServerHoldsTheDispatch() {
        DispatchActivity dispatch = openDispatch();
        // The weight field opens with the order's remaining weight of 30.
        assertEquals("30", ((EditText) dispatch.findViewById(R.id.etWeight)).getText().toString());

        dispatch.findViewById(R.id.tvCar).performClick();
        CarListActivity cars = Robolectric.buildActivity(CarListActivity.class, next(dispatch)).setup().get();
        ListView carList = cars.findViewById(R.id.lvlist);
        waitUntil("the corp's cars", () -> rows(carList) == 1);
        carList.performItemClick(null, 0, 0);
        // Picking a car closes the car list, and its started intent builds the driver list.
        assertTrue(cars.isFinishing());

        DriverActivity drivers = Robolectric.buildActivity(DriverActivity.class, next(cars)).setup().get();
        ListView driverList = drivers.findViewById(R.id.lvlist);
        waitUntil("the corp's drivers", () -> rows(driverList) == 2);
        driverList.performItemClick(null, 0, 0);
        // The choice comes back asynchronously, so the plate appearing on the dispatch screen
        // marks its arrival.
        waitUntil("the choice back", () -> "鲁A12345".equals(text(dispatch, R.id.tvCar)));
        assertEquals("张伟-13800000001", text(dispatch, R.id.tvDriver));

        ((EditText) dispatch.findViewById(R.id.etWeight)).setText("12.5");
        ((EditText) dispatch.findViewById(R.id.etNumber)).setText("4");
        dispatch.findViewById(R.id.onclick_layout_right).performClick();
        waitUntil("the dispatch", dispatch::isFinishing);
        assertEquals("调度成功", ShadowToast.getTextOfLatestToast());
        // Remaining amounts drop by what was dispatched: weight 30 − 12.5 = 17.5 and pieces 10 − 4
        // = 6, where 10 is the count the refusal test shows unchanged.
        JsonObject order = find(server, "transOrders", "transOrderCode", "TO240501001");
        assertEquals("17.5", str(order, "itemRemaindWeight"));
        assertEquals("6", str(order, "itemRemaindQuantity"));
        // The new line is found by its weight of 12.5 and carries this order, driver and car with
        // status 2.
        JsonObject line = find(server, "orders", "itemWeight", "12.5");
        assertNotNull(line);
        assertEquals("TO240501001", str(line, "transOrderNo"));
        assertEquals("U1001", str(line, "driverCode"));
        assertEquals("CAR001", str(line, "carCode"));
        assertEquals("2", str(line, "status"));
    }

    @Test
    public void refusesToSubmitWithoutADriverMoreThanTheRemainingWeightOrAPieceCountThatIsNoNumber() {
        DispatchActivity dispatch = openDispatch();
        dispatch.findViewById(R.id.onclick_layout_right).performClick();
        assertEquals("请选选择司机！", ShadowToast.getTextOfLatestToast());

        // DriverActivity's "disfresh" broadcast hands over the driver and the car.
        Driver driver = new Driver();
        driver.setUserCode("U1001");
        driver.setUserName("张伟-13800000001");
        // The broadcast skips the list screens; the main looper must run so the receiver stores
        // the choice before the next submit.
        dispatch.sendBroadcast(new Intent("disfresh").putExtra("driverbean", driver)
                .putExtra("carbean", new Car("CAR001", "鲁A12345", "0")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) dispatch.findViewById(R.id.etWeight)).setText("30.5");
        dispatch.findViewById(R.id.onclick_layout_right).performClick();
        // 30.5 is more than the remaining 30, so the submit is refused.
        assertEquals("输入重量大于剩余重量,请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) dispatch.findViewById(R.id.etWeight)).setText("12.5");
        ((EditText) dispatch.findViewById(R.id.etNumber)).setText(".");
        dispatch.findViewById(R.id.onclick_layout_right).performClick();
        assertEquals("请输入正确的件数", ShadowToast.getTextOfLatestToast());
        JsonObject order = find(server, "transOrders", "transOrderCode", "TO240501001");
        // Neither refused submit reached the server: the order still holds 30 and 10.
        assertEquals("30 10", str(order, "itemRemaindWeight") + " " + str(order, "itemRemaindQuantity"));
    }

    @Test
    public void aSearchThatFindsNothingEmptiesTheList() {
        DispatchActivity dispatch = openDispatch();
        dispatch.findViewById(R.id.tvCar).performClick();
        CarListActivity cars = Robolectric.buildActivity(CarListActivity.class, next(dispatch)).setup().get();
        ListView carList = cars.findViewById(R.id.lvlist);
        waitUntil("the corp's cars", () -> carList.getCount() == 1);
        ((EditText) cars.findViewById(R.id.etDriverName)).setText("京Z");
        cars.findViewById(R.id.tvSelect).performClick();
        waitUntil("no car", () -> "您没有车辆可以再调度".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, carList.getCount());

        // The driver list is opened directly with a car extra to run its own search.
        DriverActivity drivers = Robolectric.buildActivity(DriverActivity.class,
                new Intent().putExtra("carbean", new Car("CAR001", "鲁A12345", "0"))).setup().get();
        ListView driverList = drivers.findViewById(R.id.lvlist);
        waitUntil("the corp's drivers", () -> driverList.getCount() == 2);
        ((EditText) drivers.findViewById(R.id.etDriverName)).setText("无名");
        drivers.findViewById(R.id.tvSelect).performClick();
        waitUntil("no driver", () -> "您没有司机可以再调度".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, driverList.getCount());
    }

    private static String text(DispatchActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
