package com.sybenex.shangang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenex.shangang.AppTest;
import com.sybenex.shangang.R;
import com.sybenex.shangang.consts.NetURL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** From the login screen: the forgotten password, the registration agreement, the older carrier registration. */
public class AccountTest extends AppTest {

    private LoginActivity login;

    @Before
    public void launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NetURL.permissionsWriteAndRead);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LoginActivity.class.getName());
        login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    /** The screen the login screen's button opens. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(int button, Class<T> cls) {
        login.findViewById(button).performClick();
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
        String[] code = new String[1];
        waitUntil("the SMS code", () -> (code[0] = issued(phone)) != null
                && a.findViewById(R.id.tv_daojishi).getVisibility() == android.view.View.VISIBLE);
        return code[0];
    }

    String issued(String phone) {
        String code = null;
        JsonArray codes = server.data().getAsJsonArray("verifyCodes");
        for (JsonElement e : codes == null ? new JsonArray() : codes) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("phone") && phone.equals(o.get("phone").getAsString())) code = o.get("code").getAsString();
        }
        return code;
    }

    JsonObject user(String loginName) {
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            if (loginName.equals(e.getAsJsonObject().get("loginName").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Logs in at a new login screen and returns whether the login went on to MainActivity. */
    void logsIn(String name, String password) {
        launch();
        type(login, R.id.etNumber, name);
        type(login, R.id.etPwd, password);
        login.findViewById(R.id.subBtn).performClick();
        waitUntil("the login of " + name, login::isFinishing);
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
        type(forget, R.id.et_messRegist, code.equals("000000") ? "111111" : "000000");
        forget.findViewById(R.id.bt_reset).performClick();
        waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
        assertEquals("123456", user("13800000001").get("password").getAsString());
    }

    @Test
    public void registrationAgreement() {
        RegisterActivity register = open(R.id.regBut, RegisterActivity.class);
        TextView agree = register.findViewById(R.id.tv_tongyi);
        ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class)[0].onClick(agree);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(UserRegistrationAgreementActivity.class.getName(), next.getComponent().getClassName());
        UserRegistrationAgreementActivity page = Robolectric.buildActivity(UserRegistrationAgreementActivity.class, next).setup().get();
        assertEquals(NetURL.HTTPS3, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("用户注册协议", ((TextView) page.findViewById(R.id.actionbar_text)).getText().toString());
    }

    @Test
    public void carrierRegistrationOlderForm() {
        CarrierRegistActivity reg = open(R.id.carrier_but, CarrierRegistActivity.class);
        type(reg, R.id.et_loginName, "shunfeng");
        type(reg, R.id.et_carrierPhone, "13700000003");
        reg.findViewById(R.id.tv_verify).performClick();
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
        assertEquals("tanscom", user.get("type").getAsString());
        assertEquals("13700000003", user.get("phone").getAsString());
        JsonArray corps = server.data().getAsJsonArray("corps");
        assertEquals("济南顺丰运输有限公司", corps.get(corps.size() - 1).getAsJsonObject().get("corpName").getAsString());
        logsIn("shunfeng", "carrier88");
    }

    @Test
    public void carrierRegistrationOlderFormChecksRefuse() {
        CarrierRegistActivity reg = open(R.id.carrier_but, CarrierRegistActivity.class);
        reg.findViewById(R.id.bt_regist).performClick();
        assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_loginName, "shunfeng");
        type(reg, R.id.et_carrierPhone, "13700000003");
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
        assertFalse(reg.isFinishing());
        assertNull(user("shunfeng"));
    }
}
