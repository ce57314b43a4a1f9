/*
 * Tests the ID-card photo screen. pickFromAlbum answers each side's album request as the album
 * screen would, and the recognise button then sends both pictures to the OCR gateway. A success
 * shows a toast and finishes with result code 10 and the front picture's path, and the server
 * gains two stored files. A missing front is refused before any request is made.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.sybenex.shangang.R;
import com.sybenex.shangang.logic.ImgFileListActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class PhotoIdCardActivityTest extends ScreenTest {

    private static PhotoIdCardActivity open() {
        // Every test here starts the screen with intentFlag "0".
        return Robolectric.buildActivity(PhotoIdCardActivity.class, new Intent().putExtra("intentFlag", "0")).setup().get();
    }

    /** Opens the album from the bottom sheet and hands the picture back as the album screen does. */
    private static void pickFromAlbum(PhotoIdCardActivity activity, int side, File picture) {
        activity.findViewById(side).performClick();
        withText(latestDialog().getWindow().getDecorView(), "从相册中选取").performClick();
        // The bottom sheet's album entry starts ImgFileListActivity for a result; that same intent
        // is passed back so the screen matches the reply to the request it made.
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImgFileListActivity.class.getName(), album.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        // Result code 1 with an "imagepath" list holding one path is the reply shape the album
        // screen gives, as the upload tests also show.
        shadowOf(activity).receiveResult(album.intent, 1, new Intent().putStringArrayListExtra("imagepath", paths));
    }

    @Test
    public void sendsBothSidesToTheOcrGatewayAndHandsBackTheFrontOnceRecognised() {
        // Counted first because the server's files list starts seeded, so only its growth by two,
        // one per side, is checked.
        int seeded = list("files").size();
        PhotoIdCardActivity activity = open();
        File front = photo("front.jpg");
        pickFromAlbum(activity, R.id.upload_vehicle_main_iv, front);
        pickFromAlbum(activity, R.id.upload_vehicle_vice_iv, photo("back.jpg"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vehicle_main_iv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vehicle_vice_iv).getVisibility());

        activity.findViewById(R.id.identify_info_btn).performClick();
        waitUntil("recognised", activity::isFinishing);
        assertEquals("OCR识别成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(10, shadowOf(activity).getResultCode());
        assertEquals(front.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("imagepath"));
        JsonObject request = list("ocrRequests").get(0).getAsJsonObject();
        assertEquals("370102199001011234", request.get("idcard").getAsString());
        assertEquals(seeded + 2, list("files").size());
    }

    @Test
    public void aMissingFrontIsRefusedBeforeAnythingIsSent() {
        PhotoIdCardActivity activity = open();
        // With no front picture chosen, the toast comes straight from the click, so no wait is
        // needed.
        activity.findViewById(R.id.identify_info_btn).performClick();
        assertEquals("身份证正面照片不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(list("ocrRequests").isEmpty());
    }
}
