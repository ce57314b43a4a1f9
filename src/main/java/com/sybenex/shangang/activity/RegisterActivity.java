/*
 * Registration screen: the user picks driver or carrier in the radio group, then enters a phone
 * number, an SMS code, a password and its confirmation, and must tick the agreement box before
 * continuing. Requesting a code takes two steps: getVerify fetches a key into result, then
 * getVerify_real asks for the SMS with that key and starts a 60-second countdown run by handler
 * and runnable. The boo1 flag is set when this chain starts and cleared on failure or when the
 * countdown ends, so only one request or countdown runs at a time. Tapping register checks the
 * inputs, packs them with result into a RegisterMessage and opens a follow-up activity chosen by
 * radioGroupFlag.
 */
package com.sybenex.shangang.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.RegisterMessage;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.manager.VerifyManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.ACache;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LogUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 **/
public class RegisterActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static String Tag = "RegisterActivity";
    private static final int REGISTER_ACTIVITY_FLAG = 10001;
    @BindView(R.id.actionbar_text)
    TextView actionbarText;
    @BindView(R.id.return_img)
    ImageView returnImg;
    @BindView(R.id.onclick_layout_left)
    RelativeLayout onclickLayoutLeft;
    @BindView(R.id.forword_img)
    ImageView forwordImg;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.onclick_layout_right)
    RelativeLayout onclickLayoutRight;
    @BindView(R.id.mycar)
    RelativeLayout mycar;
    @BindView(R.id.radio_driver)
    RadioButton radioDriver;
    @BindView(R.id.radio_company)
    RadioButton radioCompany;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_messRegist)
    EditText etMessRegist;
    @BindView(R.id.tv_verify)
    TextView tvVerify;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm)
    EditText etConfirm;
    @BindView(R.id.checkBox132)
    CheckBox checkBox132;
    @BindView(R.id.tv_tongyi)
    TextView tvTongyi;
    @BindView(R.id.bt_regist)
    Button btRegist;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.relativeLayout3)
    RelativeLayout relativeLayout3;
    @BindView(R.id.tv_daojishi)
    TextView tvDaojishi;
    @BindView(R.id.et_userName)
    EditText etUserName;
    @BindView(R.id.ll_username)
    LinearLayout llUsername;
    @BindView(R.id.view_username)
    View viewUsername;
    /**
     * Used here only to drop any cached "registerMessage" entry when the screen opens.
     */
    private ACache aCache;
    private String userName;
    private String phone;
    private String password;
    private String verifyCode;
    /**
     * Key returned by getUidCode. It is sent with the SMS request and stored as the
     * RegisterMessage redis key, and it stays null until a fetch succeeds.
     */
    private String result;
    private VerifyManager manager;
    /**
     * True from the moment a code request starts until it fails or the countdown finishes;
     * getVerify refuses to start a new request while it is set.
     */
    public boolean boo1 = false;
    /**
     * Mirrors the agreement checkbox and changes only when that box is clicked, so it starts false
     * whatever the box shows.
     */
    private boolean oneFlag = false;
    /**
     * 1 means individual driver and 2 means carrier. It is unboxed in comparisons, so it must be
     * set before any click; initView sets it during onCreate.
     */
    private Integer radioGroupFlag;
    /**
     * Seconds left in the resend countdown. runnable resets it to 60 when the countdown ends.
     */
    private int recLen = 60;
    /**
     * Created when the activity is constructed, so runnable runs on the main thread and may touch
     * views.
     */
    Handler handler = new Handler();

    /**
     * Runs once a second. The first run comes straight from handler.post, so 60 drops to 59 at
     * once and "59" replaces the "60" text; the run that takes recLen from 1 to 0 restores the
     * send button and clears boo1.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            if (recLen >= 1) {
                tvVerify.setVisibility(View.GONE);
                tvDaojishi.setText(recLen + "秒后重新发送");
                handler.postDelayed(this, 1000);
            } else {
                tvDaojishi.setVisibility(View.GONE);
                tvVerify.setVisibility(View.VISIBLE);
                // Reset so the next countdown starts at 60 again.
                recLen = 60;
                boo1 = false;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register2);
        // Views must be bound before showPrivacy and initView, since both read bound fields.
        ButterKnife.bind(this);
        aCache = ACache.get(this);
        showPrivacy();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so it does not keep posting itself and updating views after
        // the screen is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void initView() {
        actionbarText.setText("注册界面");
        // Driver is the role until the group reports a change; the username row starts with
        // whatever visibility the layout gives it.
        radioGroupFlag = 1;
        radioGroup.setOnCheckedChangeListener(this);
        aCache.remove("registerMessage");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only carriers enter an account name, so its row and divider are shown for the carrier
        // button and hidden for the driver button.
        switch (checkedId) {
            case R.id.radio_driver:
                radioGroupFlag = 1;
                llUsername.setVisibility(View.GONE);
                viewUsername.setVisibility(View.GONE);
                LogUtils.i(Tag, "RadioGroup点击事件选中的是个体司机,radioGroupFlag:{" + radioGroupFlag + "}");
                break;
            case R.id.radio_company:
                radioGroupFlag = 2;
                llUsername.setVisibility(View.VISIBLE);
                viewUsername.setVisibility(View.VISIBLE);
                LogUtils.i(Tag, "RadioGroup点击事件选中的是承运商,radioGroupFlag:{" + radioGroupFlag + "}");
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.onclick_layout_left, R.id.bt_regist, R.id.tv_login, R.id.tv_verify, R.id.checkBox132})
    public void onClicked(View view) {
        // The back area and the login link both just close this screen.
        switch (view.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;
            case R.id.bt_regist:
                // Copies the inputs into fields that onRegist reads; only the password is trimmed
                // here.
                userName = etUserName.getText().toString();
                phone = etPhone.getText().toString();
                password = etPassword.getText().toString().trim();
                verifyCode = etMessRegist.getText().toString();
                // The account name is required only for carriers.
                if (radioGroupFlag == 2) {
                    if (userName.equals("") || phone == null) {
                        MyToastView.showToast("账号不能为空", getApplicationContext());
                        return;
                    }
                }
                if (phone.equals("") || phone == null) {
                    MyToastView.showToast("手机号不能为空", getApplicationContext());
                    return;
                }
                if (!CommonUtils.isMobileNO(phone)) {
                    MyToastView.showToast("手机号格式不正确", getApplicationContext());
                    return;
                }
                if (verifyCode.equals("") || verifyCode == null) {
                    MyToastView.showToast("验证码不能为空", getApplicationContext());
                    return;
                }
                // onRegist repeats these checks and adds the password, confirmation and agreement
                // checks.
                onRegist();
                break;
            case R.id.tv_login:
                finish();
                break;
            case R.id.tv_verify:
                getVerify();
                break;
            case R.id.checkBox132:
                onCheck();
                break;

            default:
                break;
        }
    }

    /**
     * Checks the entered code against result on the server and, when the reply code is "200",
     * calls onRegist. It refreshes only phone and verifyCode, so userName and password must
     * already be filled by an earlier register tap.
     */
    private void checkUserRegist() {
        phone = etPhone.getText().toString();
        verifyCode = etMessRegist.getText().toString();
        if (CommonUtils.getNetworkRequest(RegisterActivity.this)) {

            new LoginManager(RegisterActivity.this, true, "正在获取...").verifyMsgCode(verifyCode, result, new AsyncHttpResponseHandler(RegisterActivity.this) {
                @Override
                public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String str = new String(responseBody);
                    if (CommonMainParser.IsForNetToUser(str)) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            String message = CommonUtils.getStringNodeValue(jsonObject, "message");
                            String code = CommonUtils.getStringNodeValue(jsonObject, "code");
                            // Any other code shows the server's message and stops there.
                            if ("200".equals(code)) {
                                onRegist();
                            } else {
                                MyToastView.showToast(message, RegisterActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        MyToastView.showToast(CommonMainParser.getServierInfosParserToUser(str), RegisterActivity.this);
                    }
                    return null;
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }


    /**
     * Works from the fields filled by the caller and reads only the confirmation box directly. It
     * returns after the first failed check, showing one toast; if all pass, it starts the next
     * activity and this screen stays open.
     */
    public void onRegist() {

        if (radioGroupFlag == 2) {
            if (userName.equals("") || phone == null) {
                MyToastView.showToast("账号不能为空", getApplicationContext());
                return;
            }
        }

        if (phone.equals("") || phone == null) {
            MyToastView.showToast("手机号不能为空", getApplicationContext());
            return;
        }

        if (!CommonUtils.isMobileNO(phone)) {
            MyToastView.showToast("手机号格式不正确", getApplicationContext());
            return;
        }
        if (verifyCode.equals("") || verifyCode == null) {
            MyToastView.showToast("验证码不能为空", getApplicationContext());
            return;
        }

        if (this.password.equals("") || this.password == null) {
            MyToastView.showToast("密码不能为空", getApplicationContext());
            return;
        }
        // Accepts 8 to 18 characters after trimming; for example, 8 passes and 19 is rejected.
        if (password.length() > 18 || password.length() < 8) {
            MyToastView.showToast("密码长度格式不正确,请输入8—20位密码", getApplicationContext());
            return;
        }

        // The password and the confirmation are both trimmed before comparing.
        if (!etConfirm.getText().toString().trim().equals(password)) {
            MyToastView.showToast("确认密码与密码不一致", getApplicationContext());
            return;
        }

        // oneFlag is true only after a click that left the agreement box checked.
        if (oneFlag == false) {
            MyToastView.showToast("请阅读并同意《用户注册协议》", getApplicationContext());
            return;
        }

        RegisterMessage registerMessage = new RegisterMessage();
        registerMessage.setUserName(userName);
        registerMessage.setPhone(phone);
        registerMessage.setPassword(password);
        registerMessage.setRuleFlag(radioGroupFlag);
        // The key from getUidCode goes along with the code so the next step can refer to this
        // verification.
        registerMessage.setRedisKey(result);
        registerMessage.setVerifyCode(verifyCode);

        // A flag other than 1 or 2 builds the message but opens nothing.
        if (radioGroupFlag == 1) {
            Intent intent = new Intent(RegisterActivity.this, UploadPhotoActivity.class);
            intent.putExtra("registerMessage", registerMessage);
            startActivity(intent);
        } else if (radioGroupFlag == 2) {
            Intent intent = new Intent(RegisterActivity.this, CarrierRegistrationActivity.class);
            intent.putExtra("registerMessage", registerMessage);
            startActivity(intent);
        }

    }

    private void onCheck() {
        // Runs on each click of the box, so oneFlag always follows the box's state after the last
        // click.
        if (checkBox132.isChecked() == true)
            oneFlag = true;
        else
            oneFlag = false;

    }

    /**
     * 获取验证码
     */
    public void getVerify() {
        // Reads the phone again instead of reusing the field, so a code can be requested before
        // register is ever tapped.
        phone = etPhone.getText().toString();
        if (phone.equals("") || phone == null) {
            MyToastView.showToast("手机号不能为空", this);
            return;
        }
        if (!CommonUtils.isMobileNO(phone)) {
            MyToastView.showToast("手机号格式不正确", getApplicationContext());
            return;
        }

        if (CommonUtils.getNetworkRequest(RegisterActivity.this)) {
            // A new manager is made on each attempt; getVerify_real uses this field, so it can run
            // only after this line.
            manager = new VerifyManager(this, false, "");
            // Ignores taps while a request or countdown is active.
            if (boo1 == false) {
                boo1 = true;
                manager.getUidCode(new AsyncHttpResponseHandler(this) {
                    @Override
                    public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String requestStr = new String(responseBody);
                        if (CommonMainParser.IsForNetToUser(requestStr)) {
                            try {
                                JSONObject jsonObject = new JSONObject(
                                        requestStr);
                                // Stores the key and then continues with the real SMS request.
                                result = jsonObject.getString("result");
                                getVerify_real();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            MyToastView.showToast(CommonMainParser.getServierInfosParserToUser(requestStr), RegisterActivity.this);
                            // Clearing the flag lets the user try again at once.
                            boo1 = false;
                        }
                        return null;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        boo1 = false;
                    }
                });
            }
        }
    }

    /**
     * Second step of the code request. It needs manager and result from getVerify and sends the
     * phone from the input box with the fixed type "1".
     */
    public void getVerify_real() {
        manager.getVerify(etPhone.getText().toString(), result, "1",
                new AsyncHttpResponseHandler(this) {
                    @Override
                    public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.i("headers", new String(responseBody));
                        String Str = new String(responseBody);
                        if (CommonMainParser.IsForNetToUser(Str)) {
                            Log.i("Str", Str);
                            // Shows the countdown label and hides the send button before the first
                            // tick changes the text.
                            tvDaojishi.setVisibility(View.VISIBLE);
                            tvDaojishi.setText("60秒后重新发送");
                            tvVerify.setVisibility(View.GONE);
                            // Runs the countdown's first tick right away; after that it posts
                            // itself every second.
                            handler.post(runnable);
                        } else {
                            MyToastView.showToast(CommonMainParser.getServierInfosParserToUser(Str), RegisterActivity.this);
                            // On a rejected request, boo1 is reset so the button works again; the
                            // countdown never started.
                            boo1 = false;
                        }
                        return null;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        boo1 = false;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                });
    }

    /**
     * 用户注册协议的点击设置
     */
    private void showPrivacy() {
        // The text must contain the bracketed agreement title. Otherwise indexOf returns -1 and
        // setSpan rejects the negative start.
        String string = tvTongyi.getText().toString();
        // The title with its two brackets is 8 characters, so each span covers ProtocolStart up to
        // ProtocolStart + 8.
        int ProtocolStart = string.indexOf("《用户注册协议》");
        //需要显示的整段文本
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), ProtocolStart, ProtocolStart + 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置文本字体大小
        AbsoluteSizeSpan size = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(size, ProtocolStart, ProtocolStart + 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置需要单独点击的文本
        spannableString.setSpan(new ClickableSpan() {
            // Tapping the title opens the agreement screen and leaves the registration form in
            // place.
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(RegisterActivity.this, UserRegistrationAgreementActivity.class);
                startActivity(intent);
            }

            //去除下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, ProtocolStart, ProtocolStart + 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tvTongyi.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
        tvTongyi.setMovementMethod(LinkMovementMethod.getInstance());  //开始响应点击事件
        tvTongyi.setText(spannableString);
    }
}
