/*
 * Fetches the car kind list from the common service, shows it in a plain list, and returns the
 * tapped kind to the caller with result code 1 and the extras carKind and carKindCode. onCreate
 * only starts the request. The parsed list and its adapter are set from the response callback,
 * which uses the list view found by setView.
 */
package com.sybenex.shangang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.MyCarTypeAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.MyCarTypeEntity;
import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarTypeActivity extends BaseActivity {
	private RelativeLayout rela_return;
	private ListView lv;
	private TextView tv;
	private View views;
	private ArrayList<MyCarTypeEntity> carTypes;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_road);
		// The request is only started here; setList runs afterwards and gives carTypes an empty
		// list until the response replaces it.
		getDatas();
		setView();
		setList();
		addListener();
	}

	private void addListener() {
		rela_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getDatas() {
		// Without network nothing is requested and no wait dialog appears, so the list stays
		// empty.
		if (!CommonUtils.getNetworkRequest(this)) {
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(60000);
		mLoadingDialog = LoginUtils.setDialog_wait(this, "7");
		client.get("http://service.example/api/common/getCarKindList",
				new AsyncHttpResponseHandler(this) {
					@Override
					public List<DictItemBean> onSuccess(int arg0,
							org.apache.http.Header[] bb, byte[] arg2) {
						mLoadingDialog.dismiss();
						String data = new String(arg2);
						if (CommonMainParser.IsForNet(data)) {
							JSONObject contentobject = null;
							JSONObject result = null;
							JSONArray jsonArray = null;
							try {
								contentobject = new JSONObject(data);
								result = contentobject.getJSONObject("result");
								jsonArray = result
										.getJSONArray("carKindList");
								// The parsed kinds replace carTypes as a whole, and setAdapter
								// binds the new list so taps and rows refer to the same data.
								carTypes = CommonMainParser
										.getCarType(jsonArray);
								setAdapter();
							} catch (JSONException e) {
								// A malformed body is only logged; no adapter is set and no rows
								// appear.
								e.printStackTrace();
							}
						}
						return null;
					}
				});
	}

	private void setView() {
		views = findViewById(R.id.myroad);
		tv = (TextView) views.findViewById(R.id.actionbar_text);
		tv.setText("请选择车型");
		rela_return = (RelativeLayout) views
				.findViewById(R.id.onclick_layout_left);
		lv = (ListView) findViewById(R.id.my_road_list);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes carTypes directly because this list has no header row: tapping
				// the first row reads element 0.
				MyCarTypeEntity entity = carTypes.get(position);
				showSelectedResult(entity);
			}
		});
	}

	protected void showSelectedResult(MyCarTypeEntity entity) {
		String carKind = entity.getCarKind();
		String carKindCode = entity.getCarKindCode();
		Intent in = new Intent();
		in.putExtra("carKind", carKind);
		in.putExtra("carKindCode", carKindCode);
		// Result code 1 returns both the kind label and its code, then the screen closes.
		setResult(1, in);
		finish();
	}

	private void setList() {
		carTypes = new ArrayList<MyCarTypeEntity>();
	}

	private void setAdapter() {
		MyCarTypeAdapter adapter = new MyCarTypeAdapter(this, carTypes);
		lv.setAdapter(adapter);
	}
}
