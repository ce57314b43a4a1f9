/*
 * Drives the online vehicle check screen, which is opened with a payment request number under
 * "reqsn". The tests fill in car type, plates, VIN, fuel type and network state from server
 * dictionaries, upload four photos through the gallery, and submit. The server refuses while the
 * matching payment row is unpaid and accepts once it is paid, storing an autoAudits row whose
 * fields and photos are then checked. Empty fields are refused on the screen before any request.
 * An upload still running when the next photo button is tapped must keep its own slot.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.DictItemBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OnlineCheckActivityTest extends ScreenTest {

    /**
     * The request number carried both by the screen's extra and by the test's payment row, which
     * links the check to its payment.
     */
    private static final String REQSN = "TLJY20250212000004";

    private OnlineCheckActivity open() {
        return Robolectric.buildActivity(OnlineCheckActivity.class, new Intent().putExtra("reqsn", REQSN)).setup().get();
    }

    /** Taps the field and picks the entry from the dictionary the server sends. */
    private static void pick(OnlineCheckActivity activity, int field, String entry) {
        activity.findViewById(field).performClick();
        // The dictionary comes from the server, so the wait only ends once a showing dialog holds
        // the list view.
        waitUntil("dictionary " + entry, () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.lv_list) != null);
        ListView list = latestDialog().findViewById(R.id.lv_list);
        // Clicks each entry with this name, found through the adapter; the field must then show
        // the chosen name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(((DictItemBean) list.getAdapter().getItem(i)).getEnumFieldName())) {
                list.performItemClick(null, i, i);
            }
        }
        assertEquals(entry, ((TextView) activity.findViewById(field)).getText().toString());
    }

    private static void upload(OnlineCheckActivity activity, int button, int image, String name) {
        activity.findViewById(button).performClick();
        pickInGallery(activity, photo(name));
        // An upload counts as done when its image view gets a drawable.
        waitUntil("uploaded " + name, () -> ((ImageView) activity.findViewById(image)).getDrawable() != null);
    }

    @Test
    public void submitsTheCheckWithFourUploadedPhotosOnceItIsPaidFor() {
        synchronized (server.data()) {
            // The payment row for this request, added unpaid with payStatus '0'.
            list("payments").add(JsonParser.parseString("{reqsn:'" + REQSN + "',body:'车辆在线自动审核',payStatus:'0'}"));
        }
        OnlineCheckActivity activity = open();
        pick(activity, R.id.tvCarType, "重型半挂牵引车");
        // The tractor type shows the trailer plate row.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llTrailerCarNo).getVisibility());
        ((EditText) activity.findViewById(R.id.etCarNo)).setText("鲁A12345");
        ((EditText) activity.findViewById(R.id.etTrailerCarNo)).setText("鲁A6789挂");
        ((EditText) activity.findViewById(R.id.etVinNo)).setText("LZZ1CLVB7AD123456");
        pick(activity, R.id.tvFuelType, "柴油");
        pick(activity, R.id.tvNetworkState, "已联网");
        upload(activity, R.id.btLicenseButton, R.id.ivLicensePhoto, "license.jpg");
        upload(activity, R.id.btLicenseBackButton, R.id.ivLicenseBackPhoto, "license-back.jpg");
        upload(activity, R.id.btRoadTransButton, R.id.ivRoadTransPhoto, "road.jpg");
        upload(activity, R.id.btEnvironmentalButton, R.id.ivEnvironmentalPhoto, "environmental.jpg");

        // The payment stand-in leaves it unpaid: the server refuses, and the screen says so in its dialog.
        activity.findViewById(R.id.subBtn).performClick();
        waitUntil("unpaid dialog", () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.tvOnlineCheck) != null);
        assertEquals("车辆在线审核费用未支付，请先完成支付", ((TextView) latestDialog().findViewById(R.id.tvOnlineCheck)).getText().toString());
        // The refused submit stored no audit row.
        assertTrue(list("autoAudits").isEmpty());

        // Paid (set here by the test alone), the same form goes through.
        synchronized (server.data()) {
            // Only the payment status changes; the form is then submitted again as it stands.
            list("payments").get(0).getAsJsonObject().addProperty("payStatus", "1");
        }
        activity.findViewById(R.id.subBtn).performClick();
        waitUntil("submitted", activity::isFinishing);
        JsonObject audit = list("autoAudits").get(0).getAsJsonObject();
        // The car type is stored as its dictionary code, and fuel type and network state are
        // stored as codes too, as the joined string below shows.
        assertEquals("K000000522567", audit.get("carKindCode").getAsString());
        assertEquals("鲁A12345 鲁A6789挂 LZZ1CLVB7AD123456 B 1", audit.get("carNo").getAsString() + " " + audit.get("trailer").getAsString()
                + " " + audit.get("vin").getAsString()
                + " " + audit.get("fuelType").getAsString() + " " + audit.get("networkStatus").getAsString());
        // The request lists the photos in upload order, each with its type code: licence front,
        // licence back, road transport, environmental.
        String[] types = {"105", "111", "114", "116"};
        for (int i = 0; i < 4; i++) {
            JsonObject photo = audit.getAsJsonArray("photos").get(i).getAsJsonObject();
            // The last four stored files are this test's uploads, in the same order. Each photo
            // refers to its file by id and by a URL made of the server base, "/file/" and that id.
            String fileId = list("files").get(list("files").size() - 4 + i).getAsJsonObject().get("fileId").getAsString();
            assertEquals(types[i], photo.get("bizeType").getAsString());
            assertEquals(fileId, photo.get("bizeId").getAsString());
            assertEquals(server.baseUrl() + "/file/" + fileId, photo.get("bizeUrl").getAsString());
        }
    }

    @Test
    public void aPhotoLandsInItsOwnSlotWhenTheNextButtonIsTappedDuringItsUpload() {
        OnlineCheckActivity activity = open();
        activity.findViewById(R.id.btLicenseButton).performClick();
        // The gallery pick starts the upload of the front licence photo.
        pickInGallery(activity, photo("license.jpg"));
        // The user goes on to the back side before the front's upload is done.
        activity.findViewById(R.id.btLicenseBackButton).performClick();
        waitUntil("uploaded license.jpg", () -> ((ImageView) activity.findViewById(R.id.ivLicensePhoto)).getDrawable() != null);
        // The back slot stays empty: the finished upload went to the slot whose button was tapped
        // when it began, not the latest one.
        assertNull(((ImageView) activity.findViewById(R.id.ivLicenseBackPhoto)).getDrawable());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnythingIsSent() {
        OnlineCheckActivity activity = open();
        activity.findViewById(R.id.subBtn).performClick();
        // Car type is the first field checked.
        assertEquals("车型不能为空", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.tvCarType, "重型半挂牵引车");
        ((EditText) activity.findViewById(R.id.etCarNo)).setText("鲁A12345");
        ((EditText) activity.findViewById(R.id.etVinNo)).setText("LZZ1CLVB7AD123456");
        // Plate and VIN are filled in, but the trailer plate is not.
        activity.findViewById(R.id.subBtn).performClick();
        // A tractor needs its trailer's plate.
        assertEquals("挂车车牌号不能为空", ShadowToast.getTextOfLatestToast());
        // Nothing reached the server.
        assertTrue(list("autoAudits").isEmpty());
    }
}
