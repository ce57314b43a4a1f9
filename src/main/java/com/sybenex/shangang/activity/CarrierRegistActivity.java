/*
 * Carrier registration screen that collects a login name, password and confirmation, company name
 * and short name, contact name, phone and an SMS code. Getting a code takes two chained requests:
 * getUidCode returns a "result" value kept in the result field, then getVerify_real sends the
 * phone with that value and, on success, starts a 60-second countdown driven by handler and
 * runnable. boo1 is set when a code request starts, which blocks further requests. It is cleared
 * on any failure or when the countdown ends. onRegist checks the fields in a fixed order, stopping
 * at the first failure with a toast, then submits through LoginManager.carrierResginter and closes
 * the screen on success.
 */
package com.sybenex.shangang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.manager.VerifyManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LoginUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 *
 */
public class CarrierRegistActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Input views, all looked up in init; the second group of EditText fields below is never
	 * assigned in the shown code.
	 */
	private EditText et_loginName, et_password, et_truePassword,et_danWeiName,et_danWeiJianCheng,et_carrierName,
			et_carrierPhone, etMessage;
	private EditText etPassword, etConfirm, etPhone, etuserName, et_shenfenzheng;
	private TextView tvVerify,tvDaoJiShi;
	private TextView tvTongyi;
	private Button btRegist;
	private TextView tv;
	private RelativeLayout rg_left;
	private CheckBox checkBox;
	/**
	 * Mirrors the agreement checkbox; it starts true because init checks the box, and onRegist
	 * refuses to submit while it is false.
	 */
	private boolean oneFlag = true;// 是否同意交易规则
	private VerifyManager manager;
    private String userName ,verifyCode;
	private LoadingDialog mLoadingDialog;
	/**
	 * Value taken from the getUidCode response; getVerify_real passes it with the phone, so it
	 * must be set before that call.
	 */
	private String result;// uid
    /**
     * Guard against duplicate code requests: true from the first request until a failure or the
     * end of the countdown, and getVerify ignores taps while it is set.
     */
    public boolean boo1 = false;
	private String carrierPhone,message ,password ,truePassword,danWeiName,
			danWeiJianCheng,carrierName;
    private String phone;

	/**
	 * 验证码超时变量
	 */
	private int recLen = 60;
	/**
	 * Handler created on the UI thread, so the countdown runnable runs there and may touch the
	 * views directly.
	 */
	Handler handler = new Handler();
	/**
	 * Each run lowers recLen by one and reposts itself after 1000 ms while recLen stays at 1 or
	 * more. Example: the first post takes 60 to 59 and shows "59秒后重新发送". After 58 more ticks the
	 * run that reaches 0 swaps the countdown text back to the verify link, resets recLen to 60 and
	 * clears boo1.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			recLen--;
			if (recLen >= 1) {
				tvVerify.setVisibility(View.INVISIBLE);
				tvDaoJiShi.setText(recLen + "秒后重新发送");
				handler.postDelayed(this, 1000);
			} else {
				tvDaoJiShi.setVisibility(View.INVISIBLE);
				tvVerify.setVisibility(View.VISIBLE);
				recLen = 60;
				boo1 = false;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carrier_register);
		init();
	}

	@Override
	protected void onDestroy() {
		// Drops any pending countdown tick so the runnable does not touch this activity's views
		// after it is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	private void init() {
		View v = findViewById(R.id.regist);
		tv = (TextView) v.findViewById(R.id.actionbar_text);
		tv.setText("承运商注册");
		rg_left = (RelativeLayout) v.findViewById(R.id.onclick_layout_left);
		et_loginName = (EditText) findViewById(R.id.et_loginName);
		et_password = (EditText) findViewById(R.id.et_password);
		et_truePassword = (EditText) findViewById(R.id.et_truePassword);
		et_danWeiName = (EditText)findViewById(R.id.et_danWeiName);
		et_danWeiJianCheng = (EditText)findViewById(R.id.et_danWeiJianCheng);
		et_carrierName = (EditText)findViewById(R.id.et_carrierName);
		et_carrierPhone = (EditText)findViewById(R.id.et_carrierPhone);
		etMessage = (EditText) findViewById(R.id.et_messRegist);
		tvVerify = (TextView) findViewById(R.id.tv_verify);
		tvDaoJiShi = (TextView) findViewById(R.id.tv_daojishi);
		tvTongyi = (TextView) findViewById(R.id.tv_tongyi);
		btRegist = (Button) findViewById(R.id.bt_regist);
		checkBox = (CheckBox) findViewById(R.id.checkBox132);
		// Starts checked so the box agrees with the initial oneFlag value of true.
		checkBox.setChecked(true);
		tvVerify.setOnClickListener(this);
		checkBox.setOnClickListener(this);
		tvTongyi.setOnClickListener(this);
		btRegist.setOnClickListener(this);
		rg_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Routes clicks by view id; a registered view with no case here, such as tvTongyi, does
		// nothing.
		switch (v.getId()) {
		case R.id.checkBox132:
			onCheck();
			break;
		case R.id.onclick_layout_left:
			onReturn();
			break;

		case R.id.tv_verify:
			getVerify();
			break;

		case R.id.bt_regist:
			onRegist();
			break;

		default:
			break;
		}
	}

	private void onReturn() {
		finish();
	}

	/**
	 * Copies the checkbox state into oneFlag after each tap; onRegist reads only the flag.
	 */
	public void onCheck() {
		if (checkBox.isChecked()) {// 判断按钮是否已经选中
			oneFlag = true;
		} else {
			oneFlag = false;
		}

	}

	/**
	 * 获取验证码
	 */
	public void getVerify() {
		// Checks run in order: login name, then phone present, then phone format. The first
		// failure shows a toast and returns without any request.
		userName = et_loginName.getText().toString();
		/*
		 * 判断手机号是否正确。如果正确获取验证码，否则给出相应的提示信息
		 */
		if (userName.equals("") || userName == null) {
			MyToastView.showToast("登录名不能为空", CarrierRegistActivity.this);
			return;
		}
		phone = et_carrierPhone.getText().toString();
		if (phone.equals("")) {
			MyToastView.showToast("手机号不能为空", CarrierRegistActivity.this);
			return;
		}
		if (phone != null) {
			if (!CommonUtils.isMobileNO(phone)) {
				MyToastView.showToast("手机号格式不正确", getApplicationContext());
				return;
			} else {
				// The manager is kept in a field because getVerify_real reuses it for the second
				// request.
				if (CommonUtils.getNetworkRequest(this)) {
					manager = new VerifyManager(this, false, "");// 不显示加载提示
					if (!boo1) {
						boo1 = true;
						manager.getUidCode(new AsyncHttpResponseHandler(this) {
							@Override
							public List<DictItemBean> onSuccess(int statusCode,
																Header[] headers, byte[] responseBody) {
								String str = new String(responseBody);
								// IsForNet decides success; only then is the JSON parsed for
								// "result", and the second request is chained from here.
								if (CommonMainParser.IsForNet(str)) {
									JSONObject jobj;
									try {
										jobj = new JSONObject(str);
										result = jobj.getString("result");
										getVerify_real();

									} catch (JSONException e) {
										e.printStackTrace();
										// A parse failure clears the guard so the user can tap
										// again.
										boo1 = false;
									}

								} else {
									String message = CommonMainParser
											.getServierInfosParser(str);
									MyToastView.showToast(message,
											CarrierRegistActivity.this);
									boo1 = false;
								}

								return null;
							}
							@Override
							public void onFailure(int statusCode, Header[] headers,
												  byte[] errorResponse, Throwable error) {
								super.onFailure(statusCode, headers, errorResponse,
										error);
								boo1 = false;
							}
						});
					}

				}
			}

		} else {
			MyToastView.showToast("手机号不能为空", this);
		}

	}

	/**
	 * Second step of code sending, called only from the getUidCode success path. It reads the
	 * phone from the input again rather than from the phone field.
	 */
	public void getVerify_real() {
		manager.getVerify(et_carrierPhone.getText().toString(), result,
				new AsyncHttpResponseHandler(this) {
					@Override
					public List<DictItemBean> onSuccess(int statusCode,
                                                        Header[] headers, byte[] responseBody) {
						String json = new String(responseBody);
						String str = new String(responseBody);
						if (CommonMainParser.IsForNet(str)) {
							Log.i("Str", str);
							// The countdown text and the hidden verify link are set here first;
							// the immediate post below then changes the text to 59 on its first
							// tick.
							tvDaoJiShi.setVisibility(View.VISIBLE);
							tvDaoJiShi.setText("60秒后重新发送");
							tvVerify.setVisibility(View.INVISIBLE);
							// boo1 stays true through the countdown and is cleared only when the
							// runnable finishes.
							handler.post(runnable); //开始计时
						} else {
							String message = CommonMainParser
									.getServierInfosParser(str);
							MyToastView.showToast(message,
									CarrierRegistActivity.this);
							// Server rejection clears the guard so a new code can be requested at
							// once.
							boo1 = false;
						}

						return null;
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          byte[] errorResponse, Throwable error) {
						super.onFailure(statusCode, headers, errorResponse,
								error);
						boo1 = false;
					}
					@Override
					public void onFinish() {
						super.onFinish();

					}

				});
	}

	/**
	 * 注册
	 */
	public void onRegist() {
		// Inputs are read fresh on each tap; only the company name is trimmed, so a name of spaces
		// alone fails the empty check.
		userName = et_loginName.getText().toString();
		password = et_password.getText().toString();
		truePassword = et_truePassword.getText().toString();
		danWeiName = et_danWeiName.getText().toString().trim();
		danWeiJianCheng = et_danWeiJianCheng.getText().toString();
		carrierName = et_carrierName.getText().toString();
		carrierPhone = et_carrierPhone.getText().toString();
		message = etMessage.getText().toString();

		if (userName.equals("") || userName == null) {
			MyToastView.showToast("真实姓名不能为空", getApplicationContext());
			return;
		}
		if (carrierPhone.equals("")) {
			MyToastView.showToast("手机号不能为空", getApplicationContext());
			return;
		}
		if (carrierPhone != null) {
			if (!CommonUtils.isMobileNO(carrierPhone)) {
				MyToastView.showToast("手机号格式不正确", getApplicationContext());
				return;
			}
		}

		if (message.equals("") || message == null) {
			MyToastView.showToast("验证码不能为空", getApplicationContext());
			return;
		}
		if (password.equals("")) {
			MyToastView.showToast("密码不能为空", getApplicationContext());
			return;
		}
		if (password != null) {
			// Accepted lengths are 8 to 18 characters inclusive, so a 19-character password is
			// rejected here.
			if (password.length() > 18 || password.length() < 8) {
				MyToastView.showToast("密码长度格式不正确,请输入8—20位密码",
						getApplicationContext());
				return;
			}
		}
		// The confirmation must match the password exactly, case and spaces included.
		if (!truePassword.equals(password)) {
			MyToastView.showToast("密码不一致，请重新输入", getApplicationContext());
			return;
		}
		if (!oneFlag) {
			MyToastView.showToast("请同意并接受交易规则", getApplicationContext());
			return;
		}
		if (danWeiName.equals("")) {
			MyToastView.showToast("单位名称不能为空", getApplicationContext());
			return;
		} else {
			// The request is sent only when the network check passes.
			if (CommonUtils.getNetworkRequest(CarrierRegistActivity.this)) {
				LoginManager manager = new LoginManager(this, true, "正在注册...");
				// The wait dialog is kept in a field so onFinish can dismiss it.
				mLoadingDialog = LoginUtils.setDialog_wait(
						CarrierRegistActivity.this, "13");
				manager.carrierResginter(userName,
						password, danWeiName,danWeiJianCheng,carrierPhone,carrierName, message,
						new AsyncHttpResponseHandler(CarrierRegistActivity.this) {
							@Override
							public List<DictItemBean> onSuccess(int statusCode,
                                                                Header[] headers, byte[] responseBody) {
								String json = new String(responseBody);
								if (CommonMainParser.IsForNet(json)) {
									MyToastView.showToast("注册 " + "成功",
											CarrierRegistActivity.this);
									// Success closes the screen; on rejection the server message
									// is shown and the form stays filled for another try.
									CarrierRegistActivity.this.finish();
								} else {
									String message = CommonMainParser
											.getServierInfosParser(json);
									MyToastView.showToast(message,
											CarrierRegistActivity.this);
								}

								return null;
							}

							@Override
							public void onFailure(int statusCode,
                                                  Header[] headers, byte[] responseBody,
                                                  Throwable error) {
								MyToastView.showToast("访问网络失败，请稍后再试 ",
										CarrierRegistActivity.this);
							}

							@Override
							public void onFinish() {
								super.onFinish();
								// onFinish runs after both success and failure, so the dialog is
								// dismissed either way.
								mLoadingDialog.dismiss();
							}
						});

			}

		}

	}

	/**
	 * Opens LoginActivity through CommonUtils; the View parameter is not used.
	 */
	public void loginMethod(View view) {
		CommonUtils.launchActivity(this, LoginActivity.class);

	}
}
