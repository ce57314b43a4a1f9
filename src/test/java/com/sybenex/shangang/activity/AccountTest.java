/*
 * Walks the account flows reachable from LoginActivity against the test server: password reset,
 * the agreement page, the older carrier form, driver registration with ID card and licence photos,
 * and the newer carrier registration with company documents and a bank. Each screen is reached by
 * clicking a button and building the activity from the Intent the previous screen started, through
 * open or next, so a test follows the chain a user would. Helpers read the server's JSON directly:
 * issued finds the SMS code sent to a phone, user finds an account and count sizes a list. Success
 * paths end by logging in with the new password; refusal paths check the toast and that the server
 * data did not change.
 */
package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.consts.NetURL;
import com.sybenex.shangang.entity.RegisterMessage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** From the login screen: the forgotten password, the registration agreement, the older carrier registration. */
public class AccountTest extends AppTest {

    /**
     * Built by launch. logsIn replaces it with a fresh one, and driverRegistration replaces it
     * with the login screen the registration opened.
     */
    private LoginActivity login;

    @Before
    public void launch() {
        // The write and read permissions are granted before the screen is built, so it starts
        // without asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NetURL.permissionsWriteAndRead);
        // Started as the launcher entry, the way the home screen opens the app.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LoginActivity.class.getName());
        login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    /** The screen the login screen's button opens. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(int button, Class<T> cls) {
        login.findViewById(button).performClick();
        // getNextStartedActivity takes the Intent off the shadow's queue, so each transition can
        // be consumed only once.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks tv_verify and waits until the server has issued a code for the phone; returns it. */
    String askCode(Activity a, String phone) {
        type(a, R.id.et_phone, phone);
        a.findViewById(R.id.tv_verify).performClick();
        // A one-element array lets the lambda keep the code it found. The wait also needs
        // tv_daojishi visible, so the screen has reacted as well as the server.
        String[] code = new String[1];
        waitUntil("the SMS code", () -> (code[0] = issued(phone)) != null
                && a.findViewById(R.id.tv_daojishi).getVisibility() == android.view.View.VISIBLE);
        return code[0];
    }

    String issued(String phone) {
        // The loop runs to the end, so the last code issued for the phone wins; a phone that asked
        // twice gets its newer code. Entries without a phone are skipped, and a missing
        // verifyCodes list yields null.
        String code = null;
        JsonArray codes = server.data().getAsJsonArray("verifyCodes");
        for (JsonElement e : codes == null ? new JsonArray() : codes) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("phone") && phone.equals(o.get("phone").getAsString())) code = o.get("code").getAsString();
        }
        return code;
    }

    /**
     * Returns the first users entry whose loginName matches exactly, or null; the refusal tests
     * use that null to show nothing was stored.
     */
    JsonObject user(String loginName) {
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            if (loginName.equals(e.getAsJsonObject().get("loginName").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Logs in at a new login screen and returns whether the login went on to MainActivity. */
    void logsIn(String name, String password) {
        // A new login screen is built, so text or a finished state left on the previous one cannot
        // affect this login.
        launch();
        type(login, R.id.etNumber, name);
        type(login, R.id.etPwd, password);
        login.findViewById(R.id.subBtn).performClick();
        waitUntil("the login of " + name, login::isFinishing);
        // A login counts as done when the login screen finishes and the next activity it started
        // is MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPassword() {
        ForgetActivity forget = open(R.id.forBut, ForgetActivity.class);
        String code = askCode(forget, "13800000001");
        type(forget, R.id.et_messRegist, code);
        type(forget, R.id.et_newPassword, "forgot888");
        type(forget, R.id.et_confirmPassword, "forgot888");
        forget.findViewById(R.id.bt_reset).performClick();
        waitUntil("the reset", forget::isFinishing);
        assertEquals("密码已重置，请用新密码登录", ShadowToast.getTextOfLatestToast());
        assertEquals("forgot888", user("13800000001").get("password").getAsString());
        logsIn("13800000001", "forgot888");
    }

    @Test
    public void forgottenPasswordChecksRefuse() {
        ForgetActivity forget = open(R.id.forBut, ForgetActivity.class);
        // The phone is still empty here, so the click is refused on the phone before any request
        // is sent.
        forget.findViewById(R.id.tv_verify).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        String code = askCode(forget, "13800000001");
        type(forget, R.id.et_messRegist, code);
        type(forget, R.id.et_newPassword, "forgot888");
        type(forget, R.id.et_confirmPassword, "forgot889");
        forget.findViewById(R.id.bt_reset).performClick();
        assertEquals("确认密码与新密码不一致", ShadowToast.getTextOfLatestToast());
        // a wrong code: the server refuses and keeps the password
        type(forget, R.id.et_confirmPassword, "forgot888");
        // Picks a code sure to differ from the real one: if the issued code is 000000, 111111 is
        // sent instead.
        type(forget, R.id.et_messRegist, code.equals("000000") ? "111111" : "000000");
        forget.findViewById(R.id.bt_reset).performClick();
        waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
        // The password is still the seeded one, so the refused reset changed nothing.
        assertEquals("12345678", user("13800000001").get("password").getAsString());
    }

    @Test
    public void registrationAgreement() {
        RegisterActivity register = open(R.id.regBut, RegisterActivity.class);
        TextView agree = register.findViewById(R.id.tv_tongyi);
        ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class)[0].onClick(agree);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(UserRegistrationAgreementActivity.class.getName(), next.getComponent().getClassName());
        UserRegistrationAgreementActivity page = Robolectric.buildActivity(UserRegistrationAgreementActivity.class, next).setup().get();
        // The agreement page is a WebView whose last loaded URL must be NetURL.HTTPS3.
        assertEquals(NetURL.HTTPS3, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("用户注册协议", ((TextView) page.findViewById(R.id.actionbar_text)).getText().toString());
    }

    @Test
    public void carrierRegistrationOlderForm() {
        CarrierRegistActivity reg = open(R.id.carrier_but, CarrierRegistActivity.class);
        type(reg, R.id.et_loginName, "shunfeng");
        type(reg, R.id.et_carrierPhone, "13700000003");
        reg.findViewById(R.id.tv_verify).performClick();
        // Here the wait is on the server alone, without askCode's visibility check; the code is
        // then read again with issued to fill the form.
        waitUntil("the SMS code", () -> issued("13700000003") != null);
        type(reg, R.id.et_messRegist, issued("13700000003"));
        type(reg, R.id.et_password, "carrier88");
        type(reg, R.id.et_truePassword, "carrier88");
        type(reg, R.id.et_danWeiName, "济南顺丰运输有限公司");
        type(reg, R.id.et_danWeiJianCheng, "顺丰运输");
        type(reg, R.id.et_carrierName, "王五");
        reg.findViewById(R.id.bt_regist).performClick();
        waitUntil("the registration", reg::isFinishing);
        JsonObject user = user("shunfeng");
        // An account from the older form gets type tanscom, and its company is appended as the
        // last corps entry.
        assertEquals("tanscom", user.get("type").getAsString());
        assertEquals("13700000003", user.get("phone").getAsString());
        JsonArray corps = server.data().getAsJsonArray("corps");
        assertEquals("济南顺丰运输有限公司", corps.get(corps.size() - 1).getAsJsonObject().get("corpName").getAsString());
        logsIn("shunfeng", "carrier88");
    }

    @Test
    public void carrierRegistrationOlderFormChecksRefuse() {
        CarrierRegistActivity reg = open(R.id.carrier_but, CarrierRegistActivity.class);
        // With every field empty the first check on the phone refuses the form before anything is
        // sent.
        reg.findViewById(R.id.bt_regist).performClick();
        assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_loginName, "shunfeng");
        type(reg, R.id.et_carrierPhone, "13700000003");
        // 123456 is typed without asking for a code, so once the checks on the phone pass, only
        // the server can refuse it.
        type(reg, R.id.et_messRegist, "123456");
        type(reg, R.id.et_password, "carrier88");
        type(reg, R.id.et_truePassword, "carrier89");
        reg.findViewById(R.id.bt_regist).performClick();
        assertEquals("密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // a code never issued: the server refuses
        type(reg, R.id.et_truePassword, "carrier88");
        type(reg, R.id.et_danWeiName, "济南顺丰运输有限公司");
        reg.findViewById(R.id.bt_regist).performClick();
        waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the form stays open and no user named shunfeng exists.
        assertFalse(reg.isFinishing());
        assertNull(user("shunfeng"));
    }

    /** RegisterActivity filled in as the role's user (SMS code asked, agreement ticked) and its register button tapped. */
    RegisterActivity register(boolean carrier, String userName, String phone, boolean agree) {
        // Order matters: the role radio first, the code asked after askCode types the phone, and
        // idle before the register click so posted work, such as re-enabling clicks, has run.
        RegisterActivity reg = open(R.id.regBut, RegisterActivity.class);
        if (carrier) reg.findViewById(R.id.radio_company).performClick();
        type(reg, R.id.et_userName, userName);
        type(reg, R.id.et_messRegist, askCode(reg, phone));
        type(reg, R.id.et_password, "regist888");
        type(reg, R.id.et_confirm, "regist888");
        if (agree) reg.findViewById(R.id.checkBox132).performClick();
        idle();
        reg.findViewById(R.id.bt_regist).performClick();
        return reg;
    }

    /** The screen a screen started, built from the Intent it started. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Like open, but from any screen; the Intent is consumed from that screen's queue.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** ButterKnife's debounce re-enables clicks (a static flag) through a post that must run before the next test. */
    @After
    public void settle() {
        idle();
    }

    /**
     * Runs every task already posted to the main looper. The tests call it between clicks so
     * posted work is done before the next step.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the photo view, picks "拍照" and answers as the camera: a picture written where it was told; waits for done. */
    static void photo(Activity a, int id, BooleanSupplier done) throws IOException {
        // External storage is reported as mounted before the photo flow starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the roots it found in a static cache, and the host gives each test another external storage.
        for (Class<?> provider : new Class<?>[] {android.support.v4.content.FileProvider.class, androidx.core.content.FileProvider.class}) {
            ((Map<?, ?>) ReflectionHelpers.getStaticField(provider, "sCache")).clear();
        }
        // Posted work from earlier clicks runs first, so the tap on the photo view is not
        // swallowed.
        idle();
        a.findViewById(id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        // The camera Intent names its output Uri in EXTRA_OUTPUT. The test writes a 64 by 48
        // all-black JPEG there through the content resolver, as a camera app would.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        try (OutputStream out = a.getContentResolver().openOutputStream(output)) {
            out.write(jpeg.toByteArray());
        }
        // RESULT_OK comes with no data Intent, so the screen can only find the picture at the Uri
        // it chose.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil("the upload", done);
    }

    /**
     * Returns 0 for a list that does not exist yet, so a count taken before the first entry still
     * compares correctly later.
     */
    int count(String key) {
        JsonArray a = server.data().getAsJsonArray(key);
        return a == null ? 0 : a.size();
    }

    /**
     * Reads the activity's private registerMessage field by reflection; the photo waits use it to
     * see which file ids the uploads have filled in.
     */
    static RegisterMessage message(Activity a) {
        return ReflectionHelpers.getField(a, "registerMessage");
    }

    @Test
    public void driverRegistration() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Counted before registering; the wait below then sees the id the upload screen adds.
        int ids = count("businessIds");
        // With the driver role an empty user name still moves on to UploadPhotoActivity, while the
        // carrier role refuses it, as carrierRegistrationChecksRefuse shows.
        UploadPhotoActivity card = next(register(false, "", "13600000006", true), UploadPhotoActivity.class);
        waitUntil("the upload id", () -> count("businessIds") > ids);
        photo(card, R.id.upload_vehicle_main_iv, () -> message(card).getCardPhotoFileId() != null);
        // The camera was told to write the ID card into the app's own files, where other apps cannot read it.
        assertTrue(new File(card.getFilesDir(), "register_idCardPhoto.jpg").isFile());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "register_idCardPhoto.jpg").exists());
        photo(card, R.id.upload_vehicle_vice_iv, () -> message(card).getCardPhotoViceFileId() != null);
        card.findViewById(R.id.btn_identify_info).performClick();
        // peek leaves the Intent queued, so next can still consume it.
        waitUntil("the ID card recognised", () -> shadowOf(card).peekNextStartedActivity() != null);
        IdCardInfoActivity cardInfo = next(card, IdCardInfoActivity.class);
        // The number shown comes from the server's recognition of the uploaded card.
        assertEquals("370102199001011234", ((TextView) cardInfo.findViewById(R.id.et_idCardNumber)).getText().toString());
        cardInfo.findViewById(R.id.sub_btn).performClick();
        idle();
        card.findViewById(R.id.btn_next).performClick();
        UploadDriverPhotoActivity licence = next(card, UploadDriverPhotoActivity.class);
        photo(licence, R.id.upload_vehicle_main_iv, () -> message(licence).getDrivingLicenseFileId() != null);
        photo(licence, R.id.upload_vehicle_vice_iv, () -> message(licence).getDrivingLicenseViceFileId() != null);
        licence.findViewById(R.id.btn_identify_info).performClick();
        waitUntil("the licence recognised", () -> shadowOf(licence).peekNextStartedActivity() != null);
        DrivingLicenseInfoActivity licenceInfo = next(licence, DrivingLicenseInfoActivity.class);
        assertEquals("A2", ((TextView) licenceInfo.findViewById(R.id.et_driving_type)).getText().toString());
        licenceInfo.findViewById(R.id.sub_btn).performClick();
        idle();
        // Tapped first without a network, then again with one.
        offline(() -> licence.findViewById(R.id.btn_submit_register).performClick());
        // Runs the posted work left by the offline tap, so the second tap is accepted.
        idle();
        licence.findViewById(R.id.btn_submit_register).performClick();
        waitUntil("the registration", licence::isFinishing);
        // The finished registration opens a login screen with the phone and password filled in,
        // and the assert reads the two as one joined string.
        login = next(licence, LoginActivity.class);
        assertEquals("13600000006 regist888", ((TextView) login.findViewById(R.id.etNumber)).getText() + " "
                + ((TextView) login.findViewById(R.id.etPwd)).getText());
        JsonObject user = user("13600000006");
        // A driver account is stored with type tansper, unlike the carrier type tanscom checked in
        // the carrier tests.
        assertEquals("tansper", user.get("type").getAsString());
        assertEquals("370102199001011234", user.get("idCard").getAsString());
        assertEquals("A2", user.get("drivingType").getAsString());
        logsIn("13600000006", "regist888");
    }

    @Test
    public void driverRegistrationChecksRefuse() {
        // The agreement box is not ticked, so the register click is refused with a toast. Ticking
        // it and idling lets the same form go on.
        RegisterActivity reg = register(false, "", "13600000006", false);
        assertEquals("请阅读并同意《用户注册协议》", ShadowToast.getTextOfLatestToast());
        idle();
        reg.findViewById(R.id.checkBox132).performClick();
        idle();
        reg.findViewById(R.id.bt_regist).performClick();
        UploadPhotoActivity card = next(reg, UploadPhotoActivity.class);
        // btn_next before any ID card upload gives a toast and starts no activity.
        card.findViewById(R.id.btn_next).performClick();
        assertEquals("请先上传身份证图片！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());
    }

    @Test
    public void carrierRegistration() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // The code mistyped, the company type picked, the form left with the back key (its draft saved), then the code corrected.
        RegisterActivity account = register(true, "", "13600000007", true);
        // The real code is kept so it can be typed back after the mistyped attempt.
        String code = ((TextView) account.findViewById(R.id.et_messRegist)).getText().toString();
        type(account, R.id.et_userName, "antong");
        type(account, R.id.et_messRegist, "000000");
        idle();
        // Counted before the first register click. The wait further down needs at least two new
        // ids, since CarrierRegistrationActivity is opened twice between them.
        int ids = count("businessIds");
        account.findViewById(R.id.bt_regist).performClick();
        CarrierRegistrationActivity mistyped = next(account, CarrierRegistrationActivity.class);
        mistyped.findViewById(R.id.tv_companyType).performClick();
        // The company types come from the server; the wait needs the dialog showing with both
        // entries before row 0 is picked.
        waitUntil("the company types", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).getCount() == 2);
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        // performItemClick with a row view built by the adapter, as a tap on row 0 would do.
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        mistyped.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(mistyped.isFinishing());
        type(account, R.id.et_messRegist, code);
        idle();
        account.findViewById(R.id.bt_regist).performClick();
        // Second form, opened after the code was corrected; the draft left by the back key belongs
        // to this flow.
        CarrierRegistrationActivity reg = next(account, CarrierRegistrationActivity.class);
        waitUntil("the upload ids", () -> count("businessIds") > ids + 1);
        TextView name = reg.findViewById(R.id.et_company_name);
        TextView linkman = reg.findViewById(R.id.et_linkman);
        int files = count("files");
        // Each upload has its own sign of being done. The business licence fills the company name
        // and adds two files, and the ID card fills linkman and adds two more. The authorization
        // adds one, for five over the starting count.
        photo(reg, R.id.upload_businessLicense_iv, () -> name.length() > 0 && count("files") >= files + 2);
        photo(reg, R.id.upload_idCard_iv, () -> linkman.length() > 0 && count("files") >= files + 4);
        photo(reg, R.id.upload_authorization_iv, () -> count("files") >= files + 5);
        assertEquals("济南安通物流有限公司", name.getText().toString());
        // Each pair holds a field id and an index into the value array below, so eight fields are
        // typed in one loop.
        for (int[] f : new int[][] {{R.id.et_legalPerson_idCard, 0}, {R.id.et_fixed_telephone, 1}, {R.id.et_legalPersonMobile, 2},
                {R.id.et_faxNumber, 3}, {R.id.et_zipCode, 4}, {R.id.et_linkmanEmail, 5}, {R.id.et_accountName, 6}, {R.id.et_bankAccount, 7}}) {
            type(reg, f[0], new String[] {"370102198003033456", "0531-8888888", "13600000008", "0531-8888889", "250000",
                    "at@example.com", "济南安通物流有限公司", "6222000011112222"}[f[1]]);
        }
        idle();
        Intent msc = new Intent().putExtra("proviceName", "山东省").putExtra("citiesName", "济南市").putExtra("areaName", "天桥区");
        idle();
        reg.findViewById(R.id.address_linear).performClick();
        // Answers the Intent the address row started with result code 1 and the province, city and
        // area names, as the picker would.
        shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivity(), 1, msc);
        idle();
        reg.findViewById(R.id.tv_choose_bank).performClick();
        // Peeked before next consumes it, so the bank result can later be delivered against this
        // same Intent.
        Intent started = shadowOf(reg).peekNextStartedActivity();
        ChooseBankActivity bank = next(reg, ChooseBankActivity.class);
        type(bank, R.id.et_bankName, "工商");
        offline(() -> bank.findViewById(R.id.tv_select).performClick());
        // The offline search leaves no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idle();
        bank.findViewById(R.id.tv_select).performClick();
        ListView banks = bank.findViewById(R.id.lv_bankList);
        // The search text matches exactly one bank on the server; the wait needs the adapter set
        // and one row before picking it.
        waitUntil("the banks", () -> banks.getAdapter() != null && banks.getCount() == 1);
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        bank.findViewById(R.id.tv_transfer).performClick();
        // The form gets back the bank screen's own result code and Intent, since the two
        // activities were built separately.
        shadowOf(reg).receiveResult(started, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        idle();
        reg.findViewById(R.id.sub_btn).performClick();
        waitUntil("the registration", reg::isFinishing);
        JsonObject user = user("antong");
        assertEquals("tanscom", user.get("type").getAsString());
        JsonArray corps = server.data().getAsJsonArray("corps");
        JsonObject corp = corps.get(corps.size() - 1).getAsJsonObject();
        assertEquals("济南安通物流有限公司", corp.get("corpName").getAsString());
        // The picks reach the server as codes: row 0 of the company types is stored as 01, and the
        // chosen bank as its bank code.
        assertEquals("01", corp.get("companyTypeCode").getAsString());
        assertEquals("102451000018", corp.get("accountBankCode").getAsString());
        logsIn("antong", "regist888");
    }

    @Test
    public void carrierRegistrationChecksRefuse() {
        RegisterActivity reg = register(true, "", "13600000007", true);
        // With the carrier role an empty user name is refused on the first screen. Once it is
        // filled, the form opens, and submitting with no photos is refused too.
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_userName, "antong");
        idle();
        reg.findViewById(R.id.bt_regist).performClick();
        CarrierRegistrationActivity form = next(reg, CarrierRegistrationActivity.class);
        assertEquals("承运商注册", ((TextView) form.findViewById(R.id.actionbar_text)).getText().toString());
        form.findViewById(R.id.sub_btn).performClick();
        assertEquals("请先上传图片！", ShadowToast.getTextOfLatestToast());
        assertNull(user("antong"));
    }
}
