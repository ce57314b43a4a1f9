/*
 * Shows the company's service messages in an XListView that requests ten items per page and
 * supports pull-to-refresh and load-more. The page field is shared by all paths: onRefresh resets
 * it to 1, onLoadMore advances it, and getDatas requests that page using the corp code from
 * SharedPreferences. The response callback clears the list for page 1, appends the parsed
 * MessageEntity items, and then creates the adapter for page 1 or notifies the existing one
 * otherwise. When a later page fails to load, or no network is available, page is stepped back so
 * the next load-more asks for the same page again.
 */
package com.sybenex.shangang.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.ServiceMessageAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.MessageEntity;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceMessageActivity extends BaseActivity implements XListView.IXListViewListener{
	private SharedPreferences sharedPreferences;
	private View title;
	private XListView xlistView;
	/**
	 * 1-based number of the page to request; only onRefresh, onLoadMore and the failure rollbacks
	 * change it.
	 */
	private int page=1;
	private String corpCode;
	/**
	 * The same list instance is given to the adapter, so each change here is followed by
	 * notifyDataSetChanged or a new adapter.
	 */
	private ArrayList<MessageEntity> messageList = new ArrayList<MessageEntity>();
	private ServiceMessageAdapter servicemessageadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_message_activity);
		sharedPreferences = getSharedPreferences("userCode", Context.MODE_PRIVATE);
		intView();
		getDatas();
	}
	private void intView()
	{
		title =  findViewById(R.id.title);
		((TextView)title.findViewById(R.id.actionbar_text)).setText("服务消息");
		((TextView)title.findViewById(R.id.track_right)).setVisibility(View.GONE);
		((RelativeLayout)title.findViewById(R.id.onclick_layout_left)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ServiceMessageActivity.this.finish();
			}
		});
		xlistView = (XListView) findViewById(R.id.xlistView);
		// Load-more stays enabled for the whole lifetime of the list; nothing here turns it off
		// when a page returns fewer than ten items.
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this);
	}
	private void getDatas()
	{
		corpCode = sharedPreferences.getString("corpCode", null);
		if(CommonUtils.getNetworkRequest(this))
		{
			LoginManager loginManager =  new LoginManager(ServiceMessageActivity.this,
					true, "正在获取...");
			// page+"" turns 2 into "2"; "10" is the page size.
			loginManager.getMessageList(corpCode, page+"","10","",
					new AsyncHttpResponseHandler(ServiceMessageActivity.this) {
						// Each call builds a new callback, so this flag covers one request; it
						// stays false if the reply is rejected or fails to parse.
						private boolean loaded;

						@Override
						public List<DictItemBean> onSuccess(int statusCode,
								Header[] headers, byte[] responseBody) {
				                      if (1==page) {
				                    	  // Cleared before the reply is checked, so a rejected
				                    	  // page-1 reply leaves the list empty.
				                    	  messageList.clear();
				                    	  if (servicemessageadapter != null) {
				                    		  servicemessageadapter.notifyDataSetChanged();
				                    	  }
									  }
									String strHistoryJson = new String(responseBody);

									if (CommonMainParser.IsForNet(strHistoryJson)) {

										try {
				                         // Items are read from result.dataList; a missing node
				                         // throws here and leaves loaded false.
				                         JSONArray array =new JSONObject(strHistoryJson).getJSONObject("result").getJSONArray("dataList");
				                         for (int i = 0; i < array.length(); i++) {
				                        	 JSONObject object=array.getJSONObject(i);
				                        	 MessageEntity mEntity = new MessageEntity();
				                        	 mEntity.setContent(CommonUtils.getStringNodeValue(object, "content"));
				                        	 mEntity.setReadFlag(CommonUtils.getStringNodeValue(object, "readFlag"));
				                        	 mEntity.setCreateTime(CommonUtils.getStringNodeValue(object, "createTime"));
				                        	 messageList.add(mEntity);
										  }
				                         if (1==page) {
				                        	 // Page 1 builds a fresh adapter over the same list,
				                        	 // replacing any earlier one.
				                        	 setAdapter();
				                         }else {
											servicemessageadapter.notifyDataSetChanged();
										}
				                         loaded = true;
										} catch (JSONException e) {
											e.printStackTrace();
										}

									} else {
										String strErrorMsgInfo = CommonMainParser
												.getServierInfosParser(strHistoryJson);
										MyToastView.showToast(strErrorMsgInfo,
												ServiceMessageActivity.this);
									}

									return null;
								}
								@Override
								public void onFinish() {
									super.onFinish();
									xlistView.stopRefresh();
									xlistView.stopLoadMore();
									// Rollback example: load-more moves page from 2 to 3, the
									// reply fails, page returns to 2, and the next load-more
									// requests 3 again. Page 1 is never rolled back.
									if (!loaded && page > 1) {
										page--;
									}
								}

					});
		} else if (page > 1) {
			// Without a network no request is made and no onFinish runs, so the rollback happens
			// here.
			page--;
		}
	}

	private void setAdapter()
	{
		servicemessageadapter = new ServiceMessageAdapter(this,messageList);
		xlistView.setAdapter(servicemessageadapter);
	}
	@Override
	public void onRefresh() {
		page=1;
		getDatas();
	}
	@Override
	public void onLoadMore() {
		// With an empty list, load-more restarts from page 1 instead of skipping ahead.
		if (0==messageList.size()) {
			page=1;
		} else {
			page++;
		}
		getDatas();
	}
}
