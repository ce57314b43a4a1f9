/*
 * Shows one of two fixed pages in a WebView, chosen by the "flag_webActivity" extra: "1" loads a
 * bundled asset and "2" loads a remote page, each with its own title. Any other value, including
 * none, leaves the title and the WebView empty. The back control finishes the activity.
 */
package com.sybenex.shangang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;

/***
 * 
 * web视图
 * 
 */
public class WebViewActivity extends Activity {
	private RelativeLayout rg_left; // 返回
	private TextView tv; // 标题
	private WebView webView;
	private View views;
	private String inputIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		 // This value is null when the extra is absent; "1".equals(...) below handles that without
		 // throwing.
		 inputIndex = getIntent().getStringExtra("flag_webActivity");
		 intView();
		
		 if("1".equals(inputIndex))
		 {
			 init01();
		 }else if("2".equals(inputIndex))
		 {
			 init02();
		 }
		
		
		addListener();
	}
	 
	private void intView() {
		// The title and back control are looked up inside the included web header view; the
		// WebView is found in the whole layout.
		views = findViewById(R.id.web);
		tv = (TextView) views.findViewById(R.id.actionbar_text);
		rg_left = (RelativeLayout) views.findViewById(R.id.onclick_layout_left);
		webView = (WebView) findViewById(R.id.webView);
		
	}
    
	private void init01()
	{
		tv.setText("交易规则");
		webView.loadUrl("file:///android_asset/city.json");

	}
	
	private void init02()
	{
		tv.setText("司机排队");
		webView.loadUrl("http://203.0.113.10/warehouse_carapp.jsp");

	}
	
	private void addListener() {
		rg_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			finish();
				
			}
		});
		
	}
	
	
}
