/*
 * Checks the update offer MainActivity shows after login, by setting the version in the server's
 * appRelease record. With a newer version the offer dialog appears, and accepting it starts
 * UpdateService. The test runs that service itself, then checks that the installer's APK file
 * matches, byte for byte, the Base64 package the server holds. With the default version no dialog
 * appears.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.service.UpdateService;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** MainActivity's version check against the release the server holds. */
public class AppUpdateTest extends AppTest {

    /**
     * Changes the release version while holding the server data's monitor, before the login that
     * sets off the check.
     */
    private void release(String version) {
        synchronized (server.data()) {
            server.data().getAsJsonObject("appRelease").addProperty("version", version);
        }
    }

    @Test
    public void aNewerVersionIsOfferedAndAcceptingItDownloadsThePackage() throws Exception {
        // The default release is 1.0, which offers nothing as the second test shows; 1.1 must
        // bring the offer.
        release("1.1");
        logInAs("13800000001");
        waitUntil("the offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本,建议立即更新使用？", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        // Robolectric only records a started service without running it, so the test captures the
        // Intent and builds the service itself.
        waitUntil("the download service", () -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        Intent update = started[0];
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        // FileProvider keeps the roots it found in a static cache, and the host gives each test another external storage.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // onCreate, then onStartCommand with flags 0 and start id 1, as a first start would
        // deliver.
        Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        waitUntil("the installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The download is expected under the external storage's downloadDir, named after the
        // app_name extra with .apk appended.
        File apk = new File(new File(Environment.getExternalStorageDirectory(), MyApplication.downloadDir),
                update.getStringExtra("app_name") + ".apk");
        String served = server.data().getAsJsonObject("appRelease").get("apk").getAsString();
        // The file's bytes are Base64-encoded and compared with the apk string the server served.
        assertEquals(served, Base64.getEncoder().encodeToString(Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void theSameVersionOffersNothing() {
        logInAs("13800000001");
        // Waits for the server's version to be read first, so the missing dialog is not checked
        // too early.
        waitUntil("the server's version", () -> "1.0".equals(MyApplication.serverVersion));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
