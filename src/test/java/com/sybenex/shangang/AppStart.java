package com.sybenex.shangang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.sybenex.shangang.http.AsyncHttpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stub.server.ReplacementServer;

/**
 * The start: runs the app under Robolectric as Android would (MyApplication, then the launcher activity)
 * against the replacement server, and takes commands from the property "commands" (separated by ';' or
 * new lines) or else from standard input, one a line:
 * type ID TEXT, click ID|TEXT [N[/K]], back, wait MS, scroll [ID], photo FILE, start CLASS [EXTRA...], dump, shot FILE.png, quit.
 * It follows the screens the app starts, pausing the one under and resuming it when the top one closes, with
 * the result if it asked for one; runs the services the app starts; answers permission requests as a user who
 * allows, and the camera or gallery with `photo`; prints toasts, speech and notifications.
 * Left out of the test runs (surefire excludes it); AppStartMain runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceActivityManager.class)
public class AppStart {

    private final Deque<ActivityController<Activity>> screens = new ArrayDeque<>();
    /** The screens started for a result, with the screen that asked. */
    private final Map<Activity, Activity> askers = new java.util.IdentityHashMap<>();
    /** The services running, by class name. */
    private final Map<String, ServiceController<Service>> services = new LinkedHashMap<>();
    private int startId;
    private int spoken;
    private final Set<Notification> posted = new HashSet<>();
    /** The last request to a camera or gallery outside the app, and the screen that made it. */
    private Intent outside;
    private Activity outsideAsker;

    @Test
    public void start() throws Exception {
        ReplacementServer server = new ReplacementServer(java.nio.file.Paths.get(System.getProperty("seed", "stubs/server/seed.json")));
        server.start(Integer.getInteger("port", 0));
        if (System.getProperty(AsyncHttpClient.SERVER_SETTING) == null) {
            System.setProperty(AsyncHttpClient.SERVER_SETTING, server.baseUrl());
        }
        System.out.println("replacement server: " + server.baseUrl());
        // pictures the app loads by address outside its own client reach the server too (it answers any host)
        if (System.getProperty("http.proxyHost") == null) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(new java.net.URL(server.baseUrl()).getPort()));
        }
        // the device: its sounds are playable, its external storage is mounted
        AppTest.knowSounds();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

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
            try {
                if (line.equals("quit") || !run(line.split("\\s+", 3), line)) {
                    break;
                }
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage()); // a view not on the screen: the user looks again
            }
        }
        server.stop();
    }

    private boolean run(String[] cmd, String line) throws Exception {
        Activity screen = screens.peek().get();
        switch (cmd[0]) {
            case "type":
                ((TextView) find(screen, cmd[1], 1)).setText(cmd.length > 2 ? cmd[2] : "");
                break;
            case "click":
                String target = line.substring(line.indexOf(cmd[1]));
                int n = 1;
                int part = 0;
                if (target.matches(".*\\S\\s+\\d+(/\\d+)?")) {
                    String[] at = target.substring(target.lastIndexOf(' ') + 1).split("/");
                    n = Integer.parseInt(at[0]);
                    part = at.length > 1 ? Integer.parseInt(at[1]) : 0;
                    target = target.substring(0, target.lastIndexOf(' ')).trim();
                }
                View view = find(screen, target, n);
                // N/K: the Kth part of the view (a star of a rating row), which has neither id nor text
                tap(part > 0 ? ((ViewGroup) view).getChildAt(part - 1) : view, target);
                break;
            case "back":
                View overlay = overlays(screen).isEmpty() ? null : overlays(screen).get(0);
                Dialog dialog = ShadowDialog.getShownDialogs().stream()
                        .filter(d -> d.getWindow().getDecorView() == overlay).findFirst().orElse(null);
                if (dialog != null) {
                    dialog.onBackPressed();
                } else if (overlay != null) {
                    overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wait":
                settle(Long.parseLong(cmd[1]), true);
                break;
            case "scroll":
                // a finger drawing the list or screen up: what lies under it comes into view
                List<View> lists = new ArrayList<>();
                collect(screen.getWindow().getDecorView(), v -> v instanceof AbsListView || v instanceof ScrollView, lists);
                View list = cmd.length > 1 ? find(screen, cmd[1], 1) : lists.get(0);
                if (list instanceof AbsListView) {
                    ((AbsListView) list).scrollListBy(list.getHeight() * 3 / 4);
                } else {
                    list.scrollBy(0, list.getHeight() * 3 / 4);
                }
                break;
            case "photo":
                photo(new File(line.substring(line.indexOf(cmd[1]))));
                break;
            case "start":
                start(screen, line.substring(line.indexOf(cmd[1])).split("\\s+"));
                break;
            case "dump":
                System.out.println(screen.getClass().getSimpleName());
                dump(screen.getWindow().getDecorView(), "  ");
                for (View v : overlays(screen)) {
                    System.out.println(v.getClass().getSimpleName().contains("Popup") ? "popup" : "dialog");
                    dump(v, "  ");
                }
                break;
            case "shot":
                shot(screen, cmd[1]);
                break;
            default:
                System.out.println("commands: type ID TEXT | click ID|TEXT [N[/K]] | back | wait MS | scroll [ID] | photo FILE"
                        + " | start CLASS [KEY=TEXT int:KEY=N BUNDLE/KEY=TEXT ...] | dump | shot FILE.png | quit");
        }
        settle(500, false);
        follow();
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("toast: " + toast);
            ShadowToast.reset();
        }
        List<String> speech = ShadowTextToSpeech.getLastTextToSpeechInstance() == null ? new ArrayList<>()
                : shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        for (; spoken < speech.size(); spoken++) {
            System.out.println("spoken: " + speech.get(spoken));
        }
        NotificationManager notices = (NotificationManager) screen.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notice : shadowOf(notices).getAllNotifications()) {
            if (posted.add(notice)) {
                System.out.println("notification: " + notice.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " / " + notice.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        return !screens.isEmpty();
    }

    /** Runs the services the app started and ends those stopped, as the device would; lists the running ones. */
    @SuppressWarnings("unchecked")
    private void services() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService((Class<Service>) Class.forName(name), intent).create());
                System.out.println("service: " + name.substring(name.lastIndexOf('.') + 1));
            }
            services.get(name).withIntent(intent).startCommand(0, ++startId);
        }
        Set<String> stopped = new HashSet<>();
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped.add(intent.getComponent().getClassName());
        }
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (Map.Entry<String, ServiceController<Service>> service : new ArrayList<>(services.entrySet())) {
            if (stopped.contains(service.getKey()) || shadowOf(service.getValue().get()).isStoppedBySelf()) {
                services.remove(service.getKey()).destroy();
                System.out.println("service stopped: " + service.getKey().substring(service.getKey().lastIndexOf('.') + 1));
            } else {
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(app, service.getKey());
                info.started = true;
                running.add(info);
            }
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    private void open(Class<?> cls, Intent intent) throws Exception {
        if (Service.class.isAssignableFrom(cls)) {
            RuntimeEnvironment.getApplication().startService(intent);
            return;
        }
        ActivityController<Activity> under = screens.peek();
        if (under != null) {
            under.pause();
        }
        @SuppressWarnings("unchecked")
        ActivityController<Activity> opened = Robolectric.buildActivity((Class<Activity>) cls, intent).setup().visible();
        if (under != null && !under.get().isFinishing()) {
            under.stop();
        }
        screens.push(opened);
        System.out.println("screen: " + cls.getSimpleName());
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP: when a screen of that class is open, it and the screens above it close (the
     * manifest's standard launch mode creates it anew).
     */
    private void clearTop(String cls) {
        for (ActivityController<Activity> screen : screens) {
            if (screen.get().getClass().getName().equals(cls)) {
                for (boolean resumed = true; !screens.isEmpty(); resumed = false) {
                    ActivityController<Activity> closed = screens.pop();
                    (resumed ? closed.pause().stop() : closed).destroy();
                    askers.remove(closed.get());
                    System.out.println("closed: " + closed.get().getClass().getSimpleName());
                    if (closed == screen) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Opens what the current screen started; drops finished screens, handing their results back to the screen
     * under them, which is restarted and resumed.
     */
    private void follow() throws Exception {
        while (!screens.isEmpty()) {
            Activity top = screens.peek().get();
            // one list of started screens for the whole app: the one with the request codes is kept alike
            ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                    clearTop(next.getComponent().getClassName());
                }
                open(Class.forName(next.getComponent().getClassName()), next);
                if (forResult != null && forResult.requestCode >= 0) {
                    askers.put(screens.peek().get(), top);
                }
                settle(500, false);
                continue;
            } else if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // the system's permission dialog: the user allows
                String[] asked = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(top.getApplication()).grantPermissions(asked);
                System.out.println("permissions asked and allowed: " + String.join(", ", asked));
                shadowOf(top).receiveResult(next, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));
                settle(500, false);
                continue;
            } else if (next != null) {
                System.out.println("started outside the app: " + next);
                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction()) || Intent.ACTION_PICK.equals(next.getAction())
                        || Intent.ACTION_GET_CONTENT.equals(next.getAction())) {
                    outside = next;
                    outsideAsker = top;
                }
                continue;
            }
            for (ActivityController<Activity> under : new ArrayList<>(screens)) {
                if (under.get() != top && under.get().isFinishing()) {
                    screens.remove(under);
                    under.destroy();
                    askers.remove(under.get());
                    System.out.println("closed: " + under.get().getClass().getSimpleName());
                }
            }
            if (!top.isFinishing()) {
                return;
            }
            ActivityController<Activity> closed = screens.pop();
            closed.pause().stop().destroy();
            System.out.println("closed: " + top.getClass().getSimpleName());
            ActivityController<Activity> under = screens.peek();
            if (under != null) {
                under.restart();
                if (askers.remove(top) == under.get()) {
                    shadowOf(under.get()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                }
                under.resume();
                settle(500, false);
            }
        }
    }

    /**
     * photo FILE: the camera or gallery the screen asked for answers with FILE, which is also put into the
     * device's picture storage, where the app's own album finds it.
     */
    private void photo(File file) throws Exception {
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File stored = new File(pictures, file.getName());
        Files.write(stored.toPath(), Files.readAllBytes(file.toPath()));
        if (outside == null) {
            System.out.println("no camera or gallery was asked for; " + stored + " is in the pictures");
            return;
        }
        Intent request = outside;
        outside = null;
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            // a file, or a FileProvider address of one (the camera writes there as the provider allows)
            File target = "file".equals(output.getScheme()) ? new File(output.getPath())
                    : ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(FileProvider.class, "getPathStrategy",
                            ClassParameter.from(Context.class, outsideAsker), ClassParameter.from(String.class, output.getAuthority())),
                    "getFileForUri", ClassParameter.from(Uri.class, output));
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), Files.readAllBytes(file.toPath()));
            shadowOf(outsideAsker).receiveResult(request, Activity.RESULT_OK, null);
        } else {
            shadowOf(outsideAsker).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(stored)));
        }
    }

    /** start CLASS [KEY=TEXT | int:KEY=N | BUNDLE/KEY=TEXT ...]: the host starts a part by intent, as the manifest lets it. */
    private void start(Activity screen, String[] args) throws Exception {
        String name = args[0].startsWith(".") ? screen.getPackageName() + args[0] : args[0];
        Intent intent = new Intent().setClassName(screen, name);
        for (int i = 1; i < args.length; i++) {
            String key = args[i].substring(0, args[i].indexOf('='));
            String value = args[i].substring(args[i].indexOf('=') + 1);
            if (key.startsWith("int:")) {
                intent.putExtra(key.substring(4), Integer.parseInt(value));
            } else if (key.contains("/")) {
                Bundle bundle = intent.hasExtra(key.split("/")[0]) ? intent.getBundleExtra(key.split("/")[0]) : new Bundle();
                bundle.putString(key.split("/")[1], value);
                intent.putExtra(key.split("/")[0], bundle);
            } else {
                intent.putExtra(key, value);
            }
        }
        open(Class.forName(name), intent);
    }

    /** The windows over the screen that belong to it (dialogs, popups), the newest first. */
    private static List<View> overlays(Activity screen) {
        List<View> found = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root != screen.getWindow().getDecorView() && root.getVisibility() == View.VISIBLE
                    && owner(root.getContext()) == screen) {
                found.add(0, root);
            }
        }
        return found;
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * The Nth view shown to the user with that id, or else that shows that text: in the newest dialog or
     * popup over the screen first, then in the screen.
     */
    private static View find(Activity screen, String key, int n) {
        List<View> windows = overlays(screen);
        windows.add(screen.getWindow().getDecorView());
        for (boolean byText : new boolean[] {false, true}) {
            for (View window : windows) {
                List<View> matches = new ArrayList<>();
                collect(window, v -> byText ? text(v).contains(key) : key.equals(idName(v)), matches);
                if (byText) {
                    // a text shown whole before one that holds it
                    matches.sort((a, b) -> Boolean.compare(!text(a).equals(key), !text(b).equals(key)));
                }
                if (matches.size() >= n) {
                    return matches.get(n - 1);
                }
            }
        }
        throw new IllegalArgumentException("no view " + key + (n > 1 ? " " + n : "") + " on " + screen.getClass().getSimpleName());
    }

    /** The views shown under v that match, in the order of the tree. */
    private static void collect(View v, Predicate<View> match, List<View> matches) {
        if (!seen(v)) {
            return;
        }
        if (match.test(v)) {
            matches.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), match, matches);
        }
    }

    /** Shown, and not on a page of a ViewPager other than its current one. */
    private static boolean seen(View v) {
        if (!v.isShown()) {
            return false;
        }
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof ViewPager && c.getLayoutParams() instanceof ViewPager.LayoutParams
                    && !((ViewPager.LayoutParams) c.getLayoutParams()).isDecor
                    && (int) ReflectionHelpers.getField(c.getLayoutParams(), "position") != ((ViewPager) c.getParent()).getCurrentItem()) {
                return false;
            }
        }
        return true;
    }

    private static String idName(View v) {
        try {
            return (v.getId() >>> 24) == 0x7f || (v.getId() >>> 24) == 0x01 ? v.getResources().getResourceEntryName(v.getId()) : null;
        } catch (RuntimeException e) {
            return null; // an id of no resource
        }
    }

    private static String text(View v) {
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /**
     * A finger on the view: a link under the text is followed; in a list the row is tapped (an AdapterView's
     * item click, a RecyclerView row's own click), unless a clickable view in the row holds the text;
     * else the nearest clickable view holding it.
     */
    private static void tap(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned spanned = (Spanned) ((TextView) v).getText();
            int at = spanned.toString().indexOf(text);
            ClickableSpan[] links = at < 0 ? new ClickableSpan[0] : spanned.getSpans(at, at + text.length(), ClickableSpan.class);
            if (links.length > 0) {
                links[0].onClick(v);
                return;
            }
        }
        for (View c = v; ; c = (View) c.getParent()) {
            if (c.isClickable() || !(c.getParent() instanceof View)) {
                c.performClick();
                return;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
            if (c.getParent() instanceof android.support.v7.widget.RecyclerView
                    || c.getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
                c.performClick();
                return;
            }
        }
    }

    /** Runs the app for a while; with passing, the app's clock moves on by as much (its delayed posts, its timers). */
    private void settle(long millis, boolean passing) throws Exception {
        long until = System.currentTimeMillis() + millis;
        do {
            if (passing) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            services();
            Thread.sleep(25);
        } while (System.currentTimeMillis() < until);
    }

    private static void dump(View v, String indent) {
        if (!seen(v)) {
            return;
        }
        // android's own ids only on texts and buttons (button1, message), not on the frames around every screen
        String id = idName(v) != null && ((v.getId() >>> 24) == 0x7f || v instanceof TextView) ? " #" + idName(v) : "";
        String text = (v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "")
                + (v instanceof Checkable ? (((Checkable) v).isChecked() ? " [x]" : " [ ]") : "");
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
