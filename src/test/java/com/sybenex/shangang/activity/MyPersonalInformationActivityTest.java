/*
 * Drives the driver's personal details screen. It loads the name, phone, region, address and photo
 * from the test server, saves a new region, address and two replaced photos, and refuses a save
 * when the user has no name. Saved values are checked in the server's driverProfiles row and again
 * by reopening the screen.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sybenex.shangang.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** MeFragment starts the screen for a driver ("tansper"). */
public class MyPersonalInformationActivityTest extends ProfileScreenTest {

    @Test
    public void loadsThenSavesRegionAddressAndBothPhotos() throws Exception {
        logIn("U1001");
        MyPersonalInformationActivity activity = open(MyPersonalInformationActivity.class);
        assertEquals("张伟", text(activity, R.id.login_Name));
        assertEquals("13800000001", text(activity, R.id.user_Name));
        assertEquals("山东省济南市历城区", text(activity, R.id.provName));
        assertEquals("工业北路 21 号", text(activity, R.id.et_address));
        // the photos the list of cars checks before 添加车辆
        assertEquals("http://files.example/file/ls/seed-u1001-license.jpg", shownUrl(activity, R.id.imge01));

        // The region is picked as province, city, then district. The field shows the three names
        // joined, and the profile stores their three codes.
        pickRegion(activity, "江苏省", "无锡市", "梁溪区");
        assertEquals("江苏省无锡市梁溪区", text(activity, R.id.provName));
        replacePhoto(activity, R.id.upload01, CAMERA);
        // The camera was told to write into the app's own files, where other apps cannot read it.
        assertTrue(new File(activity.getFilesDir(), MyPersonalInformationActivity.IMAGE_FILE_NAME).isFile());
        replacePhoto(activity, R.id.mycar_tv2, GALLERY);
        type(activity, R.id.et_address, "解放东路 6 号");
        // A successful save shows this toast and closes the screen.
        saveAndClose(activity, R.id.bt_save, "修改成功");

        JsonObject profile = row("driverProfiles", "userCode", "U1001");
        assertEquals("320000/320200/320213", value(profile, "provCode") + "/" + value(profile, "cityCode")
                + "/" + value(profile, "areaCode"));
        assertEquals("解放东路 6 号", value(profile, "address"));
        assertStoredPhoto(value(profile, "drivingLicense"), "lange_driver.jpg");
        assertStoredPhoto(value(profile, "idCardPhoto"), "lange_idCardPhoto.jpg");

        // Reopening loads from the server, so the photo URLs shown are built from the stored file
        // ids.
        MyPersonalInformationActivity reloaded = open(MyPersonalInformationActivity.class);
        assertEquals("江苏省无锡市梁溪区", text(reloaded, R.id.provName));
        assertEquals("解放东路 6 号", text(reloaded, R.id.et_address));
        assertEquals("http://files.example/file/ls/" + value(profile, "drivingLicense"), shownUrl(reloaded, R.id.imge01));
        assertEquals("http://files.example/file/ls/" + value(profile, "idCardPhoto"), shownUrl(reloaded, R.id.mycar_photo));
    }

    @Test
    public void aProfileWithoutNameIsNotSent() {
        synchronized (server.data()) {
            // An empty userName is written under the data's lock, so the screen loads a profile
            // with no name.
            row("users", "userCode", "U1001").addProperty("userName", "");
        }
        logIn("U1001");
        MyPersonalInformationActivity activity = open(MyPersonalInformationActivity.class);
        type(activity, R.id.et_address, "解放东路 6 号");
        activity.findViewById(R.id.bt_save).performClick();
        // The refusal toast appears at once, before any request is made.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        waitForReply("a save that should not be sent");
        assertFalse(activity.isFinishing());
        // The address typed before saving did not reach the server.
        assertEquals("工业北路 21 号", value(row("driverProfiles", "userCode", "U1001"), "address"));
    }
}
