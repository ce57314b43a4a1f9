/*
 * Collects a route made of two locations, a start and a destination, each picked in MscActivity,
 * and sends it to the server. Each button launches MscActivity with its own request code: 1 for
 * the start, 2 for the destination. onActivityResult copies the returned names and codes into the
 * matching set of fields and then redraws all six text views through setData. Submitting checks
 * that both province texts are non-empty, then passes the stored codes and the user code from
 * SharedPreferences to LoginManager.getRoadMessageInfo. A reply whose msgcode is "1" shows a toast
 * and closes the screen.
 */
package com.sybenex.shangang.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.util.CommonUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectoRoadActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rg_left;
	private TextView tv;
	private TextView provinceTv,provinceTv1;
	private TextView cityTv,cityTv1;
	private TextView areaTv,areaTv1;
	private Button bt1,bt2;
	private ImageView iv;
	private Button submitRoad;
	private String proviceName,citiesName,areaName;// 初始地点3值
	private String proviceName1,citiesName1,areaName1;
	/**
	 * Codes sent to the server: this set is filled by request code 1 (start), the set ending in 1
	 * by request code 2 (destination).
	 */
	private String proviceCode,cityCode,areaCode; // 省市区编码
	private String proviceCode1,cityCode1,areaCode1;
	private String province,province1;
	/**
	 * Read once in onCreate; null if nothing was stored under this key.
	 */
	private String userCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selecto_road);
		SharedPreferences sharedPreferences = getSharedPreferences("userCode",MODE_PRIVATE);
		userCode = sharedPreferences.getString("userCode", null);
		setView();
		setlisener();
	}

	private void setlisener() {
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		submitRoad.setOnClickListener(this);
		rg_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setView() {
		View v = findViewById(R.id.selector_road);
		rg_left = (RelativeLayout) v.findViewById(R.id.onclick_layout_left);
		tv = (TextView) v.findViewById(R.id.actionbar_text);
		iv =(ImageView) v.findViewById(R.id.forword_img);
		
		tv.setText("路线选择");
		// The forward image in the shared action bar is hidden on this screen.
		iv.setVisibility(View.GONE);
		
		bt1 = (Button) findViewById(R.id.road01);
		bt2 = (Button) findViewById(R.id.road02);
		
		provinceTv = (TextView) findViewById(R.id.province_tv);
		provinceTv1 = (TextView) findViewById(R.id.province_tv1);
		cityTv = (TextView) findViewById(R.id.city_tv);
		cityTv1 = (TextView) findViewById(R.id.city_tv1);
		areaTv = (TextView) findViewById(R.id.area_tv);
		areaTv1 = (TextView) findViewById(R.id.area_tv1);
		
		submitRoad = (Button) findViewById(R.id.submit_road);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.road01:
			Intent intent = new Intent(SelectoRoadActivity.this,MscActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.road02:
			Intent intent1 = new Intent(SelectoRoadActivity.this,MscActivity.class);
			startActivityForResult(intent1, 2);
			break;
		case R.id.submit_road:
			// Passes the current field values; any location not yet picked still has null codes
			// here, but sendHttpRoad stops unless both province texts are shown.
			sendHttpRoad(proviceCode,cityCode,areaCode,proviceCode1,cityCode1,areaCode1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 1 is accepted, so RESULT_OK (-1) or RESULT_CANCELED (0) leaves
		// both stored locations unchanged.
		if(resultCode == 1 && requestCode == 1){
			proviceName = data.getStringExtra("proviceName");
			citiesName = data.getStringExtra("citiesName");
			areaName = data.getStringExtra("areaName");
			proviceCode = data.getStringExtra("provCode");
			cityCode = data.getStringExtra("cityCode");
			areaCode = data.getStringExtra("areaCode");
		}else if(resultCode == 1 && requestCode == 2){
			proviceName1 = data.getStringExtra("proviceName");
			citiesName1 = data.getStringExtra("citiesName");
			areaName1 = data.getStringExtra("areaName");
			proviceCode1 = data.getStringExtra("provCode");
			cityCode1 = data.getStringExtra("cityCode");
			areaCode1 = data.getStringExtra("areaCode");
		}
		// Runs for every result, even an ignored one, and redraws both locations from the fields;
		// TextView.setText shows null as empty text, so an unpicked location stays blank.
		setData(proviceName,citiesName,areaName,proviceName1,citiesName1,areaName1);
	}

	private void sendHttpRoad(String proviceCode, String cityCode,String areaCode, String proviceCode1, String cityCode1,String areaCode1) {
		// Validation reads the displayed text, not the code fields, so it depends on setData
		// having shown the picked province names.
		province = provinceTv.getText().toString().trim();
		province1 = provinceTv1.getText().toString().trim();
		
		if(province.equals("") || province == null){
			MyToastView.showToast("请选择起始地", SelectoRoadActivity.this);
			return;
		}
		
		if(province1.equals("") || province1 == null){
			MyToastView.showToast("请选择目的地", SelectoRoadActivity.this);
			return;
		}
		
		if (CommonUtils.getNetworkRequest(this)) {
			LoginManager loginManager = new LoginManager(
					SelectoRoadActivity.this, true, "正在获取...");
			loginManager.getRoadMessageInfo(userCode,proviceCode,cityCode,areaCode,proviceCode1,cityCode1,areaCode1,new AsyncHttpResponseHandler(
					SelectoRoadActivity.this) {
				@Override
				public List<DictItemBean> onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					// Decoded with the platform default charset.
					String strResponse = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(strResponse);
						// getString throws JSONException when msgcode is absent or the body is not
						// a JSON object; the catch below only prints it.
						String code = jsonObject.getString("msgcode");
						
						// Any code other than "1" leaves the screen open with no message.
						if(code.equals("1")){
							MyToastView.showToast("上传成功", SelectoRoadActivity.this);
							finish();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return null;
				}
			});
		}
	}

	/**
	 * The parameters shadow the name fields of the same kind; onActivityResult passes the current
	 * field values, start set first.
	 */
	private void setData(String province,String city,String area,String province1,String city1,String area1){
		provinceTv.setText(province);
		provinceTv1.setText(province1);
		cityTv.setText(city);
		cityTv1.setText(city1);
		areaTv.setText(area);
		areaTv1.setText(area1);
	}
}
