/*
 * Drives UploadVehicleLicenseActivity end to end under Robolectric. Each test opens the screen
 * with a document code in "activityFlag", then photographs its pages, uploads them, runs
 * recognition and confirms. A photo goes through the camera intent the screen starts: the picture
 * is written to the URI that intent names, and a result is delivered back. Recognition opens a
 * check screen built from the next started intent. Confirmed beans travel over the default
 * EventBus to a Documents subscriber, which the main test registers first and always unregisters
 * in a finally. The recorded "files" and "ocrRequests" lists are then counted.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sybenex.shangang.R;
import com.sybenex.shangang.eventBusBean.IdCardInfoBean;
import com.sybenex.shangang.eventBusBean.VehicleLicenseInfoBean;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import android.support.v4.content.FileProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The vehicle documents screen, started by the host as the manifest allows. */
public class UploadVehicleLicenseActivityTest extends ScreenTest {

    /** Where the confirmed values of the check screens arrive. */
    public static class Documents {
        /**
         * Filled in posting order, so the main test finds the vehicle licence bean at index 0 and
         * the ID card bean at index 1.
         */
        final List<Object> confirmed = new ArrayList<>();

        /**
         * EventBus routes by parameter type: a VehicleLicenseInfoBean comes here and an
         * IdCardInfoBean goes to onIdCard, and both land in the same list.
         */
        @Subscribe
        public void onVehicleLicense(VehicleLicenseInfoBean bean) {
            confirmed.add(bean);
        }

        @Subscribe
        public void onIdCard(IdCardInfoBean bean) {
            confirmed.add(bean);
        }
    }

    /**
     * setup() runs create, start, resume and visible, so the screen is fully shown when returned.
     * "activityFlag" picks the document: 1001 gives the vehicle licence title, 1003 the road
     * licence and 1005 the ID card. "intentFlag" "wl" is the appCode later found on each uploaded
     * file.
     */
    private static UploadVehicleLicenseActivity open(int document) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadVehicleLicenseActivity.class)
                .putExtra("activityFlag", document).putExtra("intentFlag", "wl");
        return Robolectric.buildActivity(UploadVehicleLicenseActivity.class, intent).setup().get();
    }

    /** Takes the page's photo with the camera, which writes it where the screen asked. */
    private void takePhoto(UploadVehicleLicenseActivity activity, int page, String target) throws IOException {
        // The file count is taken before the click, so the wait at the end passes only once this
        // photo adds a new record.
        int uploaded = list("files").size();
        activity.findViewById(page).performClick();
        // Picks the camera entry in the dialog that the page click is expected to have shown.
        latestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The screen chooses a file name per document and page, so a wrong page or document fails
        // here, before any bytes are written.
        assertEquals(target, output.getLastPathSegment());
        // Writes the picture through the content resolver to the provider URI, as a camera app
        // would. Try-with-resources closes the stream before the result arrives, so the screen
        // reads a complete file.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Files.copy(photo("page.jpg").toPath(), out);
        }
        // RESULT_OK comes with no data intent, so the screen has to use the URI it chose itself.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // Waits for both a new "files" entry and the latest dialog to close, so the next step
        // starts with no dialog showing.
        waitUntil("the upload", () -> list("files").size() > uploaded && !latestDialog().isShowing());
    }

    /** Recognises the document and opens the check screen the result names. */
    private <T extends Activity> T recognise(UploadVehicleLicenseActivity activity, Class<T> check) {
        activity.findViewById(R.id.identify_info_btn).performClick();
        // A one-element array lets the lambda keep the matching intent, since captured locals must
        // be effectively final.
        Intent[] next = new Intent[1];
        waitUntil("the check screen", () -> {
            // Each poll takes one intent off the started queue and keeps it only if it targets the
            // check class; intents for other screens are consumed and dropped.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && check.getName().equals(started.getComponent().getClassName())) next[0] = started;
            return next[0] != null;
        });
        // Building from the captured intent gives the check screen exactly the extras the
        // documents screen put in.
        return Robolectric.buildActivity(check, next[0]).setup().get();
    }

    /** The bean has setters only: its value as the subscriber holds it. */
    private static Object field(Object bean, String name) {
        // Only fields declared on the bean's own class are found, not inherited ones. A reflection
        // failure becomes an AssertionError, which fails the test without a throws clause.
        try {
            java.lang.reflect.Field field = bean.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(bean);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void photosAreUploadedRecognisedCheckedAndHandedBack() throws IOException {
        // Camera permission, a mounted state and an existing external storage directory are set
        // before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        // FileProvider keeps the roots it found in a static cache, and the host gives each test another external storage.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Both the support and the androidx FileProvider caches are emptied, since either class
        // may be the one resolving the URI.
        ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new HashMap<>());
        Documents documents = new Documents();
        // Registered before any screen opens; the finally below removes it from the default bus
        // even when an assertion fails.
        EventBus.getDefault().register(documents);
        try {
            // The vehicle licence needs both of its pages uploaded before recognition.
            UploadVehicleLicenseActivity licence = open(1001);
            assertEquals("请上传行驶证", ((TextView) licence.findViewById(R.id.tv_upload_title)).getText().toString());
            takePhoto(licence, R.id.upload_vehicle_main_iv, "shangangwuliu_drivingLicenseHead.jpg");
            takePhoto(licence, R.id.upload_vehicle_vice_iv, "shangangwuliu_drivingLicenseVice.jpg");
            // Recognition runs only after both pages are in; recognitionWaitsForBothPages covers
            // the refusal otherwise.
            VehicleLicenseInfoActivity check = recognise(licence, VehicleLicenseInfoActivity.class);
            assertEquals("OCR识别成功！", ShadowToast.getTextOfLatestToast());
            assertEquals("鲁A12345", ((TextView) check.findViewById(R.id.carNo_edit)).getText().toString());
            ((TextView) check.findViewById(R.id.etOwner)).setText("张伟伟");
            // The owner is edited before submitting, so the bean must carry the edited value
            // rather than the recognised one. Submitting must also finish the documents screen.
            check.findViewById(R.id.subBtn).performClick();
            waitUntil("the documents screen closed", licence::isFinishing);

            // 1005 reuses the same screen for the ID card, with its own file name for each page.
            UploadVehicleLicenseActivity idCard = open(1005);
            takePhoto(idCard, R.id.upload_vehicle_main_iv, "lange_idCardPhoto.jpg");
            takePhoto(idCard, R.id.upload_vehicle_vice_iv, "lange_idCardPhotoVice.jpg");
            recognise(idCard, IdCardInfoActivity.class).findViewById(R.id.sub_btn).performClick();
            // Asserted without a wait: on the ID card path the submit has already finished the
            // documents screen by the time the click returns.
            assertTrue(idCard.isFinishing());
        } finally {
            EventBus.getDefault().unregister(documents);
        }
        VehicleLicenseInfoBean vehicle = (VehicleLicenseInfoBean) documents.confirmed.get(0);
        // vclN holds the plate from recognition, and ownerName holds the edited value.
        assertEquals("鲁A12345", field(vehicle, "vclN"));
        assertEquals("张伟伟", field(vehicle, "ownerName"));
        assertEquals("370102199001011234", ((IdCardInfoBean) documents.confirmed.get(1)).getIdCardNumber());
        // Four pages went to the file gateway under business ids, and both documents to the OCR stand-in.
        int uploads = 0;
        // Only entries whose appCode is "wl" count, and each one must carry a businessId that
        // starts with "biz-"; two pages for each of two documents give 4.
        for (int i = 0; i < list("files").size(); i++) {
            JsonObject file = list("files").get(i).getAsJsonObject();
            if (file.has("appCode") && "wl".equals(file.get("appCode").getAsString())) {
                assertTrue(file.get("businessId").getAsString().startsWith("biz-"));
                uploads++;
            }
        }
        assertEquals(4, uploads);
        assertEquals("ocrVehicleLicense", list("ocrRequests").get(0).getAsJsonObject().get("document").getAsString());
        // A count of 2 means one recognition request per document.
        assertEquals(2, list("ocrRequests").size());
    }

    /** The road licence opened the first time, with no earlier photo handed in. */
    @Test
    public void roadLicenceOpensWithoutEarlierPhotos() {
        // Opening with no earlier photo extras must still complete setup() and show the road
        // licence title.
        UploadVehicleLicenseActivity road = open(1003);
        assertEquals("请上传道路运输证", ((TextView) road.findViewById(R.id.tv_upload_title)).getText().toString());
    }

    @Test
    public void recognitionWaitsForBothPages() {
        UploadVehicleLicenseActivity idCard = open(1005);
        // Recognise is clicked with no page uploaded.
        idCard.findViewById(R.id.identify_info_btn).performClick();
        // ButterKnife's click guard comes back on with the next idle.
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is the refusal, and the empty "ocrRequests" list shows nothing was sent.
        assertEquals("请先上传身份证图片！", ShadowToast.getTextOfLatestToast());
        assertTrue(list("ocrRequests").isEmpty());
    }
}
