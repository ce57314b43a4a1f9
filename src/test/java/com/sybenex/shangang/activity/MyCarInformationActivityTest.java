/*
 * Drives the screen where a driver who is not yet approved edits their car, against the test
 * server whose JSON data the tests read and change. Each test logs in and opens the screen through
 * open(). It then types, picks from list screens or replaces photos, and checks both the six-field
 * form text and the rows the server kept. Changes made here to server.data() are wrapped in
 * synchronized blocks on that object, because the screen's requests are answered from the same
 * data. Refused saves are checked through the latest toast; accepted saves go through saveAndClose
 * and a fresh reopen.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sybenex.shangang.R;
import com.sybenex.shangang.base.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyCarInformationActivityTest extends ProfileScreenTest {

    /**
     * Nothing in the app starts this screen (MeFragment opens the list of cars): the host starts it by
     * intent, for a driver MeFragment has found not yet approved (checked "0"), the only one it lets edit.
     */
    private MyCarInformationActivity open() {
        // commit() rather than apply() writes the flag synchronously, so it is already stored when
        // the screen is created.
        app().getSharedPreferences("userCode", Context.MODE_PRIVATE).edit().putString("checked", "0").commit();
        return open(MyCarInformationActivity.class);
    }

    /** A car of no driver yet: in the drivers' cars and, with its weight, the company's. */
    private void addCar(String car, String fleet) {
        // The screen's requests read these arrays while the test writes them, so both additions
        // are made under the data's lock.
        synchronized (server.data()) {
            server.data().getAsJsonArray("driverCars").add(JsonParser.parseString(car));
            server.data().getAsJsonArray("cars").add(JsonParser.parseString(fleet));
        }
    }

    private void save(MyCarInformationActivity activity, String refusal) {
        // The toast is read right after the click, with no wait, so each refusal must be raised on
        // the main thread before anything is sent.
        activity.findViewById(R.id.mycar_bt).performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadsTheCarAndBringsAnotherInByItsPlate() {
        // The added car has an empty userCode, so it is free for the logged-in driver to bring in
        // by typing its plate.
        addCar("{userCode:'',carCode:'CAR005',carNo:'鲁B67890',carKindCode:'XS',carLengthCode:'96',carOwnerName:'李四',carOwnerMobile:'13700000003'}",
                "{carCode:'CAR005',carNo:'鲁B67890',corpCode:'CORP01',driverCode:'',carWeight:'31'}");
        logIn("U1001");
        MyCarInformationActivity activity = open();
        assertEquals("鲁A12345 重型半挂牵引车 13米 49 张伟 13800000001", form(activity));

        // Typing the plate makes the screen fetch that car. The weight typed next is then
        // overwritten by the fleet row's 31, as the later form assertion shows.
        type(activity, R.id.mycar_et, "鲁B67890");
        type(activity, R.id.mycar_carWeight, "49");
        // The wait is on the type field, which only changes once the fetched car has been filled
        // in.
        waitUntil("car brought in", () -> "重型厢式货车".equals(text(activity, R.id.mycar_kind)));
        assertEquals("鲁B67890 重型厢式货车 9.6米 31 李四 13700000003", form(activity));
        assertEquals("鲁B67890", MyApplication.getInstance().carNo);
    }

    @Test
    public void picksTypeAndLengthReplacesThePhotoAndSaves() throws Exception {
        logIn("U1001");
        MyCarInformationActivity activity = open();
        // Type and length are picked on separate list screens. The server stores the codes of the
        // picked entries, not their labels.
        pickFromList(activity, R.id.rela4, MyCarTypeActivity.class, "重型平板货车");
        pickFromList(activity, R.id.rela5, MyCarLengthsActivity.class, "17.5米");
        replacePhoto(activity, R.id.mycar_tv1, GALLERY);
        type(activity, R.id.mycar_carWeight, "55");
        saveAndClose(activity, R.id.mycar_bt, "保存成功");

        // the car 我的车辆 lists and AddCarActivity edits
        JsonObject details = row("driverCars", "carCode", "CAR001");
        // Type and length are kept in the details row but the weight is kept in the fleet row, so
        // the assertion joins values from both.
        assertEquals("PB 175 55", value(details, "carKindCode") + " " + value(details, "carLengthCode") + " "
                + value(row("cars", "carCode", "CAR001"), "carWeight"));
        assertStoredPhoto(value(details, "licenseHead"), "lange_car.jpg");
        assertEquals("CAR001", MyApplication.getInstance().carCode);

        // Reopening reads everything back from the server, which shows the save was stored and did
        // not only change the form. The registration image URL is the file prefix followed by the
        // stored licenseHead id.
        MyCarInformationActivity reloaded = open();
        assertEquals("鲁A12345 重型平板货车 17.5米 55 张伟 13800000001", form(reloaded));
        assertEquals("http://tms.example/file/ls/" + value(details, "licenseHead"),
                shownUrl(reloaded, R.id.mycar_registration));
    }

    @Test
    public void aFrozenCarIsNotBroughtInAndSavingKeepsTheCarsOwnTypeAndLength() {
        // Status '9' makes the screen treat this car as frozen. It refuses the car with a toast
        // and leaves the form on the driver's own car.
        addCar("{userCode:'',carCode:'CAR009',carNo:'鲁B00009',carKindCode:'XS',carLengthCode:'96',carOwnerName:'赵六',carOwnerMobile:'13700000009',status:'9'}",
                "{carCode:'CAR009',carNo:'鲁B00009',corpCode:'CORP01',driverCode:'',carWeight:'30'}");
        logIn("U1001");
        MyCarInformationActivity activity = open();
        type(activity, R.id.mycar_et, "鲁B00009");
        type(activity, R.id.mycar_carWeight, "49");
        waitUntil("refused", () -> "该车辆已被冻结".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("鲁A12345 重型半挂牵引车 13米 49 张伟 13800000001", form(activity));
        // saving then keeps the driver's own car's type and length
        saveAndClose(activity, R.id.mycar_bt, "保存成功");
        JsonObject details = row("driverCars", "carCode", "CAR001");
        // The saved codes are those of the driver's own car, so the refused lookup left nothing
        // behind in the screen's type and length.
        assertEquals("K000000522567 130", value(details, "carKindCode") + " " + value(details, "carLengthCode"));
    }

    /** A driver without a car starts from an empty form: each field is asked for in turn, then a new car is made. */
    @Test
    public void emptyFieldsAreAskedForInFormOrder() {
        // Clearing the user's car and freeing both of this driver's cars leaves nothing to load,
        // so the form opens empty.
        synchronized (server.data()) {
            row("users", "userCode", "U1001").addProperty("carCode", "");
            row("driverCars", "carCode", "CAR001").addProperty("userCode", "");
            row("driverCars", "carCode", "CAR003").addProperty("userCode", "");
        }
        logIn("U1001");
        MyCarInformationActivity activity = open();
        // Each save reports only the first empty field. Filling it moves the refusal to the next
        // one, in the order plate, type, length, weight, owner name, owner phone.
        save(activity, "请填写车牌号");
        type(activity, R.id.mycar_et, "鲁C11111");
        save(activity, "请填写车辆类型");
        pickFromList(activity, R.id.rela4, MyCarTypeActivity.class, "重型厢式货车");
        save(activity, "请填写车长");
        pickFromList(activity, R.id.rela5, MyCarLengthsActivity.class, "9.6米");
        save(activity, "请填写吨位");
        type(activity, R.id.mycar_carWeight, "18");
        save(activity, "请填写车主姓名");
        type(activity, R.id.mycar_name, "王五");
        save(activity, "请填写车主联系电话");
        // Still three cars: none of the refused saves reached the server.
        assertEquals(3, server.data().getAsJsonArray("driverCars").size());

        type(activity, R.id.mycar_phone, "13600000004");
        saveAndClose(activity, R.id.mycar_bt, "保存成功");
        // The new car is found by its plate because its carCode is only given on save. The user
        // row and the app's global carCode must both point to that car.
        JsonObject car = row("driverCars", "carNo", "鲁C11111");
        assertEquals("U1001 18", value(car, "userCode") + " " + value(row("cars", "carNo", "鲁C11111"), "carWeight"));
        assertEquals(value(car, "carCode"), value(row("users", "userCode", "U1001"), "carCode"));
        assertEquals(value(car, "carCode"), MyApplication.getInstance().carCode);
    }

    @Test
    public void aWrongOwnerMobileIsNotSent() {
        logIn("U1001");
        MyCarInformationActivity activity = open();
        // Ten digits, one short of a mobile number, so the format check refuses it.
        type(activity, R.id.mycar_phone, "1380000000");
        save(activity, "手机号格式不正确");
        // After giving any request time to arrive, the test checks that the screen stays open and
        // the stored mobile is unchanged.
        waitForReply("a save that should not be sent");
        assertFalse(activity.isFinishing());
        assertEquals("13800000001", value(row("driverCars", "carCode", "CAR001"), "carOwnerMobile"));
    }

    /**
     * Joins plate, type, length, weight, owner name and phone with single spaces, in screen order.
     * An empty field leaves two spaces side by side, so the expected strings also check which
     * fields are filled.
     */
    private static String form(MyCarInformationActivity activity) {
        return String.join(" ", text(activity, R.id.mycar_et), text(activity, R.id.mycar_kind),
                text(activity, R.id.mycar_lenth), text(activity, R.id.mycar_carWeight),
                text(activity, R.id.mycar_name), text(activity, R.id.mycar_phone));
    }
}
