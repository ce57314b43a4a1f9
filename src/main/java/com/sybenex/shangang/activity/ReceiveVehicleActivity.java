/*
 * Android screen that searches for vehicles and drivers by car number, driver name and owner, and
 * lists what the server returns. onCreate reads the stored user code, binds the views, wires the
 * buttons and registers a receiver for the "action_delete_top" broadcast. Both the search button
 * and that broadcast call submit. submit sends the three field texts through
 * LoginManager.getDriver, turns the "result.drivers" array of the reply into ReceiveEntity objects
 * and shows them through a new ReceiveAdapter. The receiver is unregistered in onDestroy.
 */
package com.sybenex.shangang.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.ReceiveAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.ReceiveEntity;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveVehicleActivity extends BaseActivity {

	private TextView tv_text;
	private RelativeLayout rg_left;
	private Button search;
	private ListView ll_receive;
	private ReceiveAdapter receiveAdapter;
	private ArrayList<ReceiveEntity> receives;
	private EditText car_no, driver_name, owner;
	private String userCode;
	private MyReceiver receiver;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receive_vehicle);

		// userCode is null when nothing is stored under "userCode", and it is passed unchanged to
		// getDriver.
		SharedPreferences userPreferences = this.getSharedPreferences("userCode", Context.MODE_PRIVATE);
		userCode = userPreferences.getString("userCode", null);

		initView();
		addListener();

		// The receiver is registered after initView because onReceive calls submit, which reads
		// the EditText fields.
		receiver = new MyReceiver();
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("action_delete_top");
		registerReceiver(receiver, localIntentFilter);

	}

	private void initView() {
		View left_layout1 = (View) findViewById(R.id.receive);
		tv_text = (TextView) left_layout1.findViewById(R.id.actionbar_text);
		tv_text.setText("收纳车辆");

		rg_left = (RelativeLayout) left_layout1.findViewById(R.id.onclick_layout_left);
		car_no = (EditText) findViewById(R.id.car_no);
		driver_name = (EditText) findViewById(R.id.driver_name);
		owner = (EditText) findViewById(R.id.owner);

		search = (Button) findViewById(R.id.search);
		ll_receive = (ListView) findViewById(R.id.ll_receive);
	}

	private void addListener() {
		// Tapping the left action bar area closes the screen.
		rg_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A search runs when at least one field is non-empty. For example, car number "A1"
				// with the other two blank reaches submit, which sends empty strings for the blank
				// fields.
				if ( "".equals(car_no.getText().toString()) && "".equals(driver_name.getText().toString())
						&& "".equals(owner.getText().toString())) {
					Toast.makeText(ReceiveVehicleActivity.this, "请填写至少一条搜索信息", Toast.LENGTH_SHORT).show();
				} else if (car_no.getText().toString() == null && driver_name.getText().toString() == null && owner.getText().toString() == null) {
					Toast.makeText(ReceiveVehicleActivity.this, "请填写至少一条搜索信息", Toast.LENGTH_SHORT).show();
				} else {
					submit();
				}
			}
		});

	}

	/**
	 * Does nothing when CommonUtils.getNetworkRequest returns false. The wait dialog is kept in a
	 * field so that both callbacks can dismiss it.
	 */
	private void submit() {
		if (CommonUtils.getNetworkRequest(this)) {
			LoginManager mLoginManager = new LoginManager(this, true, "正在获取...");
			mLoadingDialog = LoginUtils.setDialog_wait(this, "10");
			mLoginManager.getDriver(userCode, car_no.getText().toString(), driver_name.getText().toString(), owner.getText().toString(), new AsyncHttpResponseHandler(this) {

				@SuppressLint("NewApi")
				@Override
				public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					mLoadingDialog.dismiss();
					// The bytes are decoded with the platform default charset.
					String body = new String(responseBody);
					boolean b = CommonMainParser.IsForNet(body);
					if (b) {
						try {
							// Expects a reply shaped like {"result":{"drivers":[...]}}. A missing
							// key throws JSONException, which is only printed, so the list on
							// screen stays as it was.
							JSONObject object = new JSONObject(body).getJSONObject("result");
							JSONArray carArray = object.getJSONArray("drivers");
							// A fresh list is built on each successful reply, replacing earlier
							// results. An empty "drivers" array yields an empty list.
							receives = new ArrayList<ReceiveEntity>();
							for (int i = 0; i < carArray.length(); i++) {
								JSONObject dio = carArray.getJSONObject(i);
								ReceiveEntity receive = new ReceiveEntity();
								receive.setCarNo(CommonUtils.getStringNodeValue(dio, "carNo"));
								receive.setCarCode(CommonUtils.getStringNodeValue(dio, "carCode"));
								receive.setCarWeight(CommonUtils.getStringNodeValue(dio, "carWeight"));
								receive.setCarKind(CommonUtils.getStringNodeValue(dio, "carKind"));
								receive.setCarLength(CommonUtils.getStringNodeValue(dio, "carLength"));
								receive.setCarOwnerName(CommonUtils.getStringNodeValue(dio, "carOwnerName"));
								receive.setCarOwnerMobile(CommonUtils.getStringNodeValue(dio, "carOwnerMobile"));
								// The server's "userName" becomes the driver name, and further
								// down "phone" becomes the driver mobile.
								receive.setDriverName(CommonUtils.getStringNodeValue(dio, "userName"));
								receive.setUserCode(CommonUtils.getStringNodeValue(dio, "userCode"));
								receive.setDriverMobile(CommonUtils.getStringNodeValue(dio, "phone"));
								receive.setCropStatus(CommonUtils.getStringNodeValue(dio, "cropStatus"));
								receives.add(receive);
							}
							setAdapter(receives);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						// 服务器错误信息
						Toast.makeText(ReceiveVehicleActivity.this, CommonMainParser.getServierInfosParser(body), Toast.LENGTH_SHORT).show();
					}
					// The returned list is not used by this screen, so null is returned.
					return null;
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// The wait dialog is also dismissed here when the request finishes.
					mLoadingDialog.dismiss();
				}

			});
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(receiver);
	}

	/**
	 * An inner, non-static class, so it can call the activity's submit. Any "action_delete_top"
	 * broadcast reruns the search with the current field text.
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			submit();
		}
	}

	private void setAdapter(ArrayList<ReceiveEntity> receives) {
		// A new adapter is created on each call instead of updating the old one.
		receiveAdapter = new ReceiveAdapter(this, receives);
		ll_receive.setAdapter(receiveAdapter);

	}

}
