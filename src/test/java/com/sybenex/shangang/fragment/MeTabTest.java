/*
 * Logs in either through LoginActivity or through logInAs, opens framgnet4 from MainActivity and
 * clicks its entries. Each entry is checked by the intent it starts, the dialog it shows or the
 * preferences it writes. Intents are read one at a time from the MainActivity shadow's started
 * queue, so tests clear that queue after login before checking entries. User records live in the
 * "users" array of server.data(). Tests edit those records to set a verification state, or read
 * them back to see a changed password.
 */
package com.sybenex.shangang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.CarrierInformationActivity;
import com.sybenex.shangang.activity.HavReceiveActivity;
import com.sybenex.shangang.activity.LoginActivity;
import com.sybenex.shangang.activity.MainActivity;
import com.sybenex.shangang.activity.MyCarInformationActivityNormal;
import com.sybenex.shangang.activity.MyPersonalInformationActivity;
import com.sybenex.shangang.activity.MyRoadActivity;
import com.sybenex.shangang.activity.ReceiveVehicleActivity;
import com.sybenex.shangang.activity.RestPassWordActivity;
import com.sybenex.shangang.activity.ServiceMessageActivity;
import com.sybenex.shangang.activity.WebViewActivity;
import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.consts.NetURL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The me tab: verification, its entries, the push switch, the service phone, log out, changing the password. */
public class MeTabTest extends AppTest {

    /**
     * The "userCode" preferences file holds the verification state under "checked" and the push
     * switch under "checkboxBoolean".
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userCode", Context.MODE_PRIVATE);
    }

    /**
     * The click must create framgnet4 before returning, or getView() would give null.
     */
    private static View meTab(MainActivity main) {
        main.findViewById(R.id.r4).performClick();
        return main.framgnet4.getView();
    }

    /**
     * Idles the main looper first, so an entry whose screen is started from posted work has queued
     * its intent; returns the class name of that next intent.
     */
    private static String opens(MainActivity main, View tab, int row) {
        tab.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Returns the live JsonObject, so a change made through it alters what the app is served;
     * gives null when no user matches.
     */
    private JsonObject user(String userCode) {
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("users")) {
            if (userCode.equals(e.getAsJsonObject().get("userCode").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The login screen as the launcher opens it, filled and submitted. */
    static LoginActivity logIn(String name, String password, boolean remember) {
        // Grants the storage permissions, opens login with the launcher's MAIN action and
        // category, fills both fields and the remember box, then submits. It does not wait, so
        // callers wait on isFinishing or on a toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NetURL.permissionsWriteAndRead);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LoginActivity.class.getName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_remember)).setChecked(remember);
        ((TextView) login.findViewById(R.id.etNumber)).setText(name);
        ((TextView) login.findViewById(R.id.etPwd)).setText(password);
        login.findViewById(R.id.subBtn).performClick();
        return login;
    }

    /**
     * A finishing login has started MainActivity, and building from that intent gives the main
     * screen whatever extras login passed.
     */
    private static MainActivity main(LoginActivity login) {
        waitUntil("the login", login::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void driverMeTab() {
        // The push switch is stored off before login, so the tab must show it unchecked.
        prefs().edit().putBoolean("checkboxBoolean", false).commit();
        MainActivity main = logInAs("13800000001");
        View tab = meTab(main);
        assertEquals("13800000001", ((TextView) tab.findViewById(R.id.login_Name)).getText().toString());
        TextView verified = tab.findViewById(R.id.bt_renzheng);
        // Verification arrives by request, hence the wait; the same response stores "checked" as
        // "1".
        waitUntil("the verification", () -> "认证通过".equals(verified.getText().toString()));
        assertEquals("1", prefs().getString("checked", null));
        // Clears the intents started during login and tab loading, so each opens() call below
        // reads the intent of its own entry.
        shadowOf(main).clearNextStartedActivities();

        // For a driver, two entries open the personal information screen: lin1 here and rela3
        // below.
        assertEquals(MyPersonalInformationActivity.class.getName(), opens(main, tab, R.id.lin1));
        tab.findViewById(R.id.rela2).performClick();
        Intent cars = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCarInformationActivityNormal.class.getName(), cars.getComponent().getClassName());
        assertEquals("1", cars.getStringExtra("intentFlag"));
        assertEquals(MyPersonalInformationActivity.class.getName(), opens(main, tab, R.id.rela3));
        assertEquals(MyRoadActivity.class.getName(), opens(main, tab, R.id.rela4));
        assertEquals(RestPassWordActivity.class.getName(), opens(main, tab, R.id.rela8));
        tab.findViewById(R.id.rela5).performClick();
        Intent queue = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), queue.getComponent().getClassName());
        // This is the same code that WebPagesTest shows selecting the driver queue page.
        assertEquals("2", queue.getStringExtra("flag_webActivity"));

        // messages: the bottom list, 服务消息 opens the service messages
        tab.findViewById(R.id.rela7).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        ListView items = list.findViewById(R.id.lv_list);
        // performItemClick goes through the list's item listener, as a tap would.
        shadowOf(items).performItemClick(0);
        assertEquals(ServiceMessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the push switch shows and keeps the choice the application's notice timer reads
        CheckBox push = tab.findViewById(R.id.cb_checkbox1);
        // Unchecked because of the false stored before login; each click flips both the box and
        // the stored value.
        assertFalse(push.isChecked());
        push.performClick();
        // A default of false in this read shows that true was written.
        assertTrue(prefs().getBoolean("checkboxBoolean", false));
        push.performClick();
        // A default of true in this read shows that false was written, not merely absent.
        assertFalse(prefs().getBoolean("checkboxBoolean", true));

        // the service phone
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With CALL_PHONE granted, the confirm button in the phone dialog starts an ACTION_CALL
        // intent with a tel: URI for the number the dialog shows.
        tab.findViewById(R.id.rela6).performClick();
        AlertDialog call = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("0531-88000000", ((TextView) call.findViewById(R.id.content_phone)).getText().toString());
        call.findViewById(R.id.bt2_queding).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0531-88000000", dial.getDataString());
    }

    @Test
    public void carrierWaitingForReviewAndItsEntries() {
        // Setting "checked" to "0" on the live user record makes verification report the pending
        // state.
        user("U2001").addProperty("checked", "0");
        MainActivity main = logInAs("13900000002");
        View tab = meTab(main);
        TextView verified = tab.findViewById(R.id.bt_renzheng);
        waitUntil("the verification", () -> "待审核".equals(verified.getText().toString()));
        assertEquals("0", prefs().getString("checked", null));
        shadowOf(main).clearNextStartedActivities();
        // The carrier role shows its own labels and opens its own screens on the same row ids the
        // driver uses.
        assertEquals("收纳车辆", ((TextView) tab.findViewById(R.id.shouna)).getText().toString());
        assertEquals(CarrierInformationActivity.class.getName(), opens(main, tab, R.id.lin1));
        assertEquals(ReceiveVehicleActivity.class.getName(), opens(main, tab, R.id.rela2));
        assertEquals(HavReceiveActivity.class.getName(), opens(main, tab, R.id.rela4));
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() {
        // With remember set, login keeps the name and password in the "loginUser" preferences,
        // which log out must then remove.
        MainActivity main = main(logIn("13800000001", "12345678", true));
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        assertEquals("12345678", user.getString("password", null));
        View tab = meTab(main);
        tab.findViewById(R.id.bt_exit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", shadowOf(dialog).getMessage().toString());
        // The idle lets posted work run. After it, flagLogin is false, LoginActivity has been
        // started, main is finishing and both stored credentials are gone.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MyApplication.getInstance().flagLogin);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(user.getString("loginName", null));
        assertNull(user.getString("password", null));
    }

    @Test
    public void changePasswordThenTheNewOneLogsIn() {
        // With remember off, nothing is stored locally, so only the server record changes.
        MainActivity main = main(logIn("13800000001", "12345678", false));
        View tab = meTab(main);
        tab.findViewById(R.id.rela8).performClick();
        // Builds the reset screen from the intent the tab started.
        RestPassWordActivity rest = Robolectric.buildActivity(RestPassWordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((TextView) rest.findViewById(R.id.et_oldPasswod)).setText("12345678");
        ((TextView) rest.findViewById(R.id.et_newPassword)).setText("newpass99");
        ((TextView) rest.findViewById(R.id.et_confirmPassword)).setText("newpass99");
        rest.findViewById(R.id.bt_reset).performClick();
        // A successful change finishes the reset screen, shows the success toast and starts
        // MainActivity.
        waitUntil("the change", rest::isFinishing);
        assertEquals("更改密码成功", ShadowToast.getTextOfLatestToast());
        // The live user record now holds the new password.
        assertEquals("newpass99", user("U1001").get("password").getAsString());
        assertEquals(MainActivity.class.getName(), shadowOf(rest).getNextStartedActivity().getComponent().getClassName());
        // The old password is refused with a toast and the login screen stays open; the new
        // password then completes a login, which main() waits for.
        LoginActivity old = logIn("13800000001", "12345678", false);
        waitUntil("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());
        main(logIn("13800000001", "newpass99", false));
    }

    @Test
    public void changePasswordChecksRefuse() {
        MainActivity main = main(logIn("13800000001", "12345678", false));
        // Built with no intent, since the checks below need only the three fields.
        RestPassWordActivity rest = Robolectric.buildActivity(RestPassWordActivity.class).setup().get();
        // An empty old password is refused on the spot, so the toast is read without waiting.
        rest.findViewById(R.id.bt_reset).performClick();
        assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) rest.findViewById(R.id.et_oldPasswod)).setText("12345678");
        ((TextView) rest.findViewById(R.id.et_newPassword)).setText("newpass99");
        ((TextView) rest.findViewById(R.id.et_confirmPassword)).setText("newpass98");
        // A confirmation that differs from the new password is also refused on the spot.
        rest.findViewById(R.id.bt_reset).performClick();
        assertEquals("确认密码与新密码不一致", ShadowToast.getTextOfLatestToast());
        // a wrong old password: the server's refusal
        ((TextView) rest.findViewById(R.id.et_oldPasswod)).setText("wrongpass1");
        ((TextView) rest.findViewById(R.id.et_confirmPassword)).setText("newpass99");
        // Only a wrong old password reaches the server, so this refusal is waited for, and the
        // stored password stays unchanged.
        rest.findViewById(R.id.bt_reset).performClick();
        waitUntil("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rest.isFinishing());
        assertEquals("12345678", user("U1001").get("password").getAsString());
    }
}
