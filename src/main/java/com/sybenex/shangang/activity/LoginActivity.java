/*
 * Runs the sign-in screen: it fills the name and password from saved or passed-in credentials,
 * checks storage permissions, and then sends the login through LoginManager. A success response is
 * parsed for the user, car and company details. These are written to SharedPreferences and to the
 * application object, and then MainActivity starts and this screen finishes. The remember checkbox
 * decides whether the typed credentials are saved or cleared, and this step runs right after the
 * login call, whatever the server answers. The other buttons open the register, carrier register
 * and forgotten-password screens, and a touch outside the focused text field hides the keyboard.
 */
package com.sybenex.shangang.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.consts.NetURL;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.AppUtils;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LoginUtils;
import com.sybenex.shangang.util.PermissionsUtils;
import com.sybenex.shangang.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LonginActivity";
    private EditText et_loginName;
    private EditText et_password;
    private ImageView image;
    private Button btn_login, btn_for, btn_reg, carrierBut;
    private Activity activity;
    private CheckBox cb_remember;
    private MyApplication apps;
    /**
     * loginName starts as the typed value and is replaced by the server's loginName on success.
     * channelId is set only by MyReceiver and is sent with the login.
     */
    private String loginName, password, channelId, userCode, carCode, carNo;
    private String userName, sysTime, url, orderType;
    /**
     * corpCode and corpName stay empty when the response has no corp object, so an empty string is
     * what gets saved.
     */
    String corpCode = "";
    String corpName = "";
    private String userType;
    private String version;
    private String car_obj;
    private String comPhone, phone, idCard;
    //版本号
    private int build;
    private String transDetailOrderNo;

    /**
     * 登录标志状态
     */
    public static final int HANDLER_LOGIN_SUCCESS = 1;
    private MyReceiver receiver;
    private LoadingDialog mLoadingDialog;
    private SimpleDateFormat dateFormat;
    private SharedPreferences sp_Tuisong;
    private boolean checkBoxLogin;

    private String attach;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        build = Build.VERSION.SDK_INT;

        // Only the checkboxBoolean flag is read from this file here, and it defaults to true when
        // it was never stored.
        sp_Tuisong = this.getSharedPreferences("userCode", MODE_PRIVATE);
        checkBoxLogin = sp_Tuisong.getBoolean("checkboxBoolean", true);

        init();

        // Prefills from the remembered user; a non-null map is expected to hold loginName,
        // password and isChecked.
        Map<String, Object> map = LoginUtils.getUser(this);
        if (map != null) {
            et_loginName.setText(map.get("loginName").toString());
            et_password.setText(map.get("password").toString());
            boolean isChecked = (Boolean) map.get("isChecked");
            cb_remember.setChecked(isChecked);
        }
        // A registration hands over the new account's name and password.
        if (getIntent().getStringExtra("name") != null) {
            // Runs after the saved-user block, so credentials passed in the intent replace any
            // remembered ones.
            et_loginName.setText(getIntent().getStringExtra("name"));
            et_password.setText(getIntent().getStringExtra("password"));
        }
    }

    /**
     * @Title nextMethod
     * @Description TODO(跳转到主界面)
     */
    private void nextMethod() {
        // Only userCode travels in the intent; the rest of the profile was stored before this
        // call.
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.putExtra("userCode", userCode);
        startActivity(intent);
        // finish removes the login screen from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        et_loginName = (EditText) findViewById(R.id.etNumber);

        et_password = (EditText) findViewById(R.id.etPwd);
        cb_remember = (CheckBox) findViewById(R.id.cb_remember);
        image = (ImageView) findViewById(R.id.ImageView1);

        btn_login = (Button) findViewById(R.id.subBtn);
        btn_reg = (Button) findViewById(R.id.regBut);
        carrierBut = (Button) findViewById(R.id.carrier_but);
        btn_for = (Button) findViewById(R.id.forBut);

        // All four buttons share this activity as their listener, and onClick picks the action by
        // view id.
        btn_login.setOnClickListener(this);
        btn_reg.setOnClickListener(this);
        btn_for.setOnClickListener(this);
        carrierBut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subBtn:
                // Login does not start here. PermissionsUtils answers through permissionsResult,
                // and only its pass branch calls login(). The 1 tells this request apart from any
                // other permission request on this screen.
                PermissionsUtils.getInstance().chekPermissions(this, NetURL.permissionsWriteAndRead, //传入申请的权限
                        permissionsResult, //实现成功或失败的回调函数
                        1);//这个参数是为了防止这个页面有多个权限申请
                break;
            case R.id.forBut://忘记密码
                forgot();
                break;
            case R.id.regBut: //注册按钮
                register();
                break;
            case R.id.carrier_but://承运商注册
                carrierRedister();
                break;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN checks the keyboard and goes through normal Activity dispatch. Other
        // actions go straight to the window and fall back to onTouchEvent when no view consumes
        // them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isShouldHideInput is true only for a non-null EditText, so v is not null inside this
            // branch.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Tests whether a touch lies outside the focused EditText. For example, a field at (100, 200)
     * that is 300 wide and 80 high gives right 400 and bottom 280. A touch at (50, 250) fails x >
     * 100, so the method returns true and the keyboard hides. Any view that is not an EditText
     * returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge, such as x = 100 above,
            // counts as outside.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * @Title carrierRedister
     * @Description TODO(A  承运商注册)
     */
    private void carrierRedister() {
        // If the screen fails to start, the exception is only printed and the user stays here.
        try {
            CommonUtils.launchActivity(this, CarrierRegistActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @Title forgot
     * @Description TODO(C 忘记密码的跳转)
     */
    private void forgot() {

        // Started directly, without the try used for the two register screens.
        startActivity(new Intent(this, ForgetActivity.class));
    }

    /**
     * @Title register
     * @Description TODO(B 注册跳转)
     */
    private void register() {
        try {
            CommonUtils.launchActivity(this, RegisterActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Title login
     * @Description TODO(调登陆接口完成登录)
     */
    public void login() {
        // Both values are trimmed, so input made only of spaces counts as empty below.
        loginName = et_loginName.getText().toString().trim();
        password = et_password.getText().toString().trim();
        boolean flag = CommonUtils.getNetworkRequest(LoginActivity.this);
        // When the network check fails, login stops here and this method shows nothing more.
        if (!flag) {
            return;
        }
        // The checks run in order, so an empty name is reported first even when the password is
        // also empty.
        if (loginName.equals("") || loginName == null) {
            MyToastView.showToast("用户名不能为空",
                    getApplicationContext());
            return;
        }
        if (password.equals("") || password == null) {

            MyToastView.showToast("密码不能为空",
                    getApplicationContext());
            return;
        }
        //开启加载圈
        LoginManager loginManager = new LoginManager(LoginActivity.this, true, "正在登录...");

        // LoginManager is given its own progress text, and a separate wait dialog is kept in
        // mLoadingDialog; every callback below dismisses that dialog.
        mLoadingDialog = LoginUtils.setDialog_wait(LoginActivity.this, "2");
        // channelId stays null unless MyReceiver has received a broadcast first.
        loginManager.login(loginName, password, channelId, "3",
                new AsyncHttpResponseHandler(LoginActivity.this) {

                    @Override
                    public List<DictItemBean> onSuccess(int statusCode,
                                                        Header[] headers, byte[] responseBody) {
                        mLoadingDialog.dismiss();
                        String resp = new String(responseBody);
                        // IsForNet decides whether the body counts as success. Otherwise the
                        // server's message is shown and nothing is saved or changed.
                        if (CommonMainParser.IsForNet(resp)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resp);
                                // Every profile value comes from the result object. car, corp and
                                // attach are themselves JSON text and are parsed again below.
                                jsonObject = jsonObject.getJSONObject("result");

                                userCode = CommonUtils.getStringNodeValue(jsonObject, "userCode");
                                userName = CommonUtils.getStringNodeValue(jsonObject, "userName");
                                orderType = CommonUtils.getStringNodeValue(jsonObject, "type");
                                car_obj = CommonUtils.getStringNodeValue(jsonObject, "car");
                                String corp = CommonUtils.getStringNodeValue(jsonObject, "corp");
                                comPhone = CommonUtils.getStringNodeValue(jsonObject, "comPhone");
                                attach = CommonUtils.getStringNodeValue(jsonObject, "attach");
                                phone = CommonUtils.getStringNodeValue(jsonObject, "phone");
                                loginName = CommonUtils.getStringNodeValue(jsonObject, "loginName");
                                idCard = CommonUtils.getStringNodeValue(jsonObject, "idCard");

                                // The alias is set before the nested objects are parsed, so it is
                                // set even if attach, car or corp is malformed.
                                AppUtils.setAlias(LoginActivity.this, userCode);


                                // userType is assigned only when attach is non-empty. Otherwise it
                                // keeps its earlier value, which is null on a first attempt, and
                                // that value is then stored.
                                if (!TextUtils.isEmpty(attach)) {
                                    JSONObject jsonObjectAttach = new JSONObject(attach);
                                    userType = CommonUtils.getStringNodeValue(jsonObjectAttach, "userType");
                                }

                                // When car is absent, carCode and carNo are reset to empty
                                // strings, so a repeated login on this screen does not keep the
                                // earlier user's car.
                                if (!CommonUtils.isNull(car_obj)) {
                                    JSONObject jsonObjectCar = new JSONObject(car_obj);
                                    carCode = CommonUtils.getStringNodeValue(jsonObjectCar, "carCode");
                                    carNo = CommonUtils.getStringNodeValue(jsonObjectCar, "carNo");
                                } else {
                                    carCode = "";
                                    carNo = "";
                                }

                                if (!TextUtils.isEmpty(corp)) {
                                    JSONObject jsonObjectCorp = new JSONObject(corp);
                                    corpCode = CommonUtils.getStringNodeValue(jsonObjectCorp, "corpCode");
                                    corpName = CommonUtils.getStringNodeValue(jsonObjectCorp, "corpName");
                                }

                            } catch (JSONException e) {
                                // A parse error is only printed. Saving and navigation below still
                                // run with whatever fields were set before the failure.
                                e.printStackTrace();

                            }

                            //保存用户信息
                            SharedPreferencesUtil.getInstanceSharedUtils().saveLoginUser(resp, LoginActivity.this);

                            //保存登录状态
                            SharedPreferencesUtil.getInstanceSharedUtils().setLoginState(true, channelId, LoginActivity.this);

                            // These fields copy part of the profile stored below; userType is
                            // stored under the name DriverType.
                            application.flagLogin = true;
                            application.carCode = carCode;
                            application.carNo = carNo;
                            application.userCode = userCode;
                            application.comPhone = comPhone;
                            application.DriverType = userType;

                            //存放工具类的SharedPreferences
                            SharedPreferences.Editor editor = SharedPreferencesUtil.getInstanceSharedUtils().getSharedPreference(LoginActivity.this).edit();

                            //用户类型
                            editor.putString("userTy", userType);
                            //个人编号
                            editor.putString("userCode", userCode);
                            //扩展属性
                            editor.putString("attach", attach);
                            //用户名
                            editor.putString("userName", userName);
                            //车的编码
                            editor.putString("carCode", carCode);
                            //订单类型
                            editor.putString("orderType", orderType);
                            //车牌号
                            editor.putString("carNo", carNo);
                            //公司名
                            editor.putString("corpName", corpName);
                            //公司code
                            editor.putString("corpCode", corpCode);
                            //手机号
                            editor.putString("phone", phone);
                            //登录名
                            editor.putString("loginName", loginName);
                            //身份证号
                            editor.putString("idCard", idCard);
                            // commit writes synchronously, so the values are on disk before
                            // nextMethod starts MainActivity.
                            editor.commit();

                            //跳转到主页面
                            nextMethod();

                        } else {
                            String errorMessage = CommonMainParser.getServierInfosParser(resp);
                            MyToastView.showToast(errorMessage, LoginActivity.this);
                        }

                        // The value returned is null on both branches.
                        return null;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        mLoadingDialog.dismiss();


                    }

                    @Override
                    public void onFinish() {

                        super.onFinish();
                        mLoadingDialog.dismiss();


                    }


                });
        // This step is outside the callbacks, so it neither waits for nor depends on the server's
        // answer.
        if (cb_remember.isChecked()) {
            LoginUtils.saveUser(this, loginName, password, cb_remember.isChecked());
        } else {
            // An unchecked box clears the stored name and password by saving nulls, and a toast
            // reports whether that save succeeded.
            boolean flagSave = LoginUtils.saveUser(this, null, null, cb_remember.isChecked());
            if (flagSave) {
                Toast.makeText(this, "不保存用户名成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "不保存用户名失败", Toast.LENGTH_SHORT).show();
            }

        }

    }



    @Override
    protected void onDestroy() {
          super.onDestroy();

    }

    /**
     * 权限响应函数方法
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            // This is the only place login runs, and it runs only after PermissionsUtils reports
            // the permissions as passed.
            login();


        }

        @Override
        public void forbitPermissons() {
            // A denial ends the attempt, and no request is sent.
            Toast.makeText(LoginActivity.this, "权限不通过!", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 向页面发送申请权限，启用权限响应方法
     *
     * @param requestCode  对应顺序
     * @param permissions  权限申请列表
     * @param grantResults 授权结果列表
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets PermissionsUtils call back into permissionsResult for the
        // request made in onClick.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * Copies the content extra of a received broadcast into channelId, which login sends and
     * setLoginState stores; a null intent leaves channelId unchanged.
     */
    class  MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent !=null){
                channelId = intent.getStringExtra("content");
            }
        }
    }
}
