/*
 * Checks the car-change screen opened for one dispatch line. It lists the driver's cars and
 * confirms the picked one in a dialog. It then finishes, and the server's order row carries the
 * new car's code and plate.
 */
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
        // TransportAdapter's 换车 button on the driver's row of seed order TD240502001 (待取单)
        ChangeCarActivity activity = Robolectric.buildActivity(ChangeCarActivity.class,
                new Intent().putExtra("transOrderNo", "TO240502001").putExtra("oldCarCoder", "CAR001")).setup().get();
        // The list fills from a request, so its rows are awaited before being read.
        ListView cars = activity.findViewById(R.id.lvlist);
        // the driver's cars as 我的车辆 lists them; CAR001, a car of the corp too, with the corp's type for it
        waitUntil("the driver's cars", () -> rows(cars) == 2);
        assertEquals("外协车", ((TextView) row(cars, 0).findViewById(R.id.tvChooseInfo)).getText().toString());
        assertEquals("鲁A55555", ((TextView) row(cars, 1).findViewById(R.id.tvChooseName)).getText().toString());

        // Clicking position 1 picks the second car, which opens the confirmation naming its plate.
        cars.performItemClick(null, 1, 1);
        assertEquals("确定更换为 鲁A55555 吗？", confirmLatestDialog(R.id.content_update));
        waitUntil("the change", activity::isFinishing);
        assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
        // The line is looked up by its detail number and must hold both the new code and the new
        // plate.
        JsonObject order = find(server, "orders", "transOrderDetailNo", "TD240502001");
        assertEquals("CAR003", str(order, "carCode"));
        assertEquals("鲁A55555", str(order, "carNo"));
    }
}
