package com.sybenex.shangang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.sybenex.shangang.activity.LoginActivity;
import com.sybenex.shangang.activity.MainActivity;
import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.consts.NetURL;

import com.sybenex.shangang.http.AsyncHttpClient;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.server.ReplacementServer;

/**
 * Starts the replacement server on a free port and points the app's HTTP client at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ReplacementServer server;

    /**
     * The app's sounds (MyApplication's notice of new orders, the location service's loop): a device plays
     * them; the host's media player has to be told of them first. MyApplication's notice timer may see the
     * orders a test adds.
     */
    @Before
    public void sounds() {
        knowSounds();
    }

    /**
     * Tells the host's media player of the app's sounds (the tests and the start). Robolectric's player schedules
     * a looping clip's next round twice on each completion, so the silent clip the location service loops is
     * given a length that no run reaches.
     */
    public static void knowSounds() {
        for (int sound : new int[] {R.raw.yxhyd, R.raw.yxddd, R.raw.sureorder, R.raw.voice}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("android.resource://"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/" + sound)),
                    new ShadowMediaPlayer.MediaInfo(sound == R.raw.voice ? Integer.MAX_VALUE : 300, 0));
        }
    }

    @Before
    public void startServer() {
        server = new ReplacementServer();
        server.start();
        System.setProperty(AsyncHttpClient.SERVER_SETTING, server.baseUrl());
    }

    @After
    public void stopServer() {
        // The host ends the app with the test: its timers would go on polling in the next test.
        MyApplication app = MyApplication.getInstance();
        if (app != null) {
            app.mTimer.cancel();
            app.mTimer_tui.cancel();
        }
        System.clearProperty(AsyncHttpClient.SERVER_SETTING);
        server.stop();
    }

    /**
     * Does the action until the condition holds, again each second, as a user taps again: a late reply to the
     * screen's own loading can still replace what the first tap brought.
     */
    protected static void untilItHolds(String what, Runnable action, BooleanSupplier condition) {
        long[] again = {0};
        waitUntil(what, () -> {
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > again[0]) {
                action.run();
                again[0] = System.currentTimeMillis() + 1000;
            }
            return false;
        });
    }

    /** Does this while the device has no network; the network is back after it. */
    protected static void offline(Runnable action) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        action.run();
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The app's start as the host runs it: the launcher opens LoginActivity, the user (who has allowed what
     * the login asks for) logs in with the seed's password, and the MainActivity the login started opens.
     */
    protected static MainActivity logInAs(String loginName) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NetURL.permissionsWriteAndRead);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LoginActivity.class.getName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        ((TextView) login.findViewById(R.id.etNumber)).setText(loginName);
        ((TextView) login.findViewById(R.id.etPwd)).setText("12345678");
        login.findViewById(R.id.subBtn).performClick();
        waitUntil("the login", login::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }
}
