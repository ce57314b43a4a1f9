/*
 * Drives AbnormalReporteActivity against the test server's exceptionReports list. One test submits
 * a new report, then reopens the same bill and finds it read-only. Another confirms a report
 * seeded into the server data, and the last checks that an empty reason is refused on the phone.
 * Every screen is built from an Intent carrying billNo, title and intentFlag. Each test touches
 * the form only after open sees tvTime filled.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sybenex.shangang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AbnormalReporteActivityTest extends ScreenTest {

    /**
     * Runs the activity through setup with the given Intent and returns it once tvTime has text.
     * That happens even for a bill with no report yet, as the first open in the first test shows.
     */
    private static AbnormalReporteActivity open(Intent intent) {
        AbnormalReporteActivity activity = Robolectric.buildActivity(AbnormalReporteActivity.class, intent).setup().get();
        waitUntil("report loaded", () -> ((TextView) activity.findViewById(R.id.tvTime)).length() > 0);
        return activity;
    }

    /**
     * Both tests that use this Intent see tvSubmit visible on a first open, and the second open in
     * the first test sees it hidden. So the server's data, not these extras alone, picks the form.
     */
    private static Intent report() {
        return new Intent().putExtra("billNo", "TO240501001").putExtra("title", "异常上报").putExtra("intentFlag", "2");
    }

    private static String text(AbnormalReporteActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void submitsANewReportWhichThenLoadsReadOnly() {
        AbnormalReporteActivity activity = open(report());
        assertEquals("异常上报", text(activity, R.id.actionbar_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSubmit).getVisibility());
        ((EditText) activity.findViewById(R.id.etReason)).setText("货物在途中受潮");
        activity.findViewById(R.id.tvSubmit).performClick();
        // The server list is read only after the activity finishes, so the record checked is the
        // one this click sent.
        waitUntil("submitted", activity::isFinishing);

        // The list starts empty in this test, so entry 0 is the new report; each role field must
        // arrive as exactly these strings.
        JsonObject saved = list("exceptionReports").get(0).getAsJsonObject();
        assertEquals("货物在途中受潮", saved.get("exceptionDescription").getAsString());
        assertEquals("2", saved.get("nowRoleName").getAsString());
        assertEquals("0", saved.get("dispatched").getAsString());
        assertEquals("3", saved.get("roleName").getAsString());

        // The same Intent now finds a stored report for the bill. The screen hides tvSubmit and
        // shows the stored reason, and its time equals the record's createTime.
        AbnormalReporteActivity again = open(report());
        assertEquals(View.GONE, again.findViewById(R.id.tvSubmit).getVisibility());
        assertEquals("货物在途中受潮", text(again, R.id.etReason));
        assertEquals(saved.get("createTime").getAsString(), text(again, R.id.tvTime));
    }

    @Test
    public void confirmsAnExistingReport() {
        // The seeded report starts with confirmed "0", and it is added while holding the server
        // data object's monitor.
        synchronized (server.data()) {
            list("exceptionReports").add(JsonParser.parseString("{orderNumber:'TO240501001',exceptionDescription:'车辆故障，晚到两小时',"
                    + "nowRoleName:'2',dispatched:'0',roleName:'3',createTime:'2024-05-01 15:00:00',confirmed:'0'}"));
        }
        // intentFlag "3" with evaluationStatus "0" is the combination this test opens for
        // confirming; the reason extra matches the seeded text.
        Intent intent = new Intent().putExtra("billNo", "TO240501001").putExtra("title", "确认上报").putExtra("intentFlag", "3")
                .putExtra("evaluationStatus", "0").putExtra("exceptionDescription", "车辆故障，晚到两小时");
        AbnormalReporteActivity activity = open(intent);
        assertEquals("车辆故障，晚到两小时", text(activity, R.id.etReason));
        activity.findViewById(R.id.tvSubmit).performClick();
        waitUntil("confirmed", activity::isFinishing);

        JsonObject report = list("exceptionReports").get(0).getAsJsonObject();
        // Confirming changes the seeded record in place: entry 0 now has confirmed "1" and a
        // confirmRoleName.
        assertEquals("1", report.get("confirmed").getAsString());
        assertEquals("3", report.get("confirmRoleName").getAsString());
    }

    @Test
    public void anEmptyReasonIsRefused() {
        AbnormalReporteActivity activity = open(report());
        // Nothing is typed, so the check happens on the click itself: the toast is there at once,
        // and the list stays empty.
        activity.findViewById(R.id.tvSubmit).performClick();
        assertEquals("异常原因不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(list("exceptionReports").isEmpty());
    }
}
