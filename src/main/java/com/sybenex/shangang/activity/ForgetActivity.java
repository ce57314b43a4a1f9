/*
 * Resets a forgotten password in two network stages. Tapping the code link runs getVerify, which
 * checks the phone number and asks getUidCode for a uid. Its success handler stores the uid and
 * calls getVerify_real, and only a successful send there starts the countdown in runnable. The
 * flag boo1 is shared by both stages, the countdown and the failure handlers, so a new code
 * request is possible only after one of them clears it. The reset button runs forget, which
 * validates the four fields before calling LoginManager.forget.
 */
package com.sybenex.shangang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.manager.VerifyManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码：手机号收短信验证码，设置新密码。
 * The code is asked for as on the registration screen (getUidCode, then getVerify with the uid);
 * the new password goes to LoginManager.forget, and on success the screen closes back to login.
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_phone, et_messRegist, et_newPassword, et_confirmPassword;
	private TextView tvVerify, tvDaoJiShi;
	private Button bt_reset;
	private RelativeLayout rg_left;
	/**
	 * Created again on each accepted tap in getVerify and reused by getVerify_real, so both
	 * requests go through the same manager.
	 */
	private VerifyManager manager;
	/** uid from getUidCode, sent with the phone number when the code is asked for */
	private String result;
	/** True from a code request until it is refused, fails or the countdown ends */
	public boolean boo1 = false;
	/**
	 * Seconds left. runnable puts it back to 60 when it reaches zero, so each new request starts
	 * from a full minute.
	 */
	private int recLen = 60;
	Handler handler = new Handler();
	/**
	 * Ticks on the main thread. The first run is posted straight from getVerify_real and shows 59,
	 * and each later run is posted 1000 ms on. The 60th run, about 59 s after the code was sent,
	 * finds recLen at 0, brings back the code link and clears boo1.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			recLen--;
			if (recLen >= 1) {
				tvVerify.setVisibility(View.GONE);
				tvDaoJiShi.setText(recLen + "秒后重新发送");
				handler.postDelayed(this, 1000);
			} else {
				tvDaoJiShi.setVisibility(View.GONE);
				tvVerify.setVisibility(View.VISIBLE);
				recLen = 60;
				boo1 = false;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		init();
	}

	private void init() {
		TextView tv = (TextView) findViewById(R.id.actionbar_text);
		tv.setText("忘记密码");
		rg_left = (RelativeLayout) findViewById(R.id.onclick_layout_left);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_messRegist = (EditText) findViewById(R.id.et_messRegist);
		et_newPassword = (EditText) findViewById(R.id.et_newPassword);
		et_confirmPassword = (EditText) findViewById(R.id.et_confirmPassword);
		tvVerify = (TextView) findViewById(R.id.tv_verify);
		tvDaoJiShi = (TextView) findViewById(R.id.tv_daojishi);
		bt_reset = (Button) findViewById(R.id.bt_reset);
		rg_left.setOnClickListener(this);
		tvVerify.setOnClickListener(this);
		bt_reset.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.onclick_layout_left:
			finish();
			break;
		case R.id.tv_verify:
			getVerify();
			break;
		case R.id.bt_reset:
			forget();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	public void getVerify() {
		String phone = et_phone.getText().toString().trim();
		if (phone.equals("")) {
			MyToastView.showToast("手机号不能为空", this);
			return;
		}
		if (!CommonUtils.isMobileNO(phone)) {
			MyToastView.showToast("手机号格式不正确", getApplicationContext());
			return;
		}
		if (CommonUtils.getNetworkRequest(ForgetActivity.this)) {
			manager = new VerifyManager(this, false, "");
			// A tap while a request or countdown is running goes no further, though the checks
			// above and the new manager still happen first.
			if (!boo1) {
				// Set before the request goes out, so taps during the network round trip are
				// ignored as well.
				boo1 = true;
				manager.getUidCode(new AsyncHttpResponseHandler(this) {
					@Override
					public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String requestStr = new String(responseBody);
						if (CommonMainParser.IsForNetToUser(requestStr)) {
							try {
								// The uid must be stored before getVerify_real runs, since that
								// method reads it from this field. A reply with no "result" string
								// lands in the catch, which clears the flag without a toast.
								result = new JSONObject(requestStr).getString("result");
								getVerify_real();
							} catch (JSONException e) {
								e.printStackTrace();
								boo1 = false;
							}
						} else {
							MyToastView.showToast(CommonMainParser.getServierInfosParserToUser(requestStr), ForgetActivity.this);
							boo1 = false;
						}
						return null;
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						// Any failure clears the flag so the user can ask for a code again at
						// once.
						boo1 = false;
					}
				});
			}
		}
	}

	/**
	 * Sends the phone number with the uid; the countdown starts once the server has sent the code.
	 */
	public void getVerify_real() {
		// The phone is read from the field again at this moment, so an edit made during the uid
		// request is what gets sent.
		manager.getVerify(et_phone.getText().toString().trim(), result, new AsyncHttpResponseHandler(this) {
			@Override
			public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				if (CommonMainParser.IsForNetToUser(str)) {
					tvDaoJiShi.setVisibility(View.VISIBLE);
					tvDaoJiShi.setText("60秒后重新发送");
					tvVerify.setVisibility(View.GONE);
					handler.post(runnable);
				} else {
					MyToastView.showToast(CommonMainParser.getServierInfosParserToUser(str), ForgetActivity.this);
					// A refusal clears the flag without starting the countdown.
					boo1 = false;
				}
				return null;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				boo1 = false;
			}
		});
	}

	/**
	 * 找回密码：校验后提交新密码
	 */
	public void forget() {
		// Each check below returns after its toast, so only the first problem is shown, in the
		// order phone, code, new password, confirmation.
		String phone = et_phone.getText().toString().trim();
		String verifyCode = et_messRegist.getText().toString().trim();
		String newPassword = et_newPassword.getText().toString().trim();
		String confirmPassword = et_confirmPassword.getText().toString().trim();
		if (phone.equals("")) {
			MyToastView.showToast("手机号不能为空", getApplicationContext());
			return;
		}
		if (!CommonUtils.isMobileNO(phone)) {
			MyToastView.showToast("手机号格式不正确", getApplicationContext());
			return;
		}
		if (verifyCode.equals("")) {
			MyToastView.showToast("验证码不能为空", getApplicationContext());
			return;
		}
		if (newPassword.equals("")) {
			MyToastView.showToast("新密码不能为空", getApplicationContext());
			return;
		} else if (newPassword.length() > 20 || newPassword.length() < 8) {
			MyToastView.showToast("新密码长度格式不正确,请输入8—20位密码", getApplicationContext());
			return;
		}
		if (!newPassword.equals(confirmPassword)) {
			MyToastView.showToast("确认密码与新密码不一致", getApplicationContext());
			return;
		}
		if (CommonUtils.getNetworkRequest(this)) {
			LoginManager loginManager = new LoginManager(ForgetActivity.this, true, "正在提交...");
			loginManager.forget(newPassword, phone, verifyCode, confirmPassword,
					new AsyncHttpResponseHandler(ForgetActivity.this) {
						@Override
						public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							String strResponse = new String(responseBody);
							if (CommonMainParser.IsForNet(strResponse)) {
								MyToastView.showToast("密码已重置，请用新密码登录", ForgetActivity.this);
								// Only a successful reply closes the screen. A refusal leaves the
								// fields as typed for another try.
								finish();
							} else {
								MyToastView.showToast(CommonMainParser.getServierInfosParser(strResponse), ForgetActivity.this);
							}
							return null;
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending countdown tick so runnable does not update the views after the screen is
		// destroyed.
		handler.removeCallbacks(runnable);
	}
}
