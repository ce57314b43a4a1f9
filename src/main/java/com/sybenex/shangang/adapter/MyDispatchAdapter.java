/*
 * Binds dispatch entries to rows of the dispatch_details layout, showing order code, time, a
 * status label, driver, car number and two weights. When the "visible" preference is true and the
 * status is not "9", each row shows one of two buttons. A revoke button appears when paiduiStatus
 * is set and not "4"; otherwise a change-driver button appears, enabled only when billStatus is
 * "0". Revoke flows from the click listener into dialog_dispatch through shared adapter fields,
 * then into deleteMyDispatch, which sends the request through LoginManager and broadcasts on
 * success. Change driver opens DriverActivity and finishes the hosting DispatchDetailsActivity.
 */
package com.sybenex.shangang.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.DispatchDetailsActivity;
import com.sybenex.shangang.activity.DriverActivity;
import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.Car;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.DispatchEntity;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.SharedPreferencesUtil;

import java.util.List;

import org.apache.http.Header;

public class MyDispatchAdapter extends BaseAdapter {
 
	
	/**
	 * Holds the row's views, found once per inflated row and kept in the row's tag.
	 */
	class viewHolder{
		TextView danhao;
		TextView shijian;
		TextView zhuangtai;
		TextView name;
		TextView carNo;
		TextView weight;
		TextView newWeight;
		Button bt;
		Button bt_change_driver;
		/**
		 * The change-driver button's own background, saved at inflation so a recycled row that was
		 * greyed by the disabled branch can get it back.
		 */
		Drawable changeDriverBg;
	}
	
	private Context context;
	private List<DispatchEntity> list;
	/**
	 * Entity of the row bound last; it changes on every getView call, so listeners use their own
	 * rowEntity copy instead.
	 */
	DispatchEntity dispatchEntity;
	private String paiduiStatus;
	private boolean  visible;
	/**
	 * Written while binding and again in the revoke click; dialog_dispatch reads carCode,
	 * driveruserCode, transDetailOrderCode and transOrderCode from here.
	 */
	private String carCode, carno, reserveCarType, driveruserCode,transDetailOrderCode,transOrderCode,billStatus;
	private Car carbean;
	private SharedPreferences shPre_userCode;

	public MyDispatchAdapter(Context context,List<DispatchEntity> list) {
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
		dispatchEntity=list.get(position);
		// Captured as final so listeners made for this row keep this row's data after later binds
		// overwrite dispatchEntity.
		final DispatchEntity rowEntity = dispatchEntity;
		viewHolder vHolder=null;
		if (convertView == null) {
			vHolder = new viewHolder();
			convertView = View.inflate(context, R.layout.dispatch_details, null);
			vHolder.danhao = (TextView)convertView.findViewById(R.id.trans_tv22);
			vHolder.shijian= (TextView)convertView.findViewById(R.id.trans_tv44);
			vHolder.zhuangtai= (TextView)convertView.findViewById(R.id.status);
			vHolder.name= (TextView)convertView.findViewById(R.id.trans_tv66);
			vHolder.carNo= (TextView)convertView.findViewById(R.id.trans_tv77);
			vHolder.weight= (TextView)convertView.findViewById(R.id.trans_tv88);
			vHolder.newWeight= (TextView)convertView.findViewById(R.id.trans_tv99);
			vHolder.bt= (Button) convertView.findViewById(R.id.bt_revoke);
			vHolder.bt_change_driver= (Button) convertView.findViewById(R.id.bt_change_driver);
			vHolder.changeDriverBg = vHolder.bt_change_driver.getBackground();
			convertView.setTag(vHolder);
		}
		// A reused row already carries its holder in the tag, so both paths read it from there.
		vHolder = (viewHolder)convertView.getTag();
		vHolder.danhao .setText(dispatchEntity.getTransDetailOrderCode());
		vHolder.shijian.setText(dispatchEntity.getSetTime());
		// Status must not be null because equals is called on it. Only "2", "3", "4" and "9" set a
		// label; any other value leaves the label empty.
		vHolder.zhuangtai.setText("");
		if (dispatchEntity.getStatus().equals("2")) {
			vHolder.zhuangtai.setText("待取单");
		}
		if (dispatchEntity.getStatus().equals("3")) {
			vHolder.zhuangtai.setText("待装货");
		} else if (dispatchEntity.getStatus().equals("4")) {
			vHolder.zhuangtai.setText("待到货");
		}else if("9".equals(dispatchEntity.getStatus())){
			vHolder.zhuangtai.setText("完成");
		}
		
		// Read on every bind, so a changed "visible" flag shows on the next redraw; the default
		// false hides both buttons.
		shPre_userCode=SharedPreferencesUtil.getInstanceSharedUtils().getSharedPreference(context);
		visible=shPre_userCode.getBoolean("visible", false);
		String status = dispatchEntity.getStatus();
		// Both buttons are hidden first so a recycled row does not keep buttons from the entity it
		// showed before.
		vHolder.bt.setVisibility(View.GONE);
		vHolder.bt_change_driver.setVisibility(View.GONE);
		if(visible && !("9".equals(status))){
			paiduiStatus = dispatchEntity.getPaiduiStatus();
			carCode = dispatchEntity.getCarCode();
			carno = dispatchEntity.getCarNo();
			reserveCarType = dispatchEntity.getReserveCarType();
			driveruserCode = dispatchEntity.getDriveruserCode();
			transDetailOrderCode = dispatchEntity.getTransDetailOrderCode();
			transOrderCode =dispatchEntity.getTransOrderCode();
			billStatus = dispatchEntity.getBillStatus();
			// Example: paiduiStatus "1" shows revoke; null or "4" falls to the change-driver
			// branch.
			if (paiduiStatus != null  && !"4".equals(paiduiStatus)) {
				vHolder.bt.setVisibility(View.VISIBLE);
				vHolder.bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 使用被点击行的数据
						carCode = rowEntity.getCarCode();
						driveruserCode = rowEntity.getDriveruserCode();
						transDetailOrderCode = rowEntity.getTransDetailOrderCode();
						transOrderCode = rowEntity.getTransOrderCode();
						// dialog_dispatch copies carCode, driveruserCode, transDetailOrderCode and
						// transOrderCode from the adapter fields when it opens. They must
						// be set from rowEntity just before this call.
						dialog_dispatch();
					}
				});
			}
			
			else {
				// Only billStatus "0" gives a working button; null or any other value gives a
				// disabled one.
				if("0".equals(billStatus))
				{
					vHolder.bt_change_driver.setVisibility(View.VISIBLE);
					vHolder.bt_change_driver.setEnabled(true);
					// Restores the saved background, needed because this recycled row may have
					// been coloured by the disabled branch.
					vHolder.bt_change_driver.setBackgroundDrawable(vHolder.changeDriverBg);
					vHolder.bt_change_driver.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The Car, order codes and flag "1" all come from the clicked row, not
							// from the shared fields.
							carbean = new Car(rowEntity.getCarCode(), rowEntity.getCarNo(), rowEntity.getReserveCarType());
							Intent intent = new Intent(context, DriverActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("carbean", carbean);
							bundle.putSerializable("transDetailOrderCode", rowEntity.getTransDetailOrderCode());
							bundle.putSerializable("transOrderCode", rowEntity.getTransOrderCode());
							bundle.putSerializable("flag", "1");
							intent.putExtras(bundle);//传递多个数据
							context.startActivity(intent);
							((DispatchDetailsActivity)context).finish();
						}
					});
				}
				else
				{		
					vHolder.bt_change_driver.setVisibility(View.VISIBLE);
					// The button stays visible but is disabled and given a flat colour instead of
					// its own background.
					vHolder.bt_change_driver.setBackgroundColor(Color.parseColor("#669999"));
					vHolder.bt_change_driver.setEnabled(false);
				}
				
			}
		}

		vHolder.name.setText(dispatchEntity.getDriverName());
		vHolder.carNo.setText(dispatchEntity.getCarNo());
		vHolder.weight.setText(dispatchEntity.getItemWeight());
		vHolder.newWeight.setText(dispatchEntity.getActual());	

		return convertView;
	}

	/**
	 * Copies the four order fields as soon as it opens, so binds made while the dialog is open
	 * cannot change what confirm sends.
	 */
	protected void dialog_dispatch() {
		final String revokeCarCode = carCode;
		final String revokeDriveruserCode = driveruserCode;
		final String revokeTransDetailOrderCode = transDetailOrderCode;
		final String revokeTransOrderCode = transOrderCode;
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面
		window.setContentView(R.layout.dialog_01);
		TextView tvhint =(TextView) window.findViewById(R.id.content_update);
		tvhint.setText("确定撤销吗？");
		Button bt1_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
		bt1_quxiao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});

		Button bt2_queding = (Button) window.findViewById(R.id.bt2_queding);
		bt2_queding.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The values were copied from the adapter fields when the dialog opened.
				deleteMyDispatch(revokeCarCode, revokeDriveruserCode, revokeTransDetailOrderCode, revokeTransOrderCode);
				dlg.cancel();
			}
		});
	}
	
	/**
	 * Does nothing when getNetworkRequest returns false; the context is cast to Activity, so it
	 * must be one.
	 */
	protected void deleteMyDispatch(String carCode,String driveruserCode,String transDetailOrderCode,String transOrderCode) {
		if (CommonUtils.getNetworkRequest((Activity) context)) {
			LoginManager loginManager = new LoginManager(context, true,"正在获取...");
			loginManager.revokeTransDetailOrder(carCode,driveruserCode,transDetailOrderCode,transOrderCode, new AsyncHttpResponseHandler(context) {
				private MyApplication apps;

				@Override
				public List<DictItemBean> onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
					// The response bytes are decoded with the platform's default charset.
					String result = new String(responseBody);
					if (CommonUtils.getNetworkRequest(context)) {
						// IsForNet on the body decides success; otherwise the message from
						// getServierInfosParser is shown as a toast.
						boolean isH5 = CommonMainParser.IsForNet(result);
						if (isH5) {
							MyToastView.showToast("撤销成功", context);
							apps = (MyApplication) context.getApplicationContext();
							// The application flag and the "action_delete_myDispatchDetails"
							// broadcast are how other code learns of the revoke; the list here is
							// left unchanged.
							apps.destory_list=true;
							Intent intent = new Intent();
							intent.setAction("action_delete_myDispatchDetails");
							context.sendBroadcast(intent,null);	
						} else {
							String result1 = CommonMainParser.getServierInfosParser(result);
							MyToastView.showToast(result1, context);
						}

					}
					// The returned list is always null here.
					return null;
				}

				@Override
				public void onFailure(int arg0,Header[] arg1, byte[] arg2, Throwable arg3) {
					// Failures are left to the base handler.
					super.onFailure(arg0,arg1, arg2, arg3);
				}
			});

		}
	}

}
