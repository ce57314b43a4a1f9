/*
 * Shows the details of one transport order that the launching Intent passes as a serializable
 * TransEntity under "tran". onCreate reads that entity and a stored user code, then calls intView,
 * setdatas and addListener in that order: intView must run first, because the other two use the
 * view fields it assigns. setdatas copies the order's fields into text views, preferring actual
 * values over planned ones, and fills the goods list. addListener wires a route button, a back
 * control and four phone icons. Each phone icon opens the same confirm dialog with a different
 * contact number and places a call to that number.
 */
package com.sybenex.shangang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.sybenex.shangang.entity.TransEntity;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.MyList;

/***
 * 
 * 装货运输单(钢企)
 * 
 */
public class TransprtActivity extends BaseActivity {
	private RelativeLayout rl_left; // 返回
	private TextView tv; // 标题
	private Button bt_track_roadLine; // 路线
	private TextView itemTotalWeight, itemQuantity, itemPrice, itemTotalPrice,
			trans_list, tvCarNo;
	private ImageView trans_phone1, trans_phone2, trans_phone3, trans_phone4;
	private TextView getBillPlace, putGoodsPlace, targetPlace, itemTypeName;
	private TextView pubUser, billNo, trans_order_no;
	private TransEntity trans;
	private String userCode;
	private MyList lvGoodsInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_track_details);
		// Every later method uses trans without a null check, so launching this screen without the
		// "tran" extra throws a NullPointerException in setdatas.
		trans = (TransEntity) getIntent().getSerializableExtra("tran");
		SharedPreferences sp = getSharedPreferences("userCode", MODE_PRIVATE);
		userCode = sp.getString("userCode", null);
		intView();
		setdatas();
		addListener();
	}

	private void intView() {
		// The title and back control are looked up inside the track_list header view, so these IDs
		// resolve within that subtree rather than across the whole layout.
		View v = findViewById(R.id.track_list);
		tv = (TextView) v.findViewById(R.id.actionbar_text);
		tv.setText("运输单详情");
		rl_left = (RelativeLayout) v.findViewById(R.id.onclick_layout_left);
		trans_order_no = (TextView) findViewById(R.id.trans_order_no);
		pubUser = (TextView) findViewById(R.id.pubUser);
		billNo = (TextView) findViewById(R.id.billNo);
		getBillPlace = (TextView) findViewById(R.id.getBillPlace);
		putGoodsPlace = (TextView) findViewById(R.id.putGoodsPlace);

		targetPlace = (TextView) findViewById(R.id.targetPlace);
		itemTypeName = (TextView) findViewById(R.id.itemTypeName);
		itemTotalWeight = (TextView) findViewById(R.id.totalWeight_track01);
		itemQuantity = (TextView) findViewById(R.id.itemQuantity_track);
		itemPrice = (TextView) findViewById(R.id.itemPrice_track);
		itemTotalPrice = (TextView) findViewById(R.id.itemTotalPrice_track);
		trans_phone1 = (ImageView) findViewById(R.id.trans_phone1);
		trans_phone2 = (ImageView) findViewById(R.id.trans_phone2);
		trans_phone3 = (ImageView) findViewById(R.id.trans_phone3);
		trans_phone4 = (ImageView) findViewById(R.id.trans_phone4);
		this.trans_list = (TextView) findViewById(R.id.list);
		tvCarNo = (TextView) findViewById(R.id.tvCarNo);
		bt_track_roadLine = (Button) findViewById(R.id.bt_track_roadLine);
		lvGoodsInfo = (MyList) findViewById(R.id.lvGoodsInfo);
	}

	private void addListener() {
		bt_track_roadLine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The route screen receives this order's detail number under the
				// "transDetailOrderCode" key.
				startActivity(new Intent(TransprtActivity.this, TransportLineActivity.class)
						.putExtra("transDetailOrderCode", trans.getTransOrderDetailNo()));
			}
		});

		rl_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		trans_phone1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// show() is called before the window content is replaced, because an AlertDialog
				// installs its own layout when it is first shown and would otherwise overwrite
				// dialog_05.
				final AlertDialog dlg = new AlertDialog.Builder(
						TransprtActivity.this).create();
				dlg.show();
				Window window = dlg.getWindow();
				// 设置布局
				window.setContentView(R.layout.dialog_05);
				TextView et = (TextView) window
						.findViewById(R.id.content_phone);
				et.setText(trans.getRecordUserMoblie());

				Button b_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
				b_quxiao.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Cancel only closes the dialog; no call is made.
						dlg.cancel();
					}
				});

				Button b_queding = (Button) window.findViewById(R.id.bt2_queding);
				b_queding.setOnClickListener(new View.OnClickListener() {

					private String phones;

					public void onClick(View v) {
						// The number is read again from trans at click time, so the call goes to
						// the same number the dialog displays.
						phones = trans.getRecordUserMoblie();
						//调用系统的拨号服务实现电话拨打功能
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

		// Same dialog and call flow as the first phone icon, but for the first linkman's mobile
		// number.
		trans_phone2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(
						TransprtActivity.this).create();
				dlg.show();
				Window window = dlg.getWindow();
				// 设置布局
				window.setContentView(R.layout.dialog_05);
				TextView et = (TextView) window
						.findViewById(R.id.content_phone);
				et.setText(trans.getLinkman1Mobile());

				Button b_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
				b_quxiao.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dlg.cancel();
					}
				});

				Button b_queding = (Button) window.findViewById(R.id.bt2_queding);
				b_queding.setOnClickListener(new View.OnClickListener() {

					private String phones;

					public void onClick(View v) {
						phones = trans.getLinkman1Mobile();
						//调用系统的拨号服务实现电话拨打功能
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

		// Same flow again, using the second linkman's mobile number.
		trans_phone3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(
						TransprtActivity.this).create();
				dlg.show();
				Window window = dlg.getWindow();
				// 设置布局
				window.setContentView(R.layout.dialog_05);
				TextView et = (TextView) window
						.findViewById(R.id.content_phone);
				et.setText(trans.getLinkman2Mobile());

				Button b_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
				b_quxiao.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dlg.cancel();
					}
				});

				Button b_queding = (Button) window.findViewById(R.id.bt2_queding);
				b_queding.setOnClickListener(new View.OnClickListener() {

					private String phones;

					public void onClick(View v) {
						phones = trans.getLinkman2Mobile();
						//调用系统的拨号服务实现电话拨打功能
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

		// Same flow again, using the third linkman's mobile number.
		trans_phone4.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(
						TransprtActivity.this).create();
				dlg.show();
				Window window = dlg.getWindow();
				// 设置布局
				window.setContentView(R.layout.dialog_05);
				TextView et = (TextView) window
						.findViewById(R.id.content_phone);
				et.setText(trans.getLinkman3Mobile());

				Button b_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
				b_quxiao.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dlg.cancel();
					}
				});

				Button b_queding = (Button) window.findViewById(R.id.bt2_queding);
				b_queding.setOnClickListener(new View.OnClickListener() {

					private String phones;

					public void onClick(View v) {
						phones = trans.getLinkman3Mobile();
						//调用系统的拨号服务实现电话拨打功能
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

	/**
	 * Weight, quantity and total price each show the actual value when one is present and fall
	 * back to the planned value otherwise; the remaining fields are copied as they are.
	 */
	private void setdatas() {
		pubUser.setText(trans.getPubUser());
		billNo.setText(trans.getBillNo());
		getBillPlace.setText(trans.getGetBillPlace());
		putGoodsPlace.setText(trans.getPutGoodsPlace());
		targetPlace.setText(trans.getTargetPlace());
		itemTypeName.setText(trans.getItemTypeName());
		tvCarNo.setText(trans.getCarNo());
		// "".equals(...) is safe on null and runs first, and the null test runs second. For
		// example, an actual weight of "" or null makes the planned unit weight appear instead.
		if(!"".equals(trans.getActualWeight())&&trans.getActualWeight()!=null){
			itemTotalWeight.setText(trans.getActualWeight());  // 实际吨重
		}else{
			itemTotalWeight.setText(trans.getItemUnitWeight()); // 计划重量
		}
		if(!"".equals(trans.getActualQuantity())&&trans.getActualQuantity()!=null){
			itemQuantity.setText(trans.getActualQuantity());
		}else{
			itemQuantity.setText(trans.getItemQuantity());
		}
		itemPrice.setText(trans.getItemPrice());
		if(!"".equals(trans.getActualAmount())&&trans.getActualAmount()!=null){
			itemTotalPrice.setText(trans.getActualAmount());
		}else{
			itemTotalPrice.setText(trans.getItemTotalPrice());
		}
		// Only status "2", "3" or "4" sets a stage label; any other status leaves whatever text
		// the layout gives this view.
		if ("2".equals(trans.getStatus())) {
			this.trans_list.setText("待取单");
		} else if ("3".equals(trans.getStatus())) {
			this.trans_list.setText("待装货");
		} else if ("4".equals(trans.getStatus())) {
			this.trans_list.setText("待到货");
		}
		trans_order_no.setText(trans.getTransOrderDetailNo());
		// The extra goods rows come from getOtherItemList and are rendered by MyItemIfoAdapter
		// inside the MyList view.
		lvGoodsInfo.setAdapter(new MyItemIfoAdapter(this, trans.getOtherItemList()));
	}

}
