package com.sybenex.shangang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybenex.shangang.http.AsyncHttpClient;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.ReplacementServer;

/**
 * The start: runs the app under Robolectric as Android would (MyApplication, then the launcher activity)
 * against the replacement server, and takes commands from the property "commands" (separated by ';' or
 * new lines) or else from standard input, one a line:
 * type ID TEXT, click ID, back, wait MS, dump, shot FILE.png, quit.
 * It follows the screens the app starts and hands results back to the screen that asked for them.
 * Left out of the test runs (surefire excludes it); AppStartMain runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private final Deque<Activity> screens = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        ReplacementServer server = new ReplacementServer();
        server.start(Integer.getInteger("port", 0));
        if (System.getProperty(AsyncHttpClient.SERVER_SETTING) == null) {
            System.setProperty(AsyncHttpClient.SERVER_SETTING, server.baseUrl());
        }
        System.out.println("replacement server: " + server.baseUrl());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        open(Class.forName(found.get(0).activityInfo.name), launch);

        String script = System.getProperty("commands");
        BufferedReader in = script != null ? new BufferedReader(new java.io.StringReader(script.replace(';', '\n')))
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("quit") || !run(line.split("\\s+", 3))) {
                break;
            }
        }
        server.stop();
    }

    private boolean run(String[] cmd) throws Exception {
        Activity screen = screens.peek();
        switch (cmd[0]) {
            case "type":
                ((TextView) view(screen, cmd[1])).setText(cmd.length > 2 ? cmd[2] : "");
                break;
            case "click":
                view(screen, cmd[1]).performClick();
                break;
            case "back":
                screen.onBackPressed();
                break;
            case "wait":
                settle(Long.parseLong(cmd[1]));
                break;
            case "dump":
                System.out.println(screen.getClass().getSimpleName());
                dump(screen.getWindow().getDecorView(), "  ");
                if (dialog() != null) {
                    System.out.println("dialog");
                    dump(dialog().getWindow().getDecorView(), "  ");
                }
                break;
            case "shot":
                shot(screen, cmd[1]);
                break;
            default:
                System.out.println("commands: type ID TEXT | click ID | back | wait MS | dump | shot FILE.png | quit");
        }
        settle(500);
        follow();
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("toast: " + toast);
            ShadowToast.reset();
        }
        return !screens.isEmpty();
    }

    private void open(Class<?> cls, Intent intent) {
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) cls, intent).setup().visible().get();
        screens.push(activity);
        System.out.println("screen: " + cls.getSimpleName());
    }

    /** Opens what the current screen started; drops finished screens, handing their results back. */
    private void follow() throws Exception {
        while (!screens.isEmpty()) {
            Activity top = screens.peek();
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(Class.forName(next.getComponent().getClassName()), next);
                settle(500);
                continue;
            } else if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // the system's permission dialog: the user allows
                ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
                shadowOf(top.getApplication()).grantPermissions(asked.requestedPermissions);
                System.out.println("permissions asked and allowed: " + String.join(", ", asked.requestedPermissions));
                int[] granted = new int[asked.requestedPermissions.length];
                top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                settle(500);
                continue;
            } else if (next != null) {
                System.out.println("started outside the app: " + next);
                continue;
            }
            if (!top.isFinishing()) {
                return;
            }
            screens.pop();
            System.out.println("closed: " + top.getClass().getSimpleName());
            Activity under = screens.peek();
            if (under != null && shadowOf(top).getResultIntent() != null) {
                shadowOf(under).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            }
        }
    }

    /** The dialog shown over the screen, if any: its views come first (android's own ids too, e.g. button1 for OK). */
    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static View view(Activity screen, String idName) {
        int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
        View v = dialog() != null ? named(dialog().getWindow().getDecorView(), idName) : null;
        v = v != null || id == 0 ? v : screen.findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + screen.getClass().getSimpleName());
        }
        return v;
    }

    private static View named(View v, String idName) {
        if (v.getId() > 0 && v.getVisibility() == View.VISIBLE) {
            try {
                if (idName.equals(v.getResources().getResourceEntryName(v.getId()))) {
                    return v;
                }
            } catch (RuntimeException e) {
                // an id of no resource
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = named(((ViewGroup) v).getChildAt(i), idName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void settle(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        } while (System.currentTimeMillis() < until);
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() > 0 && ((v.getId() >>> 24) == 0x7f || (v.getId() >>> 24) == 0x01 && v instanceof TextView)
                ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty() || v instanceof ViewGroup) {
            System.out.println(indent + v.getClass().getSimpleName() + id + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void shot(Activity screen, String file) {
        try {
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + file);
        } catch (Throwable e) {
            System.out.println("this machine can't draw the screen: " + e);
        }
    }
}
