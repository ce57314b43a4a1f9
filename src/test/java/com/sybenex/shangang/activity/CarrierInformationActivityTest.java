/*
 * Drives the carrier profile screen against the test server. It checks the seeded profile shown on
 * open, edits the region, address and three document photos, and saves. It then checks the stored
 * rows in three ways: in the companyProfiles row, by reopening the same screen, and through
 * CarrierInfoActivity, whose long-press hands on the license file path. The second test blanks the
 * region codes before login to exercise the screen's own validation, and confirms the stored row
 * is unchanged.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenex.shangang.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** MeFragment starts the screen for a carrier (any user type but "tansper"). */
public class CarrierInformationActivityTest extends ProfileScreenTest {

    /**
     * Joins the seven fields with single spaces so one assertion covers the whole form; an empty
     * field still adds its separator and shows as a double space.
     */
    private static String shown(CarrierInformationActivity activity) {
        return String.join(" ", text(activity, R.id.user_Name), text(activity, R.id.login_Name),
                text(activity, R.id.carrier_phone), text(activity, R.id.provName), text(activity, R.id.cityName),
                text(activity, R.id.areaName), text(activity, R.id.et_address));
    }

    @Test
    public void loadsThenSavesRegionAddressAndTheThreePhotos() throws Exception {
        logIn("U2001");
        CarrierInformationActivity activity = open(CarrierInformationActivity.class);
        assertEquals("济南顺达物流有限公司 李强 13900000002 山东省 济南市 历城区 经十路 88 号", shown(activity));

        pickRegion(activity, "广东省", "广州市", "天河区");
        replacePhoto(activity, R.id.upload01, CAMERA);
        replacePhoto(activity, R.id.mycar_tv2, GALLERY);
        replacePhoto(activity, R.id.zuzhi_tv, CAMERA);
        type(activity, R.id.et_address, "天河路 385 号");
        saveAndClose(activity, R.id.bt_save, "修改成功");

        // The region is stored as three separate code fields, checked here together with the
        // address as one joined string.
        JsonObject profile = row("companyProfiles", "corpCode", "CORP01");
        assertEquals("440000/440100/440106 天河路 385 号", value(profile, "provCode") + "/" + value(profile, "cityCode")
                + "/" + value(profile, "areaCode") + " " + value(profile, "address"));
        // The company name is read from the separate corps row, showing the profile save left it
        // as it was.
        assertEquals("济南顺达物流有限公司", value(row("corps", "corpCode", "CORP01"), "corpName"));
        // the photos are the company's documents, the newer profile's
        String license = document(profile, "1");
        String tax = document(profile, "4");
        String org = document(profile, "5");
        assertStoredPhoto(license, "lange_driver.jpg");
        assertStoredPhoto(tax, "lange_carPhoto.jpg");
        assertStoredPhoto(org, "lange_zuzhi.jpg");

        // A fresh instance shows what the server now holds, not what was typed into the first one.
        CarrierInformationActivity reloaded = open(CarrierInformationActivity.class);
        assertEquals("济南顺达物流有限公司 李强 13900000002 广东省 广州市 天河区 天河路 385 号", shown(reloaded));
        assertEquals("http://carrier.example/file/ls/" + license, shownUrl(reloaded, R.id.imge01));
        assertEquals("http://carrier.example/file/ls/" + tax, shownUrl(reloaded, R.id.mycar_photo));
        assertEquals("http://carrier.example/file/ls/" + org, shownUrl(reloaded, R.id.zuzhi_photo));

        CarrierInfoActivity newer = open(CarrierInfoActivity.class);
        // The newer screen fills asynchronously, so the long-press waits until its company name is
        // shown.
        waitUntil("the newer profile", () -> !text(newer, R.id.et_company_name).isEmpty());
        newer.findViewById(R.id.iv_businessLicense).performLongClick();
        // The started viewer gets the server base URL plus the same file id stored for the
        // license.
        assertEquals(server.baseUrl() + "/file/" + license, shadowOf(newer).getNextStartedActivity().getStringExtra("path"));
    }

    /** The file id of the company's document of that businessType. */
    private String document(JsonObject profile, String type) {
        // Takes the same lock on the server data as the other tests; returns null if no document
        // has the given businessType.
        synchronized (server.data()) {
            for (JsonElement doc : profile.getAsJsonArray("documents")) {
                if (type.equals(value(doc.getAsJsonObject(), "businessType"))) return value(doc.getAsJsonObject(), "fileId");
            }
            return null;
        }
    }

    /** A company without a region is asked for one; once picked, an emptied address is asked for. */
    @Test
    public void aMissingRegionOrAddressIsNotSent() {
        // The region codes are blanked before login, so the screen opens with no region.
        synchronized (server.data()) {
            JsonObject profile = row("companyProfiles", "corpCode", "CORP01");
            for (String key : new String[] {"provCode", "cityCode", "areaCode"}) {
                profile.addProperty(key, "");
            }
        }
        logIn("U2001");
        CarrierInformationActivity activity = open(CarrierInformationActivity.class);
        activity.findViewById(R.id.bt_save).performClick();
        assertEquals("请填写省市", ShadowToast.getTextOfLatestToast());

        pickRegion(activity, "江苏省", "南京市", "秦淮区");
        type(activity, R.id.et_address, "");
        activity.findViewById(R.id.bt_save).performClick();
        assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
        // Gives any request that was wrongly sent time to arrive; provCode still being empty
        // afterwards shows none was saved.
        waitForReply("a save that should not be sent");
        assertEquals("", value(row("companyProfiles", "corpCode", "CORP01"), "provCode"));
    }
}
