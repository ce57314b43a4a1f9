/*
 * Shows one row per ReceiveEntity with the vehicle, owner and driver details, plus a button whose
 * state follows the entity's crop status. For status "0", tapping the button opens a confirmation
 * dialog, and confirming calls submit with that row's data. submit reads the stored user code into
 * the userCode field, sends the request through LoginManager and shows a toast for the result. On
 * success it also broadcasts "action_delete_top" so listeners can react.
 */
package com.sybenex.shangang.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.ReceiveEntity;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ReceiveAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ReceiveEntity> list;
	/**
	 * Reloaded from the "userCode" preferences on every submit, so it always holds the stored
	 * value at the time of the request. It is separate from the per-row user code that submit
	 * receives as a parameter.
	 */
	private String userCode;
	
	/**
	 * The context must be an Activity because submit casts it back to Activity for the network
	 * check.
	 */
	public  ReceiveAdapter(Activity context, ArrayList<ReceiveEntity> list) {
		this.context = context ;
		this.list = list ;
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
		// The list position doubles as the row id, so ids change whenever the list is reordered.
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ReceiveEntity receiveEntity = list.get(position);
		viewHolder holder;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = View.inflate(context, R.layout.receive_item, null);
			holder.carNo = (TextView) convertView.findViewById(R.id.car_no);
			holder.carWeight = (TextView) convertView.findViewById(R.id.car_weight);
			holder.carKind = (TextView) convertView.findViewById(R.id.car_kind);
			holder.carOwnerName = (TextView) convertView.findViewById(R.id.car_owner_name);
			holder.carOwnerMobile = (TextView) convertView.findViewById(R.id.car_owner_mobile);
			holder.driverName = (TextView) convertView.findViewById(R.id.driver_name);
			holder.driverMobile = (TextView) convertView.findViewById(R.id.driver_mobile);
			holder.btReceive = (Button) convertView.findViewById(R.id.bt_receive);
			holder.carLenght = (TextView) convertView.findViewById(R.id.car_lenght);
			// Captures the button's text from the layout once per inflated row, so a recycled row
			// that showed the frozen label can get its original label back.
			holder.receiveLabel = holder.btReceive.getText();
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}

		holder.carNo.setText(receiveEntity.getCarNo());
		holder.carWeight.setText(receiveEntity.getCarWeight());
		holder.carKind.setText(receiveEntity.getCarKind());
		holder.carOwnerName.setText(receiveEntity.getCarOwnerName());
		holder.carOwnerMobile.setText(receiveEntity.getCarOwnerMobile());
		
		holder.driverName.setText(receiveEntity.getDriverName());
		holder.driverMobile.setText(receiveEntity.getDriverMobile());
		holder.carLenght.setText(receiveEntity.getCarLength());
		
		// Only "1" and "0" are handled. Any other status leaves the button with the text and
		// listener from whatever row last used this view.
		if ("1".equals(receiveEntity.getCropStatus())) {
			holder.btReceive.setText("已冻结");
			holder.btReceive.setClickable(false);
		} else if ("0".equals(receiveEntity.getCropStatus())) {
			holder.btReceive.setText(holder.receiveLabel);

			holder.btReceive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is shown before its content is set, so the window exists when
					// setContentView and findViewById run on it.
					final AlertDialog dlg = new AlertDialog.Builder(context)
							.create();
					dlg.show();

					Window window = dlg.getWindow();
					// 设置窗口的内容页面
					window.setContentView(R.layout.dialog_01);
					TextView title_logout = (TextView) window
							.findViewById(R.id.content_update);
					title_logout.setText("确认收纳?");
					Button bt1_quxiao = (Button) window
							.findViewById(R.id.bt1_quxiao);
					bt1_quxiao.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.cancel();
						}
					});
					
					
					Button bt2_queding = (Button) window
							.findViewById(R.id.bt2_queding);
					bt2_queding.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// receiveEntity is final and captured here, so the confirm button
							// always submits the row it was built for, even after the view is
							// recycled.
							submit(receiveEntity.getCarNo(),receiveEntity.getCarCode(),receiveEntity.getDriverName(),
									receiveEntity.getUserCode());
							dlg.cancel();
						}
					});
				}
			});
		}

		return convertView;
	}

	
	/**提交收纳信息
	 */
	private void submit(String carNO,String carCode,String driverName,String userCode) {
		SharedPreferences sp = context.getSharedPreferences("userCode", Context.MODE_PRIVATE);
		// This is null when nothing has been stored under "userCode", and the null is passed on to
		// the request as is.
		this.userCode = sp .getString("userCode", null);
		// If this check returns false, nothing is sent and no message is shown here.
		if (CommonUtils.getNetworkRequest((Activity)context)) {
			new LoginManager(context,true,"正在获取...").submitIndividualDriver(this.userCode, carNO, carCode, driverName, userCode, new AsyncHttpResponseHandler(context) {

				@Override
				public List<DictItemBean> onSuccess(int statusCode,
						Header[] headers, byte[] bs) {

					// The response bytes are decoded with the platform default charset.
					String json = new String(bs);
					if (CommonUtils.getNetworkRequest(context)) {
						// IsForNet decides whether the reply counts as success. Otherwise the
						// server's message from getServierInfosParser is shown as the toast.
						if (CommonMainParser.IsForNet(json)) {
							MyToastView.showToast("收纳成功", context);
							Intent intent = new Intent();
							// An implicit broadcast with no permission requirement: any registered
							// receiver for "action_delete_top" gets it.
							intent.setAction("action_delete_top");
							context.sendBroadcast(intent, null);
						}else{
							MyToastView.showToast(CommonMainParser.getServierInfosParser(json), context);
						}
					}
					return null;
				}

				@Override
				public void onFailure(int statusCode, final Header[] headers,
						final byte[] binaryData, Throwable error) {
					super.onFailure(statusCode, headers, binaryData, error);
					MyToastView.showToast("访问网络失败，请稍后再试 ", context);
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		} 
	}


	/**
	 * Caches a row's views in the row's tag, so getView skips findViewById when a row is recycled.
	 */
	class viewHolder {
		private TextView carNo;//车牌号
		private TextView carWeight;//载重
		private TextView carKind;//车品牌
		private TextView carOwnerName;//车主姓名
		private TextView carOwnerMobile;//车主电话
		private TextView driverName;//司机姓名
		private TextView driverMobile;//司机电话
		private TextView carLenght;//车长
		private Button btReceive;//收纳
		private CharSequence receiveLabel;

	}
}
