/*
 * Lets the logged-in user change their password. reset() reads and validates the three fields, and
 * only when every check passes and a network is available does it call LoginManager.rest with the
 * stored user code. The response callback uses CommonMainParser to judge the reply and shows the
 * result as a toast. On success it posts HANDLER_REST_SUCCESS to the handler, which opens
 * MainActivity and closes this screen. The back area in the action bar just finishes the activity.
 */
package com.sybenex.shangang.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;

import java.util.List;

import org.apache.http.Header;

public class RestPassWordActivity extends BaseActivity {

	private EditText et_oldPassword, et_newPassword,et_confirmPassword;
	private RelativeLayout rg_left;
	private Button bt_Reset;
	private TextView tv;
	private String oldPassword, newPassword,confirmPassword,userCode;
	/**
	 * Message code posted after a successful change; the handler reacts to no other what value.
	 */
	public static final int HANDLER_REST_SUCCESS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset);
		
		init();
		addListener();
	}

	public void init() {
		// The title text and back area are looked up inside the included R.id.rest layout, while
		// the input fields and button come straight from the activity layout.
		View v = (View) super.findViewById(R.id.rest);
		tv = (TextView) v.findViewById(R.id.actionbar_text);
		tv.setText("修改密码");
		rg_left = (RelativeLayout) v.findViewById(R.id.onclick_layout_left);

		et_oldPassword = (EditText) super.findViewById(R.id.et_oldPasswod);
		et_newPassword = (EditText) super.findViewById(R.id.et_newPassword);
		et_confirmPassword = (EditText) super.findViewById(R.id.et_confirmPassword);

		bt_Reset = (Button) super.findViewById(R.id.bt_reset);
	}

	private void addListener() {
		bt_Reset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				reset();
			}
		});

		rg_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Checks run in order (old password, new password, confirmation) and the first failure shows a
	 * toast and stops. Old, new and the confirmation are all trimmed before comparison, so a new
	 * "abcdefgh " matches the confirmation "abcdefgh" or "abcdefgh ".
	 */
	public void reset() {
		oldPassword = et_oldPassword.getText().toString().trim();
		newPassword = et_newPassword.getText().toString().trim();
		confirmPassword =et_confirmPassword.getText().toString();
		
		SharedPreferences sharedPreferences = getSharedPreferences("userCode", MODE_PRIVATE);
		// Null when no user code has been saved under this key; it is passed to the request as is.
		userCode = sharedPreferences.getString("userCode", null);
		
		if (oldPassword.equals("") || oldPassword == null) {// 原密码
			MyToastView.showToast("原密码不能为空",getApplicationContext());
			return;
		} else if(oldPassword.length() > 20 || oldPassword.length() < 8){
			MyToastView.showToast("原密码长度格式不正确,请输入8—20位密码",getApplicationContext());
			return;
		}
		
		if (newPassword.equals("") || newPassword == null) {// 新密码
			MyToastView.showToast("新密码不能为空",getApplicationContext());
			return;
		} else if(newPassword.length() > 20 || newPassword.length() < 8){
			MyToastView.showToast("新密码长度格式不正确,请输入8—20位密码",getApplicationContext());
			return;
		}
		
		/* 重复输入的密码和新密码不一致 */
		if (!et_newPassword.getText().toString().trim()
				.equals(et_confirmPassword.getText().toString().trim())) {
			// Only reached after both old and new passwords passed their length checks, so a
			// mismatch is reported last.
			MyToastView.showToast("确认密码与新密码不一致",getApplicationContext());
			return;
		}
		//请求网络
		if(CommonUtils.getNetworkRequest(this)){
			LoginManager loginManager = new LoginManager(RestPassWordActivity.this, true,"正在修改...");
			loginManager.rest(userCode,oldPassword,newPassword, new AsyncHttpResponseHandler(
					RestPassWordActivity.this) {
				@Override
				public List<DictItemBean> onSuccess(int statusCode,
						Header[] headers, byte[] responseBody) {
					// Decoded with the platform default charset.
					String strResponse = new String(responseBody);
					if (CommonMainParser.IsForNet(strResponse)) {
						MyToastView.showToast("更改密码成功", RestPassWordActivity.this);
						// Navigation is left to the handler by posting a message instead of being
						// done inside the callback.
						handler.sendEmptyMessage(HANDLER_REST_SUCCESS);
					} else {
						String strErrorMsgInfo = CommonMainParser
								.getServierInfosParser(strResponse);
						MyToastView.showToast(strErrorMsgInfo, RestPassWordActivity.this);
					}
					return null;
				}
			});
		}
	}

	/**
	 * Created by a field initializer, so it binds to the looper of the thread that builds the
	 * activity, which is the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HANDLER_REST_SUCCESS) {
				// MainActivity is started before this activity finishes, so after a successful
				// change the user is taken there.
				Intent intent = new Intent(RestPassWordActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		}
	};

}
