package com.sybenex.shangang.activity;

import static com.sybenex.shangang.activity.TransportFixtures.confirmLatestDialog;
import static com.sybenex.shangang.activity.TransportFixtures.find;
import static com.sybenex.shangang.activity.TransportFixtures.row;
import static com.sybenex.shangang.activity.TransportFixtures.rows;
import static com.sybenex.shangang.activity.TransportFixtures.str;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangeCarActivityTest extends AppTest {

    @Test
    public void theOrderCarriesTheCarPicked() {
        TransportFixtures.login("U1001");
        TransportFixtures.add(server, "cars", "{carCode:'CAR002',carNo:'鲁A54321',corpCode:'CORP01',driverCode:'U1001',carWeight:'40',carType:'0'}");
        // TransportAdapter's 换车 button on the driver's row of seed order TD240501001
        ChangeCarActivity activity = Robolectric.buildActivity(ChangeCarActivity.class,
                new Intent().putExtra("transOrderNo", "TO240501001").putExtra("oldCarCoder", "CAR001")).setup().get();
        ListView cars = activity.findViewById(R.id.lvlist);
        waitUntil("the driver's cars", () -> rows(cars) == 2);
        assertEquals("鲁A54321", ((TextView) row(cars, 1).findViewById(R.id.tvChooseName)).getText().toString());

        cars.performItemClick(null, 1, 1);
        assertEquals("确定更换为 鲁A54321 吗？", confirmLatestDialog(R.id.content_update));
        waitUntil("the change", activity::isFinishing);
        assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = find(server, "orders", "transOrderDetailNo", "TD240501001");
        assertEquals("CAR002", str(order, "carCode"));
        assertEquals("鲁A54321", str(order, "carNo"));
    }
}
