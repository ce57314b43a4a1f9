/*
 * Lists saved routes, one row per route, showing province, city and area for both the start and
 * the end. Each row's button deletes its route on the server through LoginManager. On success a
 * toast is shown and an "action_delete_myroad" broadcast is sent; the adapter's own list is not
 * changed here. On a failure reply the server's message is shown as a toast.
 */
package com.sybenex.shangang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.MyRoadEntity;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyRoadAdapter extends BaseAdapter {

	class viewHolder{
		TextView formProv;
		TextView formCity;
		TextView formArea;
		TextView toProv;
		TextView toCity;
		TextView toArea;
		Button bt;
	}
	
	private Context context;
	private List<MyRoadEntity> list;

	public MyRoadAdapter(Context context,List<MyRoadEntity> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder vHolder=null;
		// Final so the click listener made for this bind reads this row's route.
		final MyRoadEntity myRoad=list.get(position);
		if (convertView == null) {
			vHolder = new viewHolder();
			convertView = View.inflate(context, R.layout.item_myroad, null);
			vHolder.formProv = (TextView)convertView.findViewById(R.id.form_Road1);
			vHolder.formCity = (TextView)convertView.findViewById(R.id.form_Road2);
			vHolder.formArea= (TextView)convertView.findViewById(R.id.form_Road3);
			vHolder.toProv= (TextView)convertView.findViewById(R.id.to_Road1);
			vHolder.toCity= (TextView)convertView.findViewById(R.id.to_Road2);
			vHolder.toArea= (TextView)convertView.findViewById(R.id.to_Road3);
			vHolder.bt = (Button) convertView.findViewById(R.id.bt);
			convertView.setTag(vHolder);
		}
		// A reused row already carries its holder in the tag.
		vHolder = (viewHolder)convertView.getTag();
		// 每次绑定都重设监听, 复用的行删除的是当前行的路线
		vHolder.bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user and route codes are read when the button is clicked, from the entity
				// bound to the row at that time.
				String userCode2 = myRoad.getUserCode();
				String routeCode2 = myRoad.getRouteCode();
				deleteMyRoad(userCode2,routeCode2);
				
			}
		});
		vHolder.formProv.setText(myRoad.getFromProvName());
		vHolder.formCity.setText(myRoad.getFromCityName());
		vHolder.formArea.setText(myRoad.getFromAreaName());
		vHolder.toProv.setText(myRoad.getToProvName());
		vHolder.toCity.setText(myRoad.getToCityName());
		vHolder.toArea.setText(myRoad.getToAreaName());
		return convertView;
	}

	/**
	 * Does nothing when getNetworkRequest returns false; the context is cast to Activity, so it
	 * must be one.
	 */
	protected void deleteMyRoad(String userCode,String routeCode) {
		if (CommonUtils.getNetworkRequest((Activity) context)) {
			LoginManager loginManager = new LoginManager(context, true,"正在获取...");
			loginManager.getDeleteMyRoadMessageInfo(userCode,routeCode, new AsyncHttpResponseHandler(context) {
				@Override
				public List<DictItemBean> onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
					// The response bytes are decoded with the platform's default charset.
					String result = new String(responseBody);
					List<DictItemBean> lDict = new ArrayList<DictItemBean>();
					// IsForNet on the reply body decides whether the delete worked.
					boolean isH5 = CommonMainParser.IsForNet(result);
					if (isH5) {
						MyToastView.showToast("删除",context);
						Intent intent = new Intent();
						intent.setAction("action_delete_myroad");
						// This method leaves the list unchanged; only the broadcast reports the
						// delete.
						context.sendBroadcast(intent,null);	
					} else {
						// On a failure reply the server's message is parsed out and shown.
						String result1 = CommonMainParser.getServierInfosParser(result);
						MyToastView.showToast(result1,context);
					}
					// The returned list is always null.
					return null;
				}
			});
		}
	}
	

}
