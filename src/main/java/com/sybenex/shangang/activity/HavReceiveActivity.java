/*
 * Lists the vehicles and drivers returned for the current user, with a search by car number,
 * driver name and owner. onCreate reads userCode, binds the views, loads the list with the search
 * terms still null, wires the listeners, and registers a receiver that reloads with the last
 * search terms on every "Operation" broadcast. Each successful load parses result.drivers into
 * ReceiveEntity objects and installs a new adapter. When launched with intentFlag "2" or "3",
 * tapping a row returns that vehicle to the caller with result code 3 and closes the page.
 */
package com.sybenex.shangang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.HavReceiveAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.ReceiveEntity;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LoginUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @goal 已收纳车辆
 *
 */
public class HavReceiveActivity extends BaseActivity {
	private RelativeLayout rg_left;
	private TextView tv_text;
	private TextView carNo, driverName, owner;
	private Button search;
	private ListView llRreceive;
	/**
	 * Replaced with a fresh list on each successful load.
	 */
	private ArrayList<ReceiveEntity> receives;//存储收纳车的集合
	private LoadingDialog mLoadingDialog;
	private String userCode;
	/**
	 * Last search terms. They are null until the first search, so the initial load and any
	 * broadcast before a search pass nulls.
	 */
	private String carNumber, driver, ownerName;
	private HavReceiveAdapter receiveAdapter;
	/**
	 * Overwritten in initView from the intent extra, so it becomes null when the extra is absent.
	 * "2" and "3" turn on pick-and-return mode, and it is also handed to the adapter.
	 */
	private String intentFlag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.havreceive);
		SharedPreferences sp_code = getSharedPreferences("userCode", MODE_PRIVATE);
		userCode = sp_code.getString("userCode", null);
		initView();
		getView(carNumber, driver, ownerName);
		addListener();
		
		// Registered here and unregistered in onDestroy; any broadcast with action "Operation"
		// triggers a reload.
		receiver = new MyReceiver();  
        IntentFilter filter = new IntentFilter();  
        filter.addAction("Operation");  
        registerReceiver(receiver, filter);  
	}

	/**
	 * 界面初始化
	 */
	private void initView() {
		intentFlag = getIntent().getStringExtra("intentFlag");
		View include = findViewById(R.id.receive);
		tv_text = (TextView) include.findViewById(R.id.actionbar_text);
		tv_text.setText("已收纳车辆");
		rg_left = (RelativeLayout) include.findViewById(R.id.onclick_layout_left);
		carNo = (TextView) findViewById(R.id.car_no);
		driverName = (TextView) findViewById(R.id.driver_name);
		owner = (TextView) findViewById(R.id.owner);
		search = (Button) findViewById(R.id.search);
		llRreceive = (ListView) findViewById(R.id.ll_receive);
	}

	/**
	 * 监听事件
	 */
	private void addListener() {
		rg_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At least one field must be non-empty; the values are sent untrimmed, so a lone
				// space counts as a search term.
				if ("".equals(carNo.getText().toString()) && "".equals(driverName.getText().toString()) && "".equals(owner.getText().toString())) {
					Toast.makeText(HavReceiveActivity.this, "请填写至少一条搜索信息", Toast.LENGTH_SHORT).show();
				} else {
					if (carNo.getText().toString() == null && driverName.getText().toString() == null && owner.getText().toString() == null) {
						Toast.makeText(HavReceiveActivity.this, "请填写至少一条搜索信息", Toast.LENGTH_SHORT).show();
					} else {
						carNumber = carNo.getText().toString();
						driver = driverName.getText().toString();
						ownerName = owner.getText().toString();
						getView(carNumber, driver, ownerName);
					}
				}
			}
		});
	}

	/**
	 * 获取数据
	 */
	private void getView(String carNumber, String driver, String ownerName) {
		if (CommonUtils.getNetworkRequest(this)) {
			LoginManager manager = new LoginManager(this, true, "正在获取...");
			// Dismissed in onFinish, which runs whether the request succeeds or fails.
			mLoadingDialog = LoginUtils.setDialog_wait(this, "10");
			manager.getIndividualDriver(userCode, carNumber, driver, ownerName, new AsyncHttpResponseHandler(HavReceiveActivity.this) {
				@Override
				public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String body = new String(responseBody);
					if (CommonMainParser.IsForNet(body)) {
						try {
							// 解析数据
							JSONObject object = new JSONObject(body);
							JSONObject jsonObject = object.getJSONObject("result");
							JSONArray jsonArray = jsonObject.getJSONArray("drivers");
							// A new list on each load, so repeated searches or broadcasts replace
							// the rows instead of appending to them.
							receives = new ArrayList<ReceiveEntity>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray.getJSONObject(i);
								ReceiveEntity entity = new ReceiveEntity();
								entity.setCarNo(CommonUtils.getStringNodeValue(obj, "carNo"));// 车牌号
								entity.setCarCode(CommonUtils.getStringNodeValue(obj, "carCode"));// 车辆code
								entity.setCarWeight(CommonUtils.getStringNodeValue(obj, "carWeight"));// 车载吨位
								entity.setCarKind(CommonUtils.getStringNodeValue(obj, "carKind"));// 车种类型
								entity.setCarLength(CommonUtils.getStringNodeValue(obj, "carLength"));// 车长
								entity.setCarOwnerName(CommonUtils.getStringNodeValue(obj, "carOwnerName"));// 车主姓名
								entity.setCarOwnerMobile(CommonUtils.getStringNodeValue(obj, "carOwnerMobile"));// 车主电话
								// The server key "userName" fills the driver name, and below
								// "phone" fills the driver mobile and "status" fills cropStatus.
								entity.setDriverName(CommonUtils.getStringNodeValue(obj, "userName"));// 司机姓名
								entity.setUserCode(CommonUtils.getStringNodeValue(obj, "userCode"));// 司机code
								entity.setDriverMobile(CommonUtils.getStringNodeValue(obj, "phone"));// 司机电话
								entity.setCropStatus(CommonUtils.getStringNodeValue(obj, "status"));// 状态
								entity.setIdCard(CommonUtils.getStringNodeValue(obj, "idCard"));// 身份证号
								receives.add(entity);
							}
							// An empty drivers array still installs an adapter, clearing the
							// previous rows.
							setAdapter(receives);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// On a server-side failure only a toast is shown, and the previously
						// listed rows stay.
						Toast.makeText(HavReceiveActivity.this, CommonMainParser.getServierInfosParser(body), Toast.LENGTH_SHORT).show();
					}
					return null;
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					mLoadingDialog.dismiss();
				}
			});
		}
	}

	private MyReceiver receiver;// 广播接收者对象  
	  
    /**
     * An inner, non-static class so it can call getView with this activity's last search terms.
     */
    public class MyReceiver extends BroadcastReceiver {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
        		getView(carNumber, driver, ownerName);
        }
    }  
  
    @Override  
    // 在 activity 的 destroy方法中取消掉对应特征值绑定的广播接收者  
    public void onDestroy() {  
        super.onDestroy();  
        unregisterReceiver(receiver);// 取消广播的注册  
    }  
	
	/**
	 * 设置适配器
	 */
	private void setAdapter(final ArrayList<ReceiveEntity> receives) {
		// A new adapter is built on every load rather than updating the old one.
		receiveAdapter = new HavReceiveAdapter(HavReceiveActivity.this, receives, intentFlag);
		llRreceive.setAdapter(receiveAdapter);
		if ("2".equals(intentFlag) || "3".equals(intentFlag)) {
			llRreceive.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = null;
					// Both branches put the chosen entity under "carDate" and return result code
					// 3; the result intent goes back to the caller, so its target class only
					// matters to code that reads it there.
					if ("2".equals(intentFlag)) {//跳转到修改页面
						intent = new Intent(HavReceiveActivity.this, LoadModifyActivity.class);
					} else if ("3".equals(intentFlag)) {//跳转到新增页面
						intent = new Intent(HavReceiveActivity.this, AddEnterFactoryActivity.class);
					}
					intent.putExtra("carDate", (Serializable) receives.get(position));
					setResult(3, intent);
					finish();
				}
			});
		}
	}
}
