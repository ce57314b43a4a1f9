/*
 * Tests MscActivity, a cascading province, city and area picker fed from the server's `provinces`
 * data. `seedAndOpen` adds a Xinjiang province with two cities, one with two areas and one with
 * none, and waits for the initial cascade to settle. `pick` selects a name and selects it again
 * whenever a late reply resets the spinner. `quiet` waits half a second so replies still on their
 * way land before the next step. `confirm` presses confirm, checks result code 1 and returns the
 * result intent, whose extras hold the chosen names and codes.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class MscActivityTest extends AppTest {

    private MscActivity activity;

    private void seedAndOpen() {
        provinces().add(JsonParser.parseString(
                "{provCode:'650000',provName:'新疆维吾尔自治区',cities:["
                        + "{cityCode:'650100',cityName:'乌鲁木齐市',areas:[{areaCode:'650102',areaName:'天山区'},{areaCode:'650103',areaName:'沙依巴克区'}]},"
                        + "{cityCode:'650200',cityName:'克拉玛依市',areas:[]}]}"));
        // SelectoRoadActivity starts it with a plain intent and reads the result.
        activity = Robolectric.buildActivity(MscActivity.class, new Intent()).setup().get();
        // One spinner entry per province on the server, including the one just added.
        waitUntil("provinces", () -> spinner(R.id.id_province).getCount() == provinces().size());
        // The first province's cascade ends with its first city's areas; a later pick must not race it.
        waitUntil("first areas", () -> indexOf(spinner(R.id.id_district), "东城区") >= 0);
    }

    private JsonArray provinces() {
        return server.data().getAsJsonArray("provinces");
    }

    private Spinner spinner(int id) {
        return activity.findViewById(id);
    }

    /** Selects the name once it is listed; a late reply that resets the spinner is picked over again. */
    private void pick(int id, String name) {
        Spinner spinner = spinner(id);
        waitUntil(name, () -> {
            // Returns false right after selecting, so the next poll checks again. It returns true
            // only when the name is listed and already selected; a name never listed keeps it
            // false.
            int i = indexOf(spinner, name);
            if (i >= 0 && !name.equals(spinner.getSelectedItem())) {
                spinner.setSelection(i);
                return false;
            }
            return i >= 0;
        });
        quiet();
    }

    /** Lets the replies still on their way arrive. */
    private static void quiet() {
        // The deadline is fixed once, so the predicate turns true 500 ms after the call.
        long until = System.currentTimeMillis() + 500;
        waitUntil("replies", () -> System.currentTimeMillis() > until);
    }

    private static int indexOf(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matching is by `String.equals` against the item object, so only an item equal to the
            // exact name string counts.
            if (name.equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    private Intent confirm() {
        activity.findViewById(R.id.btn_confirm).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    @Test
    public void picksProvinceCityAndAreaAndHandsThemBack() {
        seedAndOpen();
        pick(R.id.id_province, "新疆维吾尔自治区");
        // Waiting for Xinjiang's first areas and then staying quiet keeps a late area reply from
        // undoing the district pick that follows.
        waitUntil("Xinjiang's areas", () -> indexOf(spinner(R.id.id_district), "天山区") >= 0);
        quiet();
        pick(R.id.id_district, "沙依巴克区");

        Intent result = confirm();
        assertEquals("新疆维吾尔自治区", result.getStringExtra("proviceName"));
        assertEquals("乌鲁木齐市", result.getStringExtra("citiesName"));
        assertEquals("沙依巴克区", result.getStringExtra("areaName"));
        assertEquals("650000", result.getStringExtra("provCode"));
        assertEquals("650100", result.getStringExtra("cityCode"));
        assertEquals("650103", result.getStringExtra("areaCode"));
    }

    @Test
    public void aCityWithoutAreasHandsBackEmptyAreaFields() {
        seedAndOpen();
        pick(R.id.id_province, "新疆维吾尔自治区");
        // The first city's areas come first; then the second city, which has none, clears them.
        waitUntil("first city's areas", () -> indexOf(spinner(R.id.id_district), "天山区") >= 0);
        quiet();
        pick(R.id.id_city, "克拉玛依市");
        // A city without areas leaves the area spinner with no adapter, and the result then
        // carries empty strings for the area name and code.
        waitUntil("areas cleared", () -> spinner(R.id.id_district).getAdapter() == null);

        Intent result = confirm();
        assertEquals("650200", result.getStringExtra("cityCode"));
        assertEquals("", result.getStringExtra("areaName"));
        assertEquals("", result.getStringExtra("areaCode"));
    }

    @Test
    public void aRefusedCityListLeavesTheCitiesShownBefore() {
        seedAndOpen();
        pick(R.id.id_province, "新疆维吾尔自治区");
        waitUntil("Xinjiang's areas", () -> indexOf(spinner(R.id.id_district), "天山区") >= 0);
        // The province goes away on the server: its city list is now refused with msgcode "0".
        synchronized (server.data()) {
            for (int i = 0; i < provinces().size(); i++) {
                JsonObject province = provinces().get(i).getAsJsonObject();
                if ("北京市".equals(province.get("provName").getAsString())) {
                    provinces().remove(i);
                    break;
                }
            }
        }
        // The refused reply leaves the city spinner listing Xinjiang's cities.
        pick(R.id.id_province, "北京市");
        assertEquals(2, spinner(R.id.id_city).getCount());
        assertEquals("乌鲁木齐市", spinner(R.id.id_city).getItemAtPosition(0));

        Intent result = confirm();
        // The result mixes Beijing's code, from the local list, with Xinjiang's first city
        // (650100), which the refused reply left selected.
        assertEquals("110000", result.getStringExtra("provCode"));
        assertEquals("650100", result.getStringExtra("cityCode"));
    }
}
