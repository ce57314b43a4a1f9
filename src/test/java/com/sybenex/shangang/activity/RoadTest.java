/*
 * Exercises the route list and the route picker against the test server's "routes" array. Each
 * test opens the activities through Robolectric, waits on the server-backed list, drives taps, and
 * checks both what the screens show and what the server holds afterwards. pickThroughMsc chains
 * three screens: a tap on SelectoRoadActivity starts MscActivity for a result, and the test runs
 * that activity itself and hands its result back by hand. The userCode stored before each test is
 * the one the screens work with, so routesOfU1001 reads the server data filtered by that same
 * code.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** MyRoadActivity (我的常用路线) and SelectoRoadActivity (路线选择), as the driver U1001. */
public class RoadTest extends AppTest {

    @Before
    public void logIn() {
        // commit() writes synchronously, so the code is stored before setup() creates the activity
        // that reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("userCode", Context.MODE_PRIVATE)
                .edit().putString("userCode", "U1001").commit();
    }

    private List<JsonObject> routesOfU1001() {
        List<JsonObject> out = new ArrayList<>();
        // Iterates under the lock of the server's data object, so it does not run alongside other
        // code that locks the same object while changing its arrays.
        synchronized (server.data()) {
            server.data().getAsJsonArray("routes").forEach(e -> {
                // Keeps matching entries in server order, so index 0 is the route already on the
                // server and any added route follows it.
                if ("U1001".equals(e.getAsJsonObject().get("userCode").getAsString())) out.add(e.getAsJsonObject());
            });
        }
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Builds the child rows from the adapter so getChildAt has rows to return; positions count
        // from the first built row, which is adapter position 0 here.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    @Test
    public void listsTheRoutesAndDeletesOneFromItsRow() {
        MyRoadActivity activity = Robolectric.buildActivity(MyRoadActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.my_road_list);
        // The adapter is null until the first load, which the first check covers; the one existing
        // route makes a count of 1 mean the load finished.
        waitUntil("routes", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        // Each end of a route is split over three TextViews (province, city and district), so the
        // three texts are joined before comparing.
        assertEquals("山东省济南市历城区", text(row, R.id.form_Road1) + text(row, R.id.form_Road2) + text(row, R.id.form_Road3));
        assertEquals("山东省青岛市黄岛区", text(row, R.id.to_Road1) + text(row, R.id.to_Road2) + text(row, R.id.to_Road3));

        // The delete button sits in the row itself; the wait below covers both the server call and
        // the list reload that follows it.
        row.findViewById(R.id.bt).performClick();
        waitUntil("route deleted and list reloaded", () -> list.getAdapter().getCount() == 0);
        // Checks the server side too: the deletion reached the data, not only the adapter.
        assertTrue(routesOfU1001().isEmpty());
        assertEquals("删除", ShadowToast.getTextOfLatestToast());
    }

    /** Runs MscActivity from the intent SelectoRoadActivity started, picks the place, and hands the result back. */
    private void pickThroughMsc(SelectoRoadActivity selecto, int button, String prov, String city, String area) {
        // Each start or destination button starts MscActivity for a result; the shadow records the
        // request instead of launching it.
        selecto.findViewById(button).performClick();
        IntentForResult started = shadowOf(selecto).getNextStartedActivityForResult();
        assertEquals(MscActivity.class.getName(), started.intent.getComponent().getClassName());
        // Built from the recorded intent so MscActivity sees the same extras it would have had
        // from a real launch.
        MscActivity msc = Robolectric.buildActivity(MscActivity.class, started.intent).setup().get();
        int[] spinners = {R.id.id_province, R.id.id_city, R.id.id_district};
        // The first province's cascade ends with its areas: a pick made before could be overwritten by it.
        waitUntil("the first areas", () -> ((Spinner) msc.findViewById(R.id.id_district)).getCount() > 0);
        String[] names = {prov, city, area};
        // Each pick loads the next level; a late reply may reset a level, so a lost pick is made again
        // until all three have held for a moment.
        long settled = System.currentTimeMillis() + 500;
        // The condition returns false after each pick it makes, so only a poll where all three
        // spinners already match can succeed, and that poll must also come after the deadline,
        // which is fixed before the first pick, not after the last.
        waitUntil(prov + city + area, () -> {
            for (int i = 0; i < 3; i++) {
                Spinner spinner = msc.findViewById(spinners[i]);
                if (names[i].equals(spinner.getSelectedItem())) continue;
                // A level whose list does not yet contain the name is left alone and tried again
                // on the next poll.
                if (indexOf(spinner, names[i]) >= 0) spinner.setSelection(indexOf(spinner, names[i]));
                return false;
            }
            return System.currentTimeMillis() > settled;
        });
        msc.findViewById(R.id.btn_confirm).performClick();
        // receiveResult is given the same intent that was started, so the result reaches the
        // request SelectoRoadActivity made with it.
        shadowOf(selecto).receiveResult(started.intent, shadowOf(msc).getResultCode(), shadowOf(msc).getResultIntent());
    }

    private static int indexOf(Spinner spinner, String name) {
        // Compares each item with equals, so the spinner items must be the plain names; -1 when
        // the name is absent, including on an empty spinner.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) return i;
        }
        return -1;
    }

    @Test
    public void addsARoutePickedThroughTheRegionPickerAndTheListShowsIt() {
        ActivityController<MyRoadActivity> myRoad = Robolectric.buildActivity(MyRoadActivity.class, new Intent()).setup();
        ListView list = myRoad.get().findViewById(R.id.my_road_list);
        // Waiting for the existing route first means the later count of 2 can only come from the
        // new one.
        waitUntil("routes", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        myRoad.get().findViewById(R.id.forword_img).performClick();
        // The forward image starts SelectoRoadActivity with a plain start, not for a result;
        // building it from that intent matches what the app would launch.
        Intent next = shadowOf(myRoad.get()).getNextStartedActivity();
        SelectoRoadActivity selecto = Robolectric.buildActivity(SelectoRoadActivity.class, next).setup().get();

        pickThroughMsc(selecto, R.id.road01, "江苏省", "南京市", "秦淮区");
        pickThroughMsc(selecto, R.id.road02, "广东省", "广州市", "天河区");
        // The start's province and the destination's district are looked up in the whole window's
        // decor view.
        assertEquals("江苏省", text(selecto.getWindow().getDecorView(), R.id.province_tv));
        assertEquals("天河区", text(selecto.getWindow().getDecorView(), R.id.area_tv1));

        selecto.findViewById(R.id.submit_road).performClick();
        waitUntil("submitted", selecto::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // Index 1: the existing route stays first, so the new one follows it.
        JsonObject added = routesOfU1001().get(1);
        assertEquals("320104", added.get("fromAreaCode").getAsString());
        assertEquals("广州市", added.get("toCityName").getAsString());

        // Coming back to the list reloads it.
        myRoad.pause().stop().restart().start().resume();
        waitUntil("list reloaded", () -> list.getAdapter().getCount() == 2);
        assertEquals("南京市", text(row(list, 1), R.id.form_Road2));
    }

    @Test
    public void submittingWithoutAStartOrADestinationIsRefused() {
        SelectoRoadActivity selecto = Robolectric.buildActivity(SelectoRoadActivity.class, new Intent()).setup().get();
        // The refusal is read right after the tap without any wait, so the check runs before any
        // request.
        selecto.findViewById(R.id.submit_road).performClick();
        assertEquals("请选择起始地", ShadowToast.getTextOfLatestToast());

        pickThroughMsc(selecto, R.id.road01, "江苏省", "南京市", "秦淮区");
        selecto.findViewById(R.id.submit_road).performClick();
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
        // Still only the existing route: a refused submit stored nothing.
        assertEquals(1, routesOfU1001().size());
        assertFalse(selecto.isFinishing());
    }
}
