/*
 * Binds received vehicle records to list rows showing car, owner, driver and ID card details,
 * reusing rows through a holder kept in the tag. The freeze button area appears only when the
 * adapter was built with intentFlag "1", and the button text follows each record's status.
 * Clicking the button asks for confirmation; submitFrozen then sends the request through
 * LoginManager with the user code saved in preferences. On a success reply it shows a toast and
 * broadcasts the "Operation" action; the adapter does not change the record's status itself.
 */
package com.sybenex.shangang.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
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

/**
 * 已接收任务列表
 *
 */
public class HavReceiveAdapter extends BaseAdapter {
	private Context context;//上下文
	private ArrayList<ReceiveEntity> list;// 已接收数据
	private String userCode;
	private String intentFlag;
	private String type;

	/**
	 * Takes an Activity because submitFrozen casts the context back to one for the network check.
	 */
	public HavReceiveAdapter(Activity context, ArrayList<ReceiveEntity> list, String intentFlag){
		this.context = context;
		this.list = list;
		this.intentFlag = intentFlag;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		viewHolder vholder;
		final ReceiveEntity receiveEntity = list.get(position);
		if (convertView == null) {
			vholder = new viewHolder();
			convertView = View.inflate(context, R.layout.havreceive_item, null);
			vholder.carNo = (TextView) convertView.findViewById(R.id.car_no);
			vholder.carWeight = (TextView) convertView.findViewById(R.id.car_weight);
			vholder.carKind = (TextView)convertView.findViewById(R.id.car_kind);
			vholder.carOwnerName = (TextView)convertView.findViewById(R.id.car_owner_name);
			vholder.carOwnerMobile = (TextView)convertView.findViewById(R.id.car_owner_mobile);
			vholder.driverName = (TextView)convertView.findViewById(R.id.driver_name);
			vholder.driverMobile = (TextView)convertView.findViewById(R.id.driver_mobile);
			vholder.carLenght = (TextView)convertView.findViewById(R.id.car_lenght);
			vholder.tvIdCard = (TextView) convertView.findViewById(R.id.tvIdCard);
			vholder.btReceive = (Button) convertView.findViewById(R.id.bt_receive);
			vholder.llBtn = (LinearLayout) convertView.findViewById(R.id.llBtn);
			convertView.setTag(vholder);
		}else{
			vholder=(viewHolder) convertView.getTag();
		}

		// Set on every bind because a recycled row keeps the visibility from its last use.
		if("1".equals(intentFlag)) { //intentFlag 为 1 时显示冻结按钮，否则隐藏
			vholder.llBtn.setVisibility(View.VISIBLE);
		} else {
			vholder.llBtn.setVisibility(View.GONE);
		}

		// This is the same holder object as vholder, read back from the tag.
		viewHolder holder = (viewHolder) convertView.getTag();
		holder.carNo.setText(receiveEntity.getCarNo());
		holder.carWeight.setText(receiveEntity.getCarWeight());
		holder.carKind.setText(receiveEntity.getCarKind());
		holder.carOwnerName.setText(receiveEntity.getCarOwnerName());
		holder.carOwnerMobile.setText(receiveEntity.getCarOwnerMobile());
		holder.driverName.setText(receiveEntity.getDriverName());
		holder.driverMobile.setText(receiveEntity.getDriverMobile());
		holder.tvIdCard.setText(receiveEntity.getIdCard());
		holder.carLenght.setText(receiveEntity.getCarLength());

		// Status "0" labels the button for freezing and "1" for unfreezing; any other status keeps
		// the text the recycled row already had.
		if("0".equals(receiveEntity.getCropStatus())) { //没有冻结车辆
			holder.btReceive.setText("冻结车辆");
		} else if("1".equals(receiveEntity.getCropStatus())) { //冻结车辆
			holder.btReceive.setText("解冻车辆");
		}

		holder.btReceive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status is read at click time and passed on as the operation type, so "0"
				// requests a freeze and "1" an unfreeze; any other status opens no dialog.
				if ("0".equals(receiveEntity.getCropStatus())) {
					AlertDialog dlg = new AlertDialog.Builder(context).create();
					dlg.show();
					Window window = dlg.getWindow();
					window.setContentView(R.layout.dialog_01);
					TextView content = (TextView) window.findViewById(R.id.content_update);
					content.setText("确认冻结?");
					//取消按钮
					Button cancel = (Button) window.findViewById(R.id.bt1_quxiao);
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.cancel();
						}
					});
					//确定按钮
					Button delete = (Button) window.findViewById(R.id.bt2_queding);
					delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Sends the request and closes the dialog at once, without waiting for
							// the reply.
							submitFrozen("0", receiveEntity.getCarNo(), receiveEntity.getCarCode(), receiveEntity.getDriverName(), receiveEntity.getUserCode());
							dlg.cancel();
						}
					});
				} else if("1".equals(receiveEntity.getCropStatus())) {
					AlertDialog dlg = new AlertDialog.Builder(context).create();
					dlg.show();
					Window window = dlg.getWindow();
					window.setContentView(R.layout.dialog_01);
					TextView content = (TextView) window.findViewById(R.id.content_update);
					content.setText("确认解冻?");
					//取消按钮
					Button cancel = (Button) window.findViewById(R.id.bt1_quxiao);
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.cancel();
						}
					});
					//确定按钮
					Button delete = (Button) window.findViewById(R.id.bt2_queding);
					delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							submitFrozen("1", receiveEntity.getCarNo(), receiveEntity.getCarCode(), receiveEntity.getDriverName(), receiveEntity.getUserCode());
							dlg.cancel();
						}
					});
				}
			}
		});

		return convertView;
	}

	/**
	 * 冻结/解冻 接口
	 * @param type
	 * @param carNo
	 * @param carCode
	 */
	private void submitFrozen(final String type, String carNo, String carCode, String driverName, String entityUserCode) {
		// The acting user's code is read from preferences on every call; the record's own user
		// code is sent as a separate argument.
		userCode=context.getSharedPreferences("userCode",Context.MODE_PRIVATE).getString("userCode", null);
		// A request is sent only when the network check returns true.
		if(CommonUtils.getNetworkRequest((Activity)context)) {
			LoginManager manager = new LoginManager(context, true, "正在获取...");
			manager.submitOperation(userCode, type, carNo, carCode, driverName, entityUserCode, new AsyncHttpResponseHandler(context) {
				@Override
				public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] body) {
					// Decodes the body with the platform default charset.
					String str = new String(body);
					// Checks the network again and drops the reply without a message if the check
					// now returns false.
					if(!CommonUtils.getNetworkRequest(context)){
						return null;
					}
					// On success the toast text depends on the type passed in, and the "Operation"
					// broadcast lets other components react to the change.
					if(CommonMainParser.IsForNet(str)){  //验证成功
						if("0".equals(type)) {
							MyToastView.showToast("冻结成功", context);
						} else if("1".equals(type)) {
							MyToastView.showToast("解冻成功", context);
						}

						Intent intent = new Intent();
						intent.setAction("Operation");
						context.sendBroadcast(intent, null);
					} else { //验证失败
						// On a rejected reply, shows the message the parser extracts from the
						// server response.
						MyToastView.showToast(CommonMainParser.getServierInfosParser(str), context);
					}
					return null;
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									  Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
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
	 * Caches a row's child views so recycled rows skip the lookups.
	 */
	class viewHolder {
		private TextView carNo, carWeight, carKind, carOwnerName, carOwnerMobile, driverName, driverMobile, carLenght;
		private TextView tvIdCard;
		private Button btReceive;
		private LinearLayout llBtn;
	}
}
