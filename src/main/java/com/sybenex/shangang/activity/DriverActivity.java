/*
 * Lets the user pick a driver for a car and either hands the choice back to the caller or
 * reassigns the driver of an existing transport order. On creation it reads the car, the company
 * code and an optional reassignment context, then loads drivers matching the company, car type,
 * car code and the typed name into the list. The fetch callback fills driverList, and item clicks
 * read it by position. The flag field decides the click path: "1" posts a driver change to the
 * server, and anything else broadcasts the driver and car with action "disfresh" and closes.
 */
package com.sybenex.shangang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.DriverAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.Car;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.Driver;
import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.http.RequestParams;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LoginUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverActivity extends BaseActivity implements View.OnClickListener
{

	private ListView lvlist;
	/**
	 * Cleared and refilled on every fetch, and read by row position on click, so row indexes
	 * always match the latest response.
	 */
	private List<Driver> driverList = new ArrayList<Driver>();
	private DriverAdapter adapter;
	private TextView tvSelect;
	private EditText etDriverName;
	private Car carBean;
	private String corpCode;
	private LoadingDialog mLoadingDialog;
	private Context context;
	private String transOrderCode;
	/**
	 * Stays "0" (return-the-selection mode) unless the launching intent carries a "flag" extra.
	 */
	private String flag = "0";
	private String transDetailOrderCode;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Kept so the anonymous item listener can pass this activity to submitDriver.
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver);

		initview();
		// The first load runs with an empty name filter, since the edit text is still blank after
		// trim. It dereferences carBean, so the "carbean" extra must be supplied.
		getDriverDate();

	}

	private void initview()
	{
		SharedPreferences sp2 = getSharedPreferences("userCode", Context.MODE_PRIVATE);

		carBean = (Car) getIntent().getSerializableExtra("carbean");
		corpCode = sp2.getString("corpCode", null);

		// The two order codes are only read when a flag is supplied; otherwise they stay null.
		if (getIntent().getSerializableExtra("flag") != null)
		{
			flag = (String) getIntent().getSerializableExtra("flag");

			transDetailOrderCode = (String) getIntent().getSerializableExtra("transDetailOrderCode");
			transOrderCode = (String) getIntent().getSerializableExtra("transOrderCode");
		}
		View barLayout = findViewById(R.id.include_title);
		RelativeLayout backLayout = (RelativeLayout) barLayout.findViewById(R.id.onclick_layout_left);
		TextView titleTxt = (TextView) barLayout.findViewById(R.id.actionbar_text);
		titleTxt.setText("选择司机");
		tvSelect = (TextView) findViewById(R.id.tvSelect);
		etDriverName = (EditText) findViewById(R.id.etDriverName);
		lvlist = (ListView) findViewById(R.id.lvlist);

		backLayout.setOnClickListener(this);
		tvSelect.setOnClickListener(this);

		lvlist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// flag "1": reassign the driver of an existing order; otherwise return the chosen driver
				if (flag != null && "1".equals(flag))
				{
					String newDriverCode = driverList.get(arg2).getUserCode();
					// Only the part before the first dash is sent as the name; for example
					// "Li-Truck" becomes "Li", and a name without a dash is kept whole.
					String newDriverName = driverList.get(arg2).getUserName().split("-")[0];
					submitDriver(context, newDriverCode, newDriverName, transDetailOrderCode, transOrderCode);
				}
				else
				{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("driverbean", (Serializable) driverList.get(arg2));
					bundle.putSerializable("carbean", carBean);
					intent.putExtras(bundle);
					intent.setAction("disfresh");
					// Restricting the broadcast to this package keeps the driver and car from
					// reaching other apps' receivers.
					intent.setPackage(getPackageName());
					sendBroadcast(intent, null);
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.onclick_layout_left:
				finish();

				break;
			case R.id.tvSelect:
				// Re-runs the query with the current contents of the name field.
				getDriverDate();
				break;
			default:
				break;
		}
	}

	/**
	 * Posts the new driver and both order codes with a 60-second timeout, and closes the screen
	 * only when the server reports success.
	 */
	private void submitDriver(final Context content, String newDriverCode, String newDriverName, String transOrderDetailCode, String transOrderCode)
	{

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		client.setTimeout(60 * 1000);

		params.add("newDriverCode", newDriverCode);
		params.add("newDriverName", newDriverName);
		params.add("transOrderDetailCode", transOrderDetailCode);
		params.add("transOrderCode", transOrderCode);

		client.post("http://tms.example/api/user/changeDriver", params, new AsyncHttpResponseHandler()
		{
			@Override
			public List<DictItemBean> onSuccess(int arg0, Header[] arg1, byte[] arg2)
			{

				// Decoded with the platform default charset.
				String result = new String(arg2);
				Map<String, Object> map;

				// Responses that fail this check are not parsed as JSON; an error message is
				// extracted from them and shown instead.
				if (CommonMainParser.IsForNet(result))
				{
					try
					{
						JSONObject obj = new JSONObject(result);
						String msgcode = CommonUtils.getStringNodeValue(obj, "msgcode");
						String msg = CommonUtils.getStringNodeValue(obj, "msg");
						map = new HashMap<String, Object>();
						// On msgcode "1" it broadcasts "refresh_Tragment" so a listening screen
						// can reload, resets the mode, closes and toasts. Any other code shows the
						// server's msg.
						if ("1".equals(msgcode))
						{
							Intent intent = new Intent();
							intent.setAction("refresh_Tragment");
							sendBroadcast(intent);

							flag = "0";
							DriverActivity.this.finish();

							MyToastView.showToast("提交成功！", content);
						}
						else
						{
							MyToastView.showToast(msg, content);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

				}
				else
				{
					String msg = CommonMainParser.getServierInfosParser(result);
					MyToastView.showToast(msg, content);
				}

				return null;
			}
		});
	}

	protected void getDriverDate()
	{
		String driverName = etDriverName.getText().toString().trim();
		LoginManager manager = new LoginManager(this, true, "正在获取...");
		// The dialog is dismissed in both onSuccess and onFinish, so it also closes when the
		// request fails.
		mLoadingDialog = LoginUtils.setDialog_wait(this, "10");
		manager.getDriverList(corpCode, carBean.getCarType(), carBean.getCarCode(), driverName, new AsyncHttpResponseHandler(this)
		{

			@Override
			public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] arg2)
			{
				mLoadingDialog.dismiss();
				String result = new String(arg2);
				if (CommonMainParser.IsForNet(result))
				{

					try
					{
						JSONObject jsonResult = new JSONObject(result);
						JSONObject jsonData = jsonResult.getJSONObject("result");
						// Expects {"result":{"driverList":[...]}}. A missing key throws before the
						// clear, so the previously shown drivers stay on screen.
						JSONArray driverArr = jsonData.getJSONArray("driverList");

						driverList.clear();
						JSONObject jsonObject1;

						// For an empty array the adapter is still reset, so stale rows disappear
						// before the toast.
						if (0 != driverArr.length())
						{
							for (int i = 0; i < driverArr.length(); i++)
							{
								jsonObject1 = driverArr.getJSONObject(i);
								Driver driver = new Driver();
								String userName = CommonUtils.getStringNodeValue(jsonObject1, "userName");
								String userCode = CommonUtils.getStringNodeValue(jsonObject1, "userCode");
								String userType = CommonUtils.getStringNodeValue(jsonObject1, "userType");
								String phone = CommonUtils.getStringNodeValue(jsonObject1, "phone");
								driver.setUserCode(userCode);
								driver.setUserName(userName);
								driver.setUserType(userType);
								driver.setDriverPhone(phone);
								driverList.add(driver);
							}
							setAdapter(driverList);
						}
						else
						{
							setAdapter(driverList);
							MyToastView.showToast("您没有司机可以再调度", DriverActivity.this);
						}

					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

				}
				return null;
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				mLoadingDialog.dismiss();
			}

		});
	}

	private void setAdapter(List<Driver> driverList)
	{

		// A new adapter is built over the same list instance on every fetch.
		adapter = new DriverAdapter(this, driverList);
		lvlist.setAdapter(adapter);
	}

}
