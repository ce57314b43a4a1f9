/*
 * Drives TakePhotosActivity as a logged-in driver for booking BK240502001. It picks album images
 * through the add tile and its dialog, uploads them, and reads what the stub server stored on the
 * booking. The first test then reopens the screen with the booking's stored photoFlag and checks
 * that the grid lists server file URLs. The second test checks that the upload button refuses an
 * empty grid. Each test waits for the activity's location field before acting, because the stored
 * photos carry that location.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.ImageAdapter;
import com.sybenex.shangang.logic.ImgFileListActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class TakePhotosActivityTest extends AppTest {

    /** As EnterFactoryAdapter's 装货照片 button opens it for a booking. */
    private TakePhotosActivity open(String photoFlag) {
        // The caller picks the mode through photoFlag: the tests pass "0" to take and upload
        // photos, and the booking's stored flag to view them.
        logInAs("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePhotosActivity.class)
                .putExtra("bookNo", "BK240502001").putExtra("photoFlag", photoFlag);
        return Robolectric.buildActivity(TakePhotosActivity.class, intent).setup().get();
    }

    /**
     * Reads the images straight from the grid's ImageAdapter, so the checks see the adapter's list
     * rather than drawn views.
     */
    private static List<String> images(TakePhotosActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.rv_image);
        return ((ImageAdapter) grid.getAdapter()).getImages();
    }

    @Test
    public void uploadsFivePhotosWithTheLocationAndShowsThemAfterwards() throws Exception {
        TakePhotosActivity activity = open("0");
        waitUntil("location", () -> activity.location != null);
        // The add tile, then 从相册中选取: the album hands back five pictures.
        activity.onRecycleItemClick(0);
        Supply.clickInLatestDialog(R.id.tv_xiangce);
        // Choosing the album must start ImgFileListActivity for a result; the same intent is then
        // answered with a faked result.
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImgFileListActivity.class.getName(), album.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            File photo = new File(activity.getCacheDir(), "photo" + i + ".jpg");
            // Each file differs in its last byte, so the five uploads are distinct files.
            Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) i});
            paths.add(photo.getPath());
        }
        // Request code 1 and the imagepath extra carry the album's answer; the grid must then hold
        // the five paths in the same order.
        shadowOf(activity).receiveResult(album.intent, 1, new Intent().putStringArrayListExtra("imagepath", paths));
        assertEquals(paths, images(activity));

        activity.findViewById(R.id.tvText).performClick();
        // The activity finishes after the upload succeeds, so finishing marks the end of the
        // asynchronous request.
        waitUntil("uploaded", activity::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject booking = server.data().getAsJsonArray("bookings").get(0).getAsJsonObject();
        JsonArray photos = booking.getAsJsonArray("photos");
        assertEquals(5, photos.size());
        // The longitude, latitude and address are those of the location the test waited for; only
        // photo 0 is checked.
        assertEquals("108.9398", photos.get(0).getAsJsonObject().get("lon").getAsString());
        assertEquals("34.3416", photos.get(0).getAsJsonObject().get("lat").getAsString());
        assertEquals("陕西省西安市", photos.get(0).getAsJsonObject().get("uploadAdrress").getAsString());

        // The booking's photos now open view-only, fetched from the server.
        TakePhotosActivity viewer = open(booking.get("photoFlag").getAsString());
        waitUntil("photos", () -> images(viewer).size() == 5);
        String first = photos.get(0).getAsJsonObject().get("relativePath").getAsString();
        // In view mode each image is the server's file URL base followed by the photo's
        // relativePath.
        assertEquals("http://app-server.example/file/" + first, images(viewer).get(0));
        // The check allows the server's files array to hold more than the five uploads.
        assertTrue(server.data().getAsJsonArray("files").size() >= 5);
    }

    @Test
    public void uploadingNeedsAPhoto() {
        TakePhotosActivity activity = open("0");
        waitUntil("location", () -> activity.location != null);
        activity.findViewById(R.id.tvText).performClick();
        assertEquals("请先拍照", ShadowToast.getTextOfLatestToast());
        // Without a photo nothing reaches the server, so the booking never gains a photos key.
        assertTrue(!server.data().getAsJsonArray("bookings").get(0).getAsJsonObject().has("photos"));
    }
}
