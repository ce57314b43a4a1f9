/*
 * Reuses the whole track screen from HistoryLineActivity and only replaces the title with 运输路线
 * once the parent's onCreate has built the screen.
 */
package com.sybenex.shangang.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sybenex.shangang.R;

/**
 * 运输路线：运输单在途的轨迹。与历史轨迹是同一张图（HistoryLineActivity 按 "transDetailOrderCode"
 * 取该运输单的定位点画在地图上），只是标题不同。TransprtActivity 的路线按钮启动它。
 */
public class TransportLineActivity extends HistoryLineActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = (TextView) findViewById(R.id.transport).findViewById(R.id.actionbar_text);
		tv.setText("运输路线");
	}
}
