/*
 * Drives the app from the launcher: LoginActivity is filled in and submitted against the test
 * server, and the checks read what the login stored in the "userCode" preferences and in
 * MyApplication. Later tests reach MainActivity through the shared login helper, switch its
 * ViewPager with the four buttons, and work the home tab's carousel, call dialog, QR dialog and
 * tab jumps. The permissions the login asks for are granted before each test, so no request dialog
 * stops it.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.consts.NetURL;
import com.sybenex.shangang.imagecycleview.ImageCycleView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: logging in at LoginActivity, MainActivity's four tabs, and the home tab. */
public class StartTest extends AppTest {

    @Before
    public void grantPermissions() {
        // the device user has allowed what the login asks for (PermissionsUtils)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NetURL.permissionsWriteAndRead);
    }

    /** LoginActivity as the launcher opens it. */
    private static LoginActivity launch() {
        // A MAIN / LAUNCHER intent, as the home screen sends, aimed at LoginActivity by class
        // name.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LoginActivity.class.getName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    private static void logIn(LoginActivity login, String name, String password) {
        ((TextView) login.findViewById(R.id.etNumber)).setText(name);
        ((TextView) login.findViewById(R.id.etPwd)).setText(password);
        // Both fields are set before the tap, so the button reads the values given here.
        login.findViewById(R.id.subBtn).performClick();
    }

    /** Logs in and opens the screen the login started. */
    private static MainActivity mainAs(String name) {
        return logInAs(name);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userCode", Context.MODE_PRIVATE);
    }

    @Test
    public void driverAndCarrierLogIn() {
        LoginActivity login = launch();
        logIn(login, "13800000001", "12345678");
        // The login finishes itself once the server accepts; the activity it started is then
        // recorded by the shadow.
        waitUntil("the driver's login", login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("U1001", next.getStringExtra("userCode"));
        // The driver's account stores its order type, car and company, and userTy "1".
        assertEquals("tansper", prefs().getString("orderType", null));
        assertEquals("U1001", prefs().getString("userCode", null));
        assertEquals("CAR001", prefs().getString("carCode", null));
        assertEquals("鲁A12345", prefs().getString("carNo", null));
        assertEquals("CORP01", prefs().getString("corpCode", null));
        assertEquals("1", prefs().getString("userTy", null));
        MyApplication app = MyApplication.getInstance();
        // The same login also fills MyApplication's fields, reached through getInstance().
        assertTrue(app.flagLogin);
        assertEquals("U1001", app.userCode);
        assertEquals("CAR001", app.carCode);
        assertEquals("0531-88000000", app.comPhone);
        assertEquals("1", app.DriverType);
        // A successful login leaves a login time on the server's user entry.
        assertNotNull(server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("lastLoginTime"));

        // A fresh LoginActivity for the second account; the values stored for it overwrite the
        // driver's.
        login = launch();
        logIn(login, "13900000002", "12345678");
        waitUntil("the carrier's login", login::isFinishing);
        assertEquals("tanscom", prefs().getString("orderType", null));
        assertEquals("U2001", prefs().getString("userCode", null));
        // The carrier has no car, so carCode is stored as an empty string, not left absent.
        assertEquals("", prefs().getString("carCode", null));
        assertEquals("济南顺达物流有限公司", prefs().getString("corpName", null));
        assertEquals("2", MyApplication.getInstance().DriverType);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = launch();
        logIn(login, "13800000001", "654321");
        // The refusal text comes from the server, hence the wait.
        waitUntil("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // Nothing is started and the login flag stays off: a refused login leaves the app logged
        // out.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(MyApplication.getInstance().flagLogin);
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        LoginActivity login = launch();
        // A name of only a space is refused as empty, so it is trimmed before the check.
        logIn(login, " ", "12345678");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        logIn(login, "13800000001", "");
        // The second toast is read after the main looper has run what was posted to it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No login time on the server shows that neither attempt reached it.
        assertNull(server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("lastLoginTime"));
    }

    @Test
    public void rememberFillsTheFieldsAtTheNextStart() {
        LoginActivity login = launch();
        ((CheckBox) login.findViewById(R.id.cb_remember)).setChecked(true);
        // With remember checked, the number and password are kept for the next launch.
        logIn(login, "13800000001", "12345678");
        waitUntil("the login", login::isFinishing);

        login = launch();
        // A new launch fills the fields and the box from what was kept.
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.etNumber)).getText().toString());
        assertEquals("12345678", ((TextView) login.findViewById(R.id.etPwd)).getText().toString());
        assertTrue(((CheckBox) login.findViewById(R.id.cb_remember)).isChecked());

        // not remembered: the next start has empty fields
        ((CheckBox) login.findViewById(R.id.cb_remember)).setChecked(false);
        logIn(login, "13800000001", "12345678");
        waitUntil("the login", login::isFinishing);
        // Unchecking before a login clears what was kept, so the next launch starts with empty
        // fields.
        assertEquals("", ((TextView) launch().findViewById(R.id.etNumber)).getText().toString());
    }

    @Test
    public void theFourTabsShowTheirPagesByTheirButtons() {
        MainActivity main = mainAs("13800000001");
        // The buttons r1 to r4 select pages 0 to 3 of this pager; page 0 is the home tab.
        ViewPager pager = main.findViewById(R.id.vp1);
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(main.framgnet.getView().findViewById(R.id.ad_view));

        main.findViewById(R.id.r2).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The second page's title is read without waiting; the third and fourth pages fill from
        // the server, hence the waits below.
        assertEquals("货源单", ((TextView) main.framgnet2.getView().findViewById(R.id.actionbar_text)).getText().toString());

        main.findViewById(R.id.r3).performClick();
        assertEquals(2, pager.getCurrentItem());
        waitUntil("the driver's transport orders", () -> "鲁A12345".equals(text(main.framgnet3.getView(), R.id.tvCarNo)));

        main.findViewById(R.id.r4).performClick();
        assertEquals(3, pager.getCurrentItem());
        waitUntil("the user's name", () -> "张伟".equals(text(main.framgnet4.getView(), R.id.user_Name)));

        main.findViewById(R.id.r1).performClick();
        assertEquals(0, pager.getCurrentItem());
        // Going back to the home tab also resets the application's current-item value to 0.
        assertEquals(0, MyApplication.getInstance().intentToFlagCurrentItem);
    }

    private static String text(android.view.View page, int id) {
        // Tolerates null: the page view or the field may not exist yet while a wait polls, and a
        // null then just keeps the wait going.
        TextView v = page == null ? null : page.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    @Test
    public void backAsksAndLeavesOnConfirm() {
        MainActivity main = mainAs("13800000001");
        main.onBackPressed();
        // Back does not leave at once; it first shows a confirm dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so the dismissal posted by the button runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming finishes MainActivity and clears the login flag.
        assertTrue(main.isFinishing());
        assertFalse(MyApplication.getInstance().flagLogin);
    }

    @Test
    public void theHomeTab() {
        MainActivity main = mainAs("13800000001");
        android.view.View home = main.framgnet.getView();

        // the carousel: three local pictures, turning every 3 s
        ViewPager pictures = (ViewPager) ((ViewGroup) home.findViewById(R.id.ad_view)).getChildAt(0);
        // The first child of the carousel view is its ViewPager of pictures.
        assertTrue(home.findViewById(R.id.ad_view) instanceof ImageCycleView);
        assertEquals(3, pictures.getAdapter().getCount());
        assertNotNull(((ImageView) pictures.getChildAt(0)).getDrawable());
        // Advances the looper clock past one 3 s turn, so the carousel moves from the first
        // picture to the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pictures.getCurrentItem());

        // calling the company's phone: the permission is asked for first
        home.findViewById(R.id.ll01).performClick();
        // The call dialog shows the company phone stored at login.
        AlertDialog call = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("0531-88000000", ((TextView) call.findViewById(R.id.content_phone)).getText().toString());
        // The first confirm, with CALL_PHONE not yet granted, asks for the permission instead of
        // dialling.
        call.findViewById(R.id.bt2_queding).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(NetURL.REQUEST_CALL_PERMISSION, asked.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same button starts the call.
        call.findViewById(R.id.bt2_queding).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The number goes into the tel: URI as it stands, dashes included.
        assertEquals("tel:0531-88000000", dial.getDataString());

        // the QR code
        home.findViewById(R.id.ll02).performClick();
        AlertDialog qr = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Only that the QR dialog has an image set is checked here.
        assertNotNull(((ImageView) qr.findViewById(R.id.bigimage)).getDrawable());

        // the jumps to the supply and track tabs
        ViewPager pager = main.findViewById(R.id.vp1);
        // ll03 and ll04 move MainActivity's pager to pages 1 and 2.
        home.findViewById(R.id.ll03).performClick();
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(R.id.ll04).performClick();
        assertEquals(2, pager.getCurrentItem());
    }
}
