package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.sybenex.shangang.AppTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the tests of the evaluation, outbound, receipt, report, payment, ID card and online check screens share. */
abstract class ScreenTest extends AppTest {

    /** PictureSelector ignores a second gallery opened within 800 ms (by the wall clock). */
    private static long lastGallery;

    /** The login keeps userCode and userName in the "userCode" preferences. */
    static void loggedInAs(String userCode, String userName) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userCode", Context.MODE_PRIVATE).edit()
                .putString("userCode", userCode).putString("userName", userName).commit();
    }

    /** A small JPEG picture, as a camera or gallery leaves one. */
    static File photo(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try {
            ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }

    /** A list the replacement server keeps. */
    JsonArray list(String key) {
        return server.data().getAsJsonArray(key);
    }

    /** The view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the item of the showing "拍照 / 从相册选择" sheet. */
    static void tapSheetItem(String text) {
        waitUntil("sheet item " + text, () -> latestDialog() != null && latestDialog().isShowing()
                && withText(latestDialog().getWindow().getDecorView(), text) != null);
        withText(latestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** Opens the gallery from the sheet and hands back the file as PictureSelector's pick. */
    static void pickInGallery(Activity activity, File file) {
        long wait = lastGallery + 850 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        tapSheetItem("从相册选择");
        lastGallery = System.currentTimeMillis();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(gallery);
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", gallery.getComponent().getClassName());
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }
}
