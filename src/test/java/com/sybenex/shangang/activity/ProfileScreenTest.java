package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.base.MyApplication;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What the profile screens' tests share: the logged-in user, the photo sheet, the pickers, the server's rows. */
public abstract class ProfileScreenTest extends AppTest {

    protected static final boolean CAMERA = true;
    protected static final boolean GALLERY = false;

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the user in as LoginActivity does: the "userCode" preferences and MyApplication's fields. */
    protected void logIn(String userCode) {
        JsonObject user = row("users", "userCode", userCode);
        JsonObject car = row("cars", "carCode", user.get("carCode").getAsString());
        String carNo = car == null ? "" : car.get("carNo").getAsString();
        String corpCode = user.get("corpCode").getAsString();
        app().getSharedPreferences("userCode", Context.MODE_PRIVATE).edit()
                .putString("userTy", user.get("userType").getAsString())
                .putString("userCode", userCode)
                .putString("userName", user.get("userName").getAsString())
                .putString("carCode", user.get("carCode").getAsString())
                .putString("orderType", user.get("type").getAsString())
                .putString("carNo", carNo)
                .putString("corpName", row("corps", "corpCode", corpCode).get("corpName").getAsString())
                .putString("corpCode", corpCode)
                .commit();
        MyApplication application = MyApplication.getInstance();
        application.flagLogin = true;
        application.userCode = userCode;
        application.carCode = user.get("carCode").getAsString();
        application.carNo = carNo;
        application.DriverType = user.get("userType").getAsString();
    }

    /** The first object of the server's array whose key has this value, else null. */
    protected JsonObject row(String array, String key, String value) {
        synchronized (server.data()) {
            return named(server.data().getAsJsonArray(array), key, value);
        }
    }

    protected static String value(JsonObject row, String key) {
        return row.get(key).getAsString();
    }

    /** The stored file of this id is a JPEG the app wrote under this name. */
    protected void assertStoredPhoto(String fileId, String fileName) {
        JsonObject file = row("files", "fileId", fileId);
        assertEquals(fileName, value(file, "fileName"));
        assertEquals("image/jpeg", value(file, "contentType"));
    }

    /** Starts the screen with a plain intent, as MeFragment starts the profile screens, and waits for its load. */
    protected static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, new Intent(app(), screen)).setup().get();
        waitForReply("load");
        return activity;
    }

    /** Waits for the reply that the screen's loading dialog waits for (it is dismissed in onFinish). */
    protected static void waitForReply(String what) {
        waitUntil(what, () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the save button and waits until the screen, its save taken, closes with this toast. */
    protected static void saveAndClose(Activity activity, int buttonId, String toast) {
        activity.findViewById(buttonId).performClick();
        waitUntil("saved", activity::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Touches the field (the screens make a field editable on touch) and types the text. */
    protected static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        field.setText(text);
    }

    /** The URL Glide was asked to load into the view (under the host nothing is painted). */
    protected static String shownUrl(Activity activity, int id) throws ReflectiveOperationException {
        Request request = new DrawableImageViewTarget((ImageView) activity.findViewById(id)).getRequest();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return (String) model.get(request);
    }

    /**
     * Taps the view that opens the "拍照 / 从相册选择" sheet, picks the source, and answers as the camera
     * (writes the picture where it was told to) or the gallery (hands back a media content Uri) would.
     */
    protected static void replacePhoto(Activity activity, int id, boolean camera) throws IOException {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // FileProvider keeps the roots it found in a static cache, and the host gives each test other folders.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new HashMap<>());
        activity.findViewById(id).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), camera ? "拍照" : "从相册选择").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
            // The camera writes the file behind the FileProvider Uri.
            Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                out.write(jpeg());
            }
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, started.getAction());
            Uri picked = Uri.parse("content://media/external/images/media/" + System.nanoTime());
            shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg()));
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(picked));
        }
    }

    private static byte[] jpeg() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** Taps the region row, picks in the MscActivity it starts and hands that screen's result back. */
    protected void pickRegion(Activity activity, String province, String city, String area) {
        activity.findViewById(R.id.rela5).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        MscActivity msc = Robolectric.buildActivity(MscActivity.class, started).setup().get();
        pick(msc, R.id.id_province, province);
        pick(msc, R.id.id_city, city);
        pick(msc, R.id.id_district, area);
        msc.findViewById(R.id.btn_confirm).performClick();
        shadowOf(activity).receiveResult(started, shadowOf(msc).getResultCode(), shadowOf(msc).getResultIntent());
    }

    /**
     * Each pick loads the list below it (often twice), and a late reply can still replace a list and its
     * pick: like a user, the test picks once the lists show what the picks above them name, and picks
     * again until the pick has held for a moment.
     */
    private void pick(MscActivity msc, int id, String name) {
        Spinner spinner = msc.findViewById(id);
        String[] lists = {""};
        int[] quiet = {0};
        waitUntil(name, () -> {
            String now = "";
            for (int spinnerId : new int[] {R.id.id_province, R.id.id_city, R.id.id_district}) {
                now += System.identityHashCode(((Spinner) msc.findViewById(spinnerId)).getAdapter()) + " ";
            }
            quiet[0] = now.equals(lists[0]) && settled(msc) ? quiet[0] + 1 : 0;
            lists[0] = now;
            if (quiet[0] < 10 || position(spinner, name) < 0) {
                return false;
            }
            if (!name.equals(spinner.getSelectedItem())) {
                spinner.setSelection(position(spinner, name));
                quiet[0] = 0;
                return false;
            }
            return true;
        });
    }

    private boolean settled(MscActivity msc) {
        JsonObject province = named(server.data().getAsJsonArray("provinces"), "provName",
                ((Spinner) msc.findViewById(R.id.id_province)).getSelectedItem());
        JsonObject city = province == null ? null : named(province.getAsJsonArray("cities"), "cityName",
                ((Spinner) msc.findViewById(R.id.id_city)).getSelectedItem());
        return province != null && lists(msc.findViewById(R.id.id_city), province.getAsJsonArray("cities"), "cityName")
                && (city == null || lists(msc.findViewById(R.id.id_district), city.getAsJsonArray("areas"), "areaName"));
    }

    private static JsonObject named(JsonArray array, String key, Object value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the spinner lists these names (an empty list shows no list). */
    private static boolean lists(Spinner spinner, JsonArray array, String key) {
        if (array.size() == 0) {
            return spinner.getAdapter() == null;
        }
        for (int i = 0; i < array.size(); i++) {
            if (spinner.getCount() != array.size()
                    || !array.get(i).getAsJsonObject().get(key).getAsString().equals(spinner.getItemAtPosition(i))) {
                return false;
            }
        }
        return true;
    }

    private static int position(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row that starts a list picker, taps the entry shown with this name and hands the result back. */
    protected static void pickFromList(Activity activity, int rowId, Class<? extends Activity> picker, String name) {
        activity.findViewById(rowId).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(picker.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(picker, started).setup().get();
        ListView list = screen.findViewById(R.id.my_road_list);
        waitUntil(name, () -> indexIn(list, name) >= 0);
        int position = indexIn(list, name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(activity).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static int indexIn(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (withText(list.getAdapter().getView(i, null, list), name) != null) {
                return i;
            }
        }
        return -1;
    }

    /** The view under root that shows exactly this text, else null. */
    private static View withText(View root, String text) {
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
}
