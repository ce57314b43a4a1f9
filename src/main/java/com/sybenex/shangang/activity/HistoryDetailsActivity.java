/*
 * Shows the details of one historical transport order, passed in as a serialized HistoryEntity
 * under the "history" extra. onCreate reads the entity, binds every view in intView, fills them in
 * setdatas and then wires clicks in addListener. The click listeners read the same historys field
 * when clicked. The route button opens HistoryLineActivity for this order. Each of the four phone
 * icons opens a confirm dialog that calls one stored number, falling back to the dialer when a
 * direct call is refused.
 */
package com.sybenex.shangang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.MyItemIfoAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.entity.HistoryEntity;
import com.sybenex.shangang.util.MyList;

/** 
 * 功能 ：获取历史订单数据
 */
public class HistoryDetailsActivity extends BaseActivity {
	/**
	 * Action-bar container view; the title text and back button are looked up inside it rather
	 * than in the whole layout.
	 */
	private View views;
	private TextView tv;
	private RelativeLayout return_left;
	private TextView historys_list, tv_dan_zong, yuan_meidun;
	private Button bt_track_roadLine;
	/**
	 * 电话图标
	 */
	private ImageView historys_phone1, historys_phone2, historys_phone3,
			historys_phone4;
	/**
	 * 交易单号
	 */
	private TextView transOrderNo,pubUser,bill_No,getBillPlace,putGoodsPlace,targetPlace,itemTypeName,itemTotalWeight,itemQuantity,itemPrice,itemTotalPrice;
	/**
	 * 其他货物信息
	 */
	private MyList lvGoodsInfo;
	
	
	/**
	 * Order shown by this screen; set once in onCreate and read by setdatas and by every click
	 * listener.
	 */
	private HistoryEntity historys;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_history_details);
		// Must be read before setdatas and the listeners use it.
		historys = (HistoryEntity) getIntent().getSerializableExtra("history");
		// Views are bound before setdatas writes into them, so these two calls cannot be swapped.
		intView();
		setdatas();
		addListener();
	}

	private void intView() {
		views = findViewById(R.id.history_list);
		tv = (TextView) views.findViewById(R.id.actionbar_text);
		tv.setText("历史运输单详情");
		return_left = (RelativeLayout) views
				.findViewById(R.id.onclick_layout_left);
		pubUser = (TextView) findViewById(R.id.pubUser);
		bill_No = (TextView) findViewById(R.id.bill_No);
		getBillPlace = (TextView) findViewById(R.id.getBillPlace);
		putGoodsPlace = (TextView) findViewById(R.id.putGoodsPlace);
		targetPlace= (TextView) findViewById(R.id.targetPlace);
		itemTypeName = (TextView) findViewById(R.id.itemTypeName);
		itemTotalWeight = (TextView) findViewById(R.id.totalWeight_track01);
		itemQuantity = (TextView) findViewById(R.id.itemQuantity_track);
		itemPrice= (TextView) findViewById(R.id.itemPrice_track);
		itemTotalPrice = (TextView) findViewById(R.id.itemTotalPrice_track);
		historys_phone1 = (ImageView) findViewById(R.id.historys_phone1);
		historys_phone2 = (ImageView) findViewById(R.id.historys_phone2);
		historys_phone3 = (ImageView) findViewById(R.id.historys_phone3);
		historys_phone4 = (ImageView) findViewById(R.id.historys_phone4);
		historys_list = (TextView) findViewById(R.id.list);
		bt_track_roadLine = (Button) findViewById(R.id.bt_track_roadLine);
		tv_dan_zong = (TextView) findViewById(R.id.tv_dan_zong);
		yuan_meidun = (TextView) findViewById(R.id.yuan_meidun);
		lvGoodsInfo = (MyList) findViewById(R.id.lvGoodsInfo);
		transOrderNo = (TextView) findViewById(R.id.trans_order_no);
	}

	private void addListener() {
		
		return_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		bt_track_roadLine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(HistoryDetailsActivity.this,
						HistoryLineActivity.class);
				// The detail order number is handed over under "transDetailOrderCode", the key
				// HistoryLineActivity reads to request the route.
				intent.putExtra("transDetailOrderCode",historys.getTransOrderDetailNo());
				startActivity(intent);
			}
		});

		// The four phone icons share one flow and differ only in the number: this one uses the
		// record user's mobile, the others use linkman 1, 2 and 3 in order.
		historys_phone1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog dlg = new AlertDialog.Builder(
						HistoryDetailsActivity.this).create();
				// The dialog is shown before its window content is replaced with dialog_05, so the
				// custom layout and its buttons exist when they are looked up below.
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.dialog_05);
				TextView content_phone = (TextView) window.findViewById(R.id.content_phone);
				content_phone.setText(historys.getRecordUserMoblie());
				Button bt1_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
				// 取消
				bt1_quxiao.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Cancel only closes the dialog; no call is placed.
						dlg.cancel();
					}
				});
				Button bt2_queding = (Button) window.findViewById(R.id.bt2_queding);
				bt2_queding.setOnClickListener(new View.OnClickListener() {
					private String phones;

					public void onClick(View v) {
						// The number is read again from the entity at click time rather than taken
						// from the dialog text.
						phones = historys.getRecordUserMoblie();
						// ACTION_CALL places the call directly. If the app lacks the call
						// permission, startActivity throws SecurityException and the same intent
						// is resent as ACTION_DIAL, which only opens the dialer with the number
						// filled in.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phones));
						try {
							startActivity(intent);
						} catch (SecurityException e) {
							startActivity(intent.setAction(Intent.ACTION_DIAL));
						}
					}
				});
			}
		});

		historys_phone2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog dlg = new AlertDialog.Builder(
						HistoryDetailsActivity.this).create();
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.dialog_05);
				TextView content_phone = (TextView) window.findViewById(R.id.content_phone);
				// Same dialog as the first icon, showing linkman 1's mobile.
				content_phone.setText(historys.getLinkman1Mobile());
				Button bt1_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
				// 取消
				bt1_quxiao.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dlg.cancel();
					}
				});
				Button bt2_queding = (Button) window.findViewById(R.id.bt2_queding);
				bt2_queding.setOnClickListener(new View.OnClickListener() {
					private String phones;
					public void onClick(View v) {
						phones = historys.getLinkman1Mobile();
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phones));
						try {
							startActivity(intent);
						} catch (SecurityException e) {
							startActivity(intent.setAction(Intent.ACTION_DIAL));
						}
					}
				});
			}
		});
		
		historys_phone3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog dlg = new AlertDialog.Builder(HistoryDetailsActivity.this).create();
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.dialog_05);
				TextView content_phone = (TextView) window.findViewById(R.id.content_phone);
				// Same flow for linkman 2's mobile.
				content_phone.setText(historys.getLinkman2Mobile());
				Button bt1_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
				// 取消
				bt1_quxiao.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dlg.cancel();
					}
				});
				Button bt2_queding = (Button) window.findViewById(R.id.bt2_queding);
				bt2_queding.setOnClickListener(new View.OnClickListener() {
					private String phones;

					public void onClick(View v) {
						phones = historys.getLinkman2Mobile();
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phones));
						try {
							startActivity(intent);
						} catch (SecurityException e) {
							startActivity(intent.setAction(Intent.ACTION_DIAL));
						}
					}
				});
			}
		});
		
		historys_phone4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog dlg = new AlertDialog.Builder(
						HistoryDetailsActivity.this).create();
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.dialog_05);
				TextView content_phone = (TextView) window.findViewById(R.id.content_phone);
				// Same flow for linkman 3's mobile.
				content_phone.setText(historys.getLinkman3Mobile());
				Button bt1_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
				// 取消
				bt1_quxiao.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dlg.cancel();
					}
				});
				Button bt2_queding = (Button) window.findViewById(R.id.bt2_queding);
				bt2_queding.setOnClickListener(new View.OnClickListener() {
					private String phones;
					public void onClick(View v) {
						phones = historys.getLinkman3Mobile();
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phones));
						try {
							startActivity(intent);
						} catch (SecurityException e) {
							startActivity(intent.setAction(Intent.ACTION_DIAL));
						}
					}
				});
			}
		});
	}

	private void setdatas() {
		pubUser.setText(historys.getPubUser());
		getBillPlace.setText(historys.getGetBillPlace());
		putGoodsPlace.setText(historys.getPutGoodsPlace());
		targetPlace.setText(historys.getTargetPlace());
		itemTypeName.setText(historys.getItemTypeName());
		transOrderNo.setText(historys.getTransOrderDetailNo());
		// For weight, quantity and amount, the actual value wins when it is neither empty nor
		// null; otherwise the planned value is shown. For example, an empty actual weight shows
		// the item unit weight instead. A null value also reaches the else branch, because
		// "".equals(null) is false and the null check then fails.
		if (!"".equals(historys.getActualWeight()) && historys.getActualWeight() != null) {
			itemTotalWeight.setText(historys.getActualWeight());
		}else{
			itemTotalWeight.setText(historys.getItemUnitWeight());
		}
		if (!"".equals(historys.getActualQuantity()) && historys.getActualQuantity() != null) {
			itemQuantity.setText(historys.getActualQuantity());
		}else{
			itemQuantity.setText(historys.getItemQuantity());
		}
		// Price type "2" relabels the price as a charter price and shows the total price with the
		// "元" unit. Any other type shows the unit price and leaves yuan_meidun with whatever the
		// layout holds.
		if (historys.getItemPriceType().equals("2")) {
			tv_dan_zong.setText("包车价：");
			itemPrice.setText(historys.getItemTotalPrice());
			yuan_meidun.setText("元");
		}else {
			tv_dan_zong.setText("单价：");
			itemPrice.setText(historys.getItemPrice());
		}
		
		if (!"".equals(historys.getActualAmount()) && historys.getActualAmount() != null) {
			itemTotalPrice.setText(historys.getActualAmount());
		}else{
			itemTotalPrice.setText(historys.getItemTotalPrice());
		}
		bill_No.setText(historys.getBillNo());
		// Extra goods lines are listed in lvGoodsInfo through MyItemIfoAdapter.
		lvGoodsInfo.setAdapter(new MyItemIfoAdapter(this, historys.getOtherItemList()));
	}

}
