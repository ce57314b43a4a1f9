/*
 * Exercises the driver's car list and the add and edit car form against the test server's JSON
 * data. openList keeps the opened list in the shared field list, which tapRow, openAddCar and the
 * row lookups then act on, so a test must open the list first. Loading is asynchronous, so rows
 * are looked for among the ListView's laid-out children and polled with waitUntil while the main
 * looper is advanced. Server rows are read under the data's lock through car and field. Dictionary
 * choices go through pick, which waits for a new bottom list dialog. Photos are real PNG files
 * written where the camera or gallery result points.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.MyCarInformationEntity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My cars (MyCarInformationActivityNormal + MyCarInFormationAdatper) and adding / editing a car (AddCarActivity). */
@Config(qualifiers = "w360dp-h1600dp") // tall enough to show every car's row
public class MyCarsTest extends AppTest {

    /**
     * The list screen under test, set by openList or by the picker test and read by the row
     * helpers; each test replaces it.
     */
    private MyCarInformationActivityNormal list;

    @Before
    public void logIn() {
        // The user code is written synchronously to preferences before any screen is built, so the
        // screens find the logged-in driver.
        RuntimeEnvironment.getApplication().getSharedPreferences("userCode", 0).edit().putString("userCode", "U1001").commit();
    }

    /** Opens the list with the extra its caller gives: "1" the Me tab, "2"/"3" the car pickers. */
    private void openList(String intentFlag) {
        // setup() takes the activity through create, start and resume, which starts the load.
        // waitFor then blocks until the driver's first car is drawn, so each test begins with a
        // filled list.
        list = Robolectric.buildActivity(MyCarInformationActivityNormal.class,
                new Intent().putExtra("intentFlag", intentFlag)).setup().get();
        waitFor(list, "鲁A12345");
    }

    /** The list's row showing this plate, once the list has drawn it. */
    private static View row(Activity activity, String carNo) {
        // Only rows that are laid out are children of the ListView, so a car off screen gives
        // null. The tall screen qualifier keeps all rows on screen.
        ListView listView = activity.findViewById(R.id.listView);
        for (int i = 0; i < listView.getChildCount(); i++) {
            TextView plate = listView.getChildAt(i).findViewById(R.id.carNo_text);
            if (plate != null && carNo.equals(plate.getText().toString())) {
                return listView.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Each poll advances the main looper by 20 ms so posted UI updates run, then looks for the row
     * again. The View returned is the one laid out at the end; one held from an earlier call may
     * be stale after the list redraws.
     */
    private static View waitFor(Activity activity, String carNo) {
        waitUntil("row " + carNo, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return row(activity, carNo) != null;
        });
        return row(activity, carNo);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The row must already be drawn: its list position is taken from the View, and the click goes
     * through performItemClick, as a user tap would reach the item listener.
     */
    private void tapRow(String carNo) {
        ListView listView = list.findViewById(R.id.listView);
        View row = row(list, carNo);
        int position = listView.getPositionForView(row);
        listView.performItemClick(row, position, listView.getItemIdAtPosition(position));
    }

    /**
     * Returns the driverCars row that belongs to this user and has this plate, or null. Matching
     * the user as well tells two drivers with the same plate apart.
     */
    private JsonObject car(String userCode, String carNo) {
        synchronized (server.data()) {
            for (int i = 0; i < server.data().getAsJsonArray("driverCars").size(); i++) {
                JsonObject car = server.data().getAsJsonArray("driverCars").get(i).getAsJsonObject();
                if (userCode.equals(car.get("userCode").getAsString()) && carNo.equals(car.get("carNo").getAsString())) {
                    return car;
                }
            }
            return null;
        }
    }

    /**
     * Reads under the same lock as the writers, since the server may be updating the row at that
     * moment.
     */
    private String field(JsonObject o, String key) {
        synchronized (server.data()) {
            return o.get(key).getAsString();
        }
    }

    /** Waits for a new bottom list dialog holding name, and picks it. */
    private static void pick(Dialog before, String name) {
        // Comparing with the dialog that was latest before the tap stops an earlier dialog from
        // ending the wait. The new dialog must also be showing and hold the entry.
        waitUntil("list with " + name, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != before && dialog != null && dialog.isShowing()
                    && dialog.findViewById(R.id.lv_list) != null && indexOf(dialog, name) >= 0;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView lv = dialog.findViewById(R.id.lv_list);
        // Clicks by index with a null view; the list dialog is expected to close itself once an
        // entry is picked.
        lv.performItemClick(null, indexOf(dialog, name), 0);
        assertFalse(dialog.isShowing());
    }

    /**
     * Items are DictItemBean entries matched on their shown name; -1 means the name is not in the
     * list.
     */
    private static int indexOf(Dialog dialog, String name) {
        ListView lv = dialog.findViewById(R.id.lv_list);
        for (int i = 0; i < lv.getCount(); i++) {
            if (name.equals(((DictItemBean) lv.getItemAtPosition(i)).getEnumFieldName())) {
                return i;
            }
        }
        return -1;
    }

    private AddCarActivity openAddCar() {
        // Takes the next intent the list started and builds AddCarActivity from it, so the flag
        // and car extras set by the list reach the form.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(AddCarActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AddCarActivity.class, started).setup().get();
    }

    private static void writeImage(File file) throws IOException {
        // Parent folders are created first so ImageIO can write the file. The 8×6 RGB PNG only has
        // to be decodable enough for the screen to use and upload.
        file.getParentFile().mkdirs();
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", file);
    }

    @Test
    public void theMeTabListsTheDriversCarsAndOpensOneForEditing() {
        // Intent flag "1" is the Me tab mode, where the add button is shown and a tap edits a car.
        openList("1");
        View first = waitFor(list, "鲁A12345");
        assertEquals("黄色", text(first, R.id.carColor_text));
        assertEquals("重型半挂牵引车", text(first, R.id.carType_text));
        assertEquals("张伟", text(first, R.id.people_owner_text));
        waitFor(list, "鲁A55555");
        // This plate is held by another driver in the data, so it must not appear in this driver's
        // list.
        assertNull(row(list, "鲁B66666"));
        assertTrue(list.findViewById(R.id.rlAddBun).getVisibility() == View.VISIBLE);

        // Tapping a row in Me tab mode starts the form with flag "2" and hands the row's entity
        // over under "carInfo".
        tapRow("鲁A55555");
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(AddCarActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("flag"));
        assertEquals("CAR003", ((MyCarInformationEntity) started.getSerializableExtra("carInfo")).getCarCode());
    }

    @Test
    public void asACarPickerHandsThePickedCarBack() {
        // The delivery screens start it for result with intentFlag "2" or "3" and read result 2, "carDate".
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting the list from a host gives it a caller that expects a result. The recorded
        // intent is then used to build the list itself.
        host.startActivityForResult(new Intent(host, MyCarInformationActivityNormal.class).putExtra("intentFlag", "3"), 2);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        list = Robolectric.buildActivity(MyCarInformationActivityNormal.class, started).setup().get();
        // In picker mode the add button is hidden, and a tap finishes the list, handing the car
        // back with result code 2.
        assertEquals(View.GONE, list.findViewById(R.id.rlAddBun).getVisibility());
        waitFor(list, "鲁A55555");
        tapRow("鲁A55555");
        assertTrue(list.isFinishing());
        assertEquals(2, shadowOf(list).getResultCode());
        MyCarInformationEntity picked = (MyCarInformationEntity) shadowOf(list).getResultIntent().getSerializableExtra("carDate");
        assertEquals("CAR003", picked.getCarCode());
        assertEquals("鲁A55555", picked.getCarNo());
    }

    @Test
    public void setsAndClearsTheDefaultCar() {
        openList("1");
        View other = waitFor(list, "鲁A55555");
        // relative1 holds the set-as-default button of a row that is not default; relative2 takes
        // its place once the car is default.
        assertTrue(shown(other, R.id.relative1));
        other.findViewById(R.id.button1).performClick();
        // The server is polled because the request is asynchronous. The default car gets carSign
        // "1", the other car is reset to "0", and the user row takes its carCode.
        waitUntil("CAR003 default", () -> "1".equals(field(car("U1001", "鲁A55555"), "carSign")));
        assertEquals("0", field(car("U1001", "鲁A12345"), "carSign"));
        assertEquals("CAR003", field(server.data().getAsJsonArray("users").get(0).getAsJsonObject(), "carCode"));
        waitUntil("list shows it", () -> {
            View r = waitFor(list, "鲁A55555");
            return shown(r, R.id.relative2) && shown(waitFor(list, "鲁A12345"), R.id.relative1);
        });
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // The row is looked up again because the list redraws after each change.
        waitFor(list, "鲁A55555").findViewById(R.id.button2).performClick();
        waitUntil("CAR003 cleared", () -> "0".equals(field(car("U1001", "鲁A55555"), "carSign")));
        // Clearing the default empties the user's carCode rather than moving it to the other car.
        assertEquals("", field(server.data().getAsJsonArray("users").get(0).getAsJsonObject(), "carCode"));
        waitUntil("list shows it", () -> shown(waitFor(list, "鲁A55555"), R.id.relative1));
    }

    @Test
    public void queuesACarForABusinessTypeAndShowsItsQueueNumber() {
        openList("1");
        View row = waitFor(list, "鲁A12345");
        // A new-energy car in audit may queue; the other car has no queue buttons.
        assertTrue(shown(row, R.id.relative3));
        assertFalse(shown(waitFor(list, "鲁A55555"), R.id.relative3));
        // The dialog that is latest before the tap is kept, so pick can tell the business-type
        // list apart from any earlier dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        row.findViewById(R.id.btn_queue).performClick();
        pick(before, "钢材发运");
        waitUntil("queued", () -> "排队成功".equals(ShadowToast.getTextOfLatestToast()));
        // carQueueStatus "1" marks the car as queued; the row then shows relative4 instead of its
        // queue buttons.
        assertEquals("1", field(car("U1001", "鲁A12345"), "carQueueStatus"));
        waitUntil("queued row", () -> shown(waitFor(list, "鲁A12345"), R.id.relative4));

        waitFor(list, "鲁A12345").findViewById(R.id.btn_lineIndex).performClick();
        // The queue number is shown in an AlertDialog whose message holds the plate, the business
        // type and the current number.
        waitUntil("queue dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        String message = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(message, message.contains("车牌号：鲁A12345"));
        assertTrue(message, message.contains("业务类型：钢材发运"));
        // 鲁B66666 queued for 钢材发运 before it.
        assertTrue(message, message.contains("当前排号：2"));
    }

    @Test
    public void addsACarWithDictionariesTimePickerAndPhotosThenTheListShowsIt() throws IOException {
        // Camera and storage permissions are granted and external storage is mounted before the
        // photo steps, which read and write files there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openList("1");
        list.findViewById(R.id.add_button).performClick();
        AddCarActivity add = openAddCar();
        View form = add.getWindow().getDecorView();

        // Leaving the plate field looks the plate up: the server knows it from another driver.
        TextView plate = add.findViewById(R.id.carNo_edit);
        // Focus is put on the plate first, so that moving it to the phone field counts as leaving
        // the plate, which starts the lookup.
        plate.requestFocus();
        plate.setText("鲁B66666");
        add.findViewById(R.id.etPhone).requestFocus();
        waitUntil("lookup", () -> "济南顺达物流有限公司".equals(text(form, R.id.etOwner)));
        assertEquals("重型半挂牵引车", text(form, R.id.cartype_text));
        // The looked-up type is a tractor, and the trailer row is shown for it.
        assertEquals(View.VISIBLE, add.findViewById(R.id.linear_etTrailer).getVisibility());

        // Each dictionary field opens its own list dialog. before is refreshed each time, so pick
        // waits for the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.carcolor_text).performClick();
        pick(before, "黄绿色");
        before = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.cartype_text).performClick();
        pick(before, "重型半挂牵引车");
        before = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.carBrand_text).performClick();
        pick(before, "东风");
        before = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.cardescription_text).performClick();
        pick(before, "半挂牵引车");
        before = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.llHighsidedCar).performClick();
        pick(before, "是");

        add.findViewById(R.id.tvRegisterTime).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 9 is shown as 10 in the field.
        date.updateDate(2023, 9, 8);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted date callback, so the field holds the chosen date before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2023-10-08", text(form, R.id.tvRegisterTime));

        // Licence photo from the camera: the camera app writes the file it was given.
        add.findViewById(R.id.btDrivingLicenseHead).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data, so the screen must read the file it asked the camera
        // to write. The test writes that file under external storage before returning RESULT_OK.
        writeImage(new File(Environment.getExternalStorageDirectory(), "shangangwuliu_drivingLicenseHead.jpg"));
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // Car photo from the gallery.
        add.findViewById(R.id.btUserCarPhoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xiangce).performClick();
        Intent gallery = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/truck.png");
        writeImage(picked);
        // The gallery result instead carries the picked file as a file Uri in the intent's data.
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Saving uploads both photos and sends the car; the form finishing marks the server's
        // reply.
        add.findViewById(R.id.subBtn).performClick();
        waitUntil("saved", add::isFinishing);
        JsonObject saved = car("U1001", "鲁B66666");
        // The car keeps CAR002, the code the plate lookup found, instead of getting a new one.
        // Colour, description and the high-sided choice are stored as codes, while the brand is
        // stored as its name.
        assertEquals("CAR002", field(saved, "carCode"));
        assertEquals("5", field(saved, "carNoColor"));
        assertEquals("东风", field(saved, "carBrand"));
        assertEquals("01", field(saved, "kindDescribe"));
        assertEquals("1", field(saved, "gaolanFlag"));
        assertEquals("2023-10-08", field(saved, "drivingRegisterDate"));
        // No operating licence photo was taken, so the one from the looked-up car is kept.
        assertEquals("seed-car002-operate.jpg", field(saved, "operateLicense"));
        // Each new photo id must match a fileId the server stored in files, which shows both
        // uploads were made before the save.
        for (String photo : new String[]{"licenseHead", "carPhoto"}) {
            String fileId = field(saved, photo);
            assertTrue(photo + " " + fileId, server.data().getAsJsonArray("files").toString().contains("\"fileId\":\"" + fileId + "\""));
        }
        // The list refreshes once the form has closed, so the new car appears with the picked
        // colour.
        View added = waitFor(list, "鲁B66666");
        assertEquals("黄绿色", text(added, R.id.carColor_text));
    }

    @Test
    public void editsACarFromTheList() {
        openList("1");
        // Tapping a row opens the form in edit mode, filled with this car's data.
        tapRow("鲁A12345");
        AddCarActivity edit = openAddCar();
        View form = edit.getWindow().getDecorView();
        assertEquals("鲁A12345", text(form, R.id.carNo_edit));
        // In edit mode the plate is shown but cannot be changed.
        assertFalse(edit.findViewById(R.id.carNo_edit).isEnabled());
        assertEquals("13800000001", text(form, R.id.etPhone));
        assertEquals("是", text(form, R.id.tvHighsidedCar));
        ((TextView) edit.findViewById(R.id.etPhone)).setText("13800000009");
        // The first tap only takes the focus off the plate; the second saves.
        edit.findViewById(R.id.subBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.subBtn).performClick();
        waitUntil("saved", edit::isFinishing);
        JsonObject saved = car("U1001", "鲁A12345");
        assertEquals("13800000009", field(saved, "carOwnerMobile"));
        // Fields left alone keep their values: the high-sided flag and the existing licence photo
        // id are sent back as loaded.
        assertEquals("1", field(saved, "gaolanFlag"));
        assertEquals("seed-car001-license.jpg", field(saved, "licenseHead"));
        // Still three cars, so the edit updated CAR001 in place instead of adding one.
        assertEquals(3, server.data().getAsJsonArray("driverCars").size());
    }

    @Test
    public void refusesAMissingPlateAndAPlateAlreadyAdded() {
        openList("1");
        list.findViewById(R.id.add_button).performClick();
        AddCarActivity add = openAddCar();
        // Two taps are needed here as well; the refusal comes from the second.
        add.findViewById(R.id.subBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.subBtn).performClick();
        assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        TextView plate = add.findViewById(R.id.carNo_edit);
        plate.requestFocus();
        plate.setText("鲁A55555");
        add.findViewById(R.id.etOwner).requestFocus();
        // The lookup finds the plate already in this driver's list. It refuses with a toast and
        // clears the plate field.
        waitUntil("lookup refused", () -> "已添加过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", plate.getText().toString());
        // The refused lookup added no row.
        assertEquals(3, server.data().getAsJsonArray("driverCars").size());
    }
}
