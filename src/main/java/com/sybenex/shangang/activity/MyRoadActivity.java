/*
 * Shows the signed-in user's saved routes in a list and keeps that list current. setList reads the
 * stored user code, asks the server for the routes, turns each entry of result.routeList into a
 * MyRoadEntity and hands the list to a fresh adapter. The same reload runs when the activity is
 * created, when it is restarted after another screen such as the route picker closes, and when an
 * "action_delete_myroad" broadcast arrives. The receiver registered in onCreate is unregistered in
 * onDestroy, so the two calls must stay paired.
 */
package com.sybenex.shangang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.MyRoadAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.MyRoadEntity;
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

public class MyRoadActivity extends BaseActivity {
	
	private ListView lv;
	
	private LoadingDialog mLoadingDialog;
	
	private ArrayList<MyRoadEntity> list;
	
	private String userCode;
	
	//actionbar
	private View views;

	private RelativeLayout rg_left;

	private TextView tv;
	
	private ImageView iv;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; its only job is to call setList.
	 */
	private MyReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_road);
		// setView must run before setList, because setAdapter writes into lv, which stays null
		// until setView has looked it up.
		setView();
		setList();
		addListener();
		
		 receiver = new MyReceiver();
         //实例化过滤器并设置要过滤的广播
         IntentFilter intentFilter = new IntentFilter();
         intentFilter.addAction("action_delete_myroad");
         MyRoadActivity.this.registerReceiver(receiver, intentFilter);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the routes whenever the user comes back to this screen, so a route added in the
		// route picker shows without a manual refresh.
		setList();
	}
	
	private void setList(){
		
		// The user code is read again on every call; when it was never stored it is null and that
		// null is still passed to the request.
		SharedPreferences sharedPreferences = this.getSharedPreferences("userCode", Context.MODE_PRIVATE);
		userCode = sharedPreferences.getString("userCode", null);
		
		// Without a network the request is skipped and the list keeps whatever it last showed.
		if (CommonUtils.getNetworkRequest(this)) {
			
			LoginManager lm = new LoginManager(this, true, "正在获取...");
			// The waiting dialog opened here is closed in onFinish, which runs after success or
			// failure alike.
			mLoadingDialog = LoginUtils.setDialog_wait(this, "11");
			lm.getMyRoadMessageInfo(userCode, new AsyncHttpResponseHandler(this) {

				@Override
				public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String json = new String(responseBody);
					List<MyRoadEntity> list = new ArrayList<MyRoadEntity>();
					// Only a response that CommonMainParser accepts as successful is parsed;
					// otherwise the server's message is shown as a toast and the list is left as
					// it was.
					if (CommonMainParser.IsForNet(json)) {
						
						try {
							JSONObject result = new JSONObject(json);
							// Expects a body shaped like {"result":{"routeList":[...]}}; a missing
							// key throws JSONException, which is caught below, so the adapter is
							// not replaced.
							JSONArray routeList = result.getJSONObject("result").getJSONArray("routeList");
							
							for (int i = 0; i < routeList.length(); i++) {
								JSONObject obj = routeList.getJSONObject(i);
								MyRoadEntity entity = new MyRoadEntity();
								entity.setFromAreaCode(CommonUtils.getStringNodeValue(obj, "fromAreaCode"));
								entity.setFromAreaName(CommonUtils.getStringNodeValue(obj, "fromAreaName"));
								entity.setFromCityCode(CommonUtils.getStringNodeValue(obj, "fromCityCode"));
								entity.setFromCityName(CommonUtils.getStringNodeValue(obj, "fromCityName"));
								entity.setFromProvCode(CommonUtils.getStringNodeValue(obj, "fromProvCode"));
								entity.setFromProvName(CommonUtils.getStringNodeValue(obj, "fromProvName"));
								entity.setToAreaCode(CommonUtils.getStringNodeValue(obj, "toAreaCode"));
								entity.setToAreaName(CommonUtils.getStringNodeValue(obj, "toAreaName"));
								entity.setToProvCode(CommonUtils.getStringNodeValue(obj, "toProvCode"));
								entity.setToProvName(CommonUtils.getStringNodeValue(obj, "toProvName"));
								entity.setToCityCode(CommonUtils.getStringNodeValue(obj, "toCityCode"));
								entity.setToCityName(CommonUtils.getStringNodeValue(obj, "toCityName"));
								entity.setRouteCode(CommonUtils.getStringNodeValue(obj, "routeCode"));
								entity.setId(CommonUtils.getStringNodeValue(obj, "id"));
								entity.setUserCode(CommonUtils.getStringNodeValue(obj, "userCode"));
								
								list.add(entity);
							}
							
							// An empty routeList still sets an adapter, which clears the rows
							// shown before.
							setAdapter(list);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						MyToastView.showToast(CommonMainParser.getServierInfosParser(json), MyRoadActivity.this);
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
	
	protected void setAdapter(List<MyRoadEntity> list) {
		// A new adapter is built on every reload rather than updating the previous one.
		MyRoadAdapter adapter = new MyRoadAdapter(this, list);
		lv.setAdapter(adapter);
	}

	private void setView() {
		lv = (ListView) findViewById(R.id.my_road_list);
		
		views = findViewById(R.id.myroad);
		rg_left = (RelativeLayout) views.findViewById(R.id.onclick_layout_left);
		tv = (TextView) views.findViewById(R.id.actionbar_text);
		iv = (ImageView) views.findViewById(R.id.forword_img);
		tv.setText("我的常用路线");
		iv.setVisibility(View.VISIBLE);
	}

	private void addListener() {
		iv.setOnClickListener(new View.OnClickListener() {
			/**
			 * 增加路线
			 */
			@Override
			public void onClick(View v) {
				// Opens the route picker; when it closes, onRestart reloads the list.
				Intent intent = new Intent(MyRoadActivity.this, SelectoRoadActivity.class);
				startActivity(intent);
			}
		});
		
		rg_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public class MyReceiver extends BroadcastReceiver{
	        @Override
	        public void onReceive(Context context, Intent intent) {
				// A receiver registered this way runs on the main thread, so setList can touch
				// views and open its dialog here.
				setList();
	        }
	    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
}
