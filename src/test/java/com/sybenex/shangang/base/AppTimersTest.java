/*
 * Calls MyApplication's polling methods directly instead of waiting for its timers: getTuiSong and
 * getQueuing for the order notice and the spoken queue call, and thread() for location points.
 * Each test starts from a logged-in driver, stored both in the "userCode" preferences and on the
 * application's fields. The JSON arrays of server.data() are read and written under that object's
 * lock, because the app's background requests use the same data. The location comes from the
 * "shangang.location" system property, which is cleared after each test so it cannot leak into the
 * next one.
 */
package com.sybenex.shangang.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.HistoryLineActivity;
import com.sybenex.shangang.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/** What MyApplication's two timers do while a driver is logged in. */
public class AppTimersTest extends AppTest {

    private MyApplication app;

    @Before
    public void logIn() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // As LoginActivity keeps the user.
        app.getSharedPreferences("userCode", Context.MODE_PRIVATE).edit().putString("userCode", "U1001").commit();
        // The preference and the in-memory fields carry the same user, so code reading either one
        // sees U1001 as logged in.
        app.userCode = "U1001";
        app.flagLogin = true;
    }

    @After
    public void forgetLocation() {
        System.clearProperty("shangang.location");
    }

    /**
     * Copies the rows while holding the data's lock, so the caller iterates a snapshot while app
     * requests may still be changing the array.
     */
    private List<JsonObject> rows(String name) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server.data()) {
            server.data().getAsJsonArray(name).forEach(e -> rows.add(e.getAsJsonObject()));
        }
        return rows;
    }

    private void add(String name, String json) {
        synchronized (server.data()) {
            // JsonParser.parseString is lenient, so the single-quoted keys and values the tests
            // write are accepted.
            server.data().getAsJsonArray(name).add(JsonParser.parseString(json));
        }
    }

    @Test
    public void newOrdersRaiseTheNoticeWithItsSoundAndTheQueueIsReadAloud() {
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first poll only marks where the next one counts from.
        app.getTuiSong();
        // This wait only lets time pass: its condition becomes true after one second, whatever the
        // app does.
        long until = System.currentTimeMillis() + 1000;
        waitUntil("the first poll", () -> System.currentTimeMillis() > until);
        assertEquals(0, shadowOf(notices).getAllNotifications().size());

        // The one order added after the baseline poll is what the next poll must count.
        add("orders", "{transOrderDetailNo:'TD300101001',transOrderNo:'TO300101001',driverCode:'U1001',corpCode:'CORP01',"
                + "status:'3',createTime:'2030-01-01 08:00:00'}");
        // The push timer's work, as its handler runs it every 10 s; the queue notice is the seed's.
        app.getTuiSong();
        app.getQueuing();
        waitUntil("the notice", () -> shadowOf(notices).getAllNotifications().size() == 1);
        Notification notice = shadowOf(notices).getAllNotifications().get(0);
        // The title carries the count of new orders, so one added row shows as 1.
        assertEquals("您有1个新的货源单", notice.extras.getString(Notification.EXTRA_TITLE));
        // Waits for a TextToSpeech instance, which may only be created after the poll, and
        // compares its last spoken text as the shadow reports it, brackets included.
        waitUntil("the queue read aloud", () -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
                && "[\"请鲁A12345到3号门排队\"]".equals(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()));
    }

    @Test
    public void eachLocationFixIsSentAndTheOrdersTraceDrawsIt() {
        // As GrapItemActivity keeps the order the driver carries.
        SharedPreferencesUtil.getInstanceSharedUtils().saveDingWei_grap("TD240501001", app);
        // The saved order number, carCode and carNo are what each sent point is tagged with; the
        // check below reads goodsOrderNo back.
        app.goodsOrderNo = "TD240501001";
        app.carCode = "CAR001";
        app.carNo = "鲁A12345";
        // The location timer starts the client every two minutes; each start brings one fix.
        System.setProperty("shangang.location", "36.6512,117.1201,山东省济南市历下区");
        // The property changes between calls, so each thread() call yields a distinct point, and
        // waiting on the row count after each call keeps the two points in order.
        app.thread();
        waitUntil("the first point", () -> rows("locations").size() == 1);
        System.setProperty("shangang.location", "36.0671,120.3826,山东省青岛市市南区");
        app.thread();
        waitUntil("the second point", () -> rows("locations").size() == 2);
        JsonObject last = rows("locations").get(1);
        // posX takes the longitude (120.3826) and posY the latitude (36.0671), the reverse of the
        // property's latitude,longitude order.
        assertEquals("U1001 120.3826 36.0671 TD240501001", last.get("userCode").getAsString() + " "
                + last.get("posX").getAsString() + " " + last.get("posY").getAsString() + " " + last.get("goodsOrderNo").getAsString());

        // The trace screen loads the points stored under the same order number.
        HistoryLineActivity line = Robolectric.buildActivity(HistoryLineActivity.class,
                new Intent(app, HistoryLineActivity.class).putExtra("transDetailOrderCode", "TD240501001")).setup().get();
        BaiduMap map = ((MapView) line.findViewById(R.id.mapView)).getMap();
        // The map's overlays are polled because the trace comes from an asynchronous request.
        waitUntil("the trace drawn", () -> map.overlays.stream().anyMatch(o -> o instanceof Polyline));
        Polyline trace = (Polyline) map.overlays.stream().filter(o -> o instanceof Polyline).findFirst().get();
        assertEquals(2, trace.points.size());
        // The second polyline point is the later location, so the trace keeps the order in which
        // the points were sent.
        assertEquals(120.3826, trace.points.get(1).longitude, 1e-9);
    }
}
