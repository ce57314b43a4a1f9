/*
 * Shows one transport order's details on a read-only screen. onCreate reads the TransEntity passed
 * in the intent under "tran", then intView binds the views, setdatas fills them and addListener
 * wires the clicks; intView must run first because the other two use the fields it sets. Four
 * phone icons each open the same confirm dialog layout with a different mobile number, and
 * confirming places a call or falls back to the dialer. The price rows switch labels and source
 * fields according to the entity's price type.
 */
package com.sybenex.shangang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.MyItemIfoAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.entity.TransEntity;
import com.sybenex.shangang.util.MyList;

/**
 * 托运信息
 */
public class CarrierDetailsActivity extends BaseActivity {
	private TextView tv, track_number, pubUser, billNo, getBillPlace,
			putGoodsPlace, targetPlace, itemTypeName, trans_list;
	private TextView itemTotalWeight, itemQuantity, surplusWeight,
			surplusQuantity, tv_UnitPrice, itemPrice, tv_measurement,
			itemTotalPrice;
	/**
	 * Each icon is tied to one number: the record user, then linkman 1, 2 and 3 in that order.
	 */
	private ImageView trans_phone1, trans_phone2, trans_phone3, trans_phone4;
	/**
	 * Every click handler and setdatas dereference this without a null check, so the caller must
	 * always supply the "tran" extra.
	 */
	private TransEntity trans;// 运输单信息
	private RelativeLayout rl_left;
	private String userCode;
	/**
	 * Lists the order's other goods through MyItemIfoAdapter, fed from trans.getOtherItemList() in
	 * setdatas.
	 */
	private MyList lvGoodsInfo;// 运输品名集合

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transport_detailed);
		// getSerializableExtra returns null when the key is absent, which would make setdatas
		// throw on its first line.
		trans = (TransEntity) getIntent().getSerializableExtra("tran");
		userCode = getSharedPreferences("userCode", MODE_PRIVATE).getString("userCode",
				null);
		// Views must exist before data is written into them and before listeners are attached, so
		// this order is required.
		intView();
		setdatas();
		addListener();
	}

	/**
	 * The title text and back area live inside the included track_list view, so they are looked up
	 * on it; the rest are looked up on the whole content view.
	 */
	private void intView() {

		View v = findViewById(R.id.track_list);
		tv = (TextView) v.findViewById(R.id.actionbar_text);
		tv.setText("运输单详情");
		rl_left = (RelativeLayout) v
				.findViewById(R.id.onclick_layout_left);
		track_number = (TextView) findViewById(R.id.track_number);
		pubUser = (TextView) findViewById(R.id.pubUser);
		billNo = (TextView) findViewById(R.id.bill_No);
		getBillPlace = (TextView) findViewById(R.id.getBillPlace);
		putGoodsPlace = (TextView) findViewById(R.id.putGoodsPlace);
		targetPlace = (TextView) findViewById(R.id.targetPlace);
		itemTypeName = (TextView) findViewById(R.id.itemTypeName);
		itemTotalWeight = (TextView) findViewById(R.id.totalWeight_track01);
		itemQuantity = (TextView) findViewById(R.id.itemQuantity_track);
		surplusWeight = (TextView) findViewById(R.id.surplusWeight_track01);
		surplusQuantity = (TextView) findViewById(R.id.surplusQuantity_track);
		tv_UnitPrice = (TextView) findViewById(R.id.tv_UnitPrice);
		itemPrice = (TextView) findViewById(R.id.itemPrice_track);
		tv_measurement = (TextView) findViewById(R.id.tv_measurement);
		itemTotalPrice = (TextView) findViewById(R.id.itemTotalPrice_track);
		trans_phone1 = (ImageView) findViewById(R.id.trans_phone1);
		trans_phone2 = (ImageView) findViewById(R.id.trans_phone2);
		trans_phone3 = (ImageView) findViewById(R.id.trans_phone3);
		trans_phone4 = (ImageView) findViewById(R.id.trans_phone4);
		trans_list = (TextView) findViewById(R.id.list);
		lvGoodsInfo = (MyList) findViewById(R.id.lvGoodsInfo);
	}

	private void addListener() {
		rl_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back area just closes this screen, returning to whatever started it.
				CarrierDetailsActivity.this.finish();
			}
		});
		trans_phone1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is shown before its window gets the custom layout, so dialog_05
				// replaces the content the dialog installs when it is first shown.
				final AlertDialog dlg = new AlertDialog.Builder(CarrierDetailsActivity.this)
						.create();
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.dialog_05);
				TextView phone = (TextView) window
						.findViewById(R.id.content_phone);
				// The number is shown for confirmation; the confirm handler reads the same getter
				// again to build the tel URI.
				phone.setText(trans.getRecordUserMoblie());
				Button bt1_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
				bt1_quxiao.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel closes the dialog without dialing anything.
						dlg.cancel();
					}
				});
				Button bt2_queding = (Button) window.findViewById(R.id.bt2_queding);
				bt2_queding.setOnClickListener(new OnClickListener() {
					private String phones;

					@Override
					public void onClick(View v) {
						phones = trans.getRecordUserMoblie();
						// ACTION_CALL dials at once but needs the CALL_PHONE permission. Without
						// it, startActivity throws a SecurityException.
						Intent phone = new Intent(
								Intent.ACTION_CALL, Uri
										.parse("tel:"
												+ phones));
						try {
							startActivity(phone);
						} catch (SecurityException e) {
							// setAction changes this same intent and returns it, so the tel URI is
							// kept. ACTION_DIAL only opens the dialer with the number filled in
							// and needs no permission.
							startActivity(phone.setAction(Intent.ACTION_DIAL));
						}

					}
				});
			}
		});
		// Same dialog and call flow as the first icon, using linkman 1's mobile.
		trans_phone2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(CarrierDetailsActivity.this)
				.create();
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.dialog_05);
				TextView phone = (TextView) window
						.findViewById(R.id.content_phone);
				phone.setText(trans.getLinkman1Mobile());
				Button bt1_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
				bt1_quxiao.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.cancel();
					}
				});
				Button bt2_queding = (Button) window.findViewById(R.id.bt2_queding);
				bt2_queding.setOnClickListener(new OnClickListener() {
					private String phones;

					@Override
					public void onClick(View v) {
						phones = trans.getLinkman1Mobile();
						Intent phone = new Intent(
								Intent.ACTION_CALL, Uri
										.parse("tel:"
												+ phones));
						try {
							startActivity(phone);
						} catch (SecurityException e) {
							startActivity(phone.setAction(Intent.ACTION_DIAL));
						}

					}
				});
			}
		});
		// Same flow, using linkman 2's mobile.
		trans_phone3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(CarrierDetailsActivity.this)
				.create();
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.dialog_05);
				TextView phone = (TextView) window
						.findViewById(R.id.content_phone);
				phone.setText(trans.getLinkman2Mobile());
				Button bt1_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
				bt1_quxiao.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.cancel();
					}
				});
				Button bt2_queding = (Button) window.findViewById(R.id.bt2_queding);
				bt2_queding.setOnClickListener(new OnClickListener() {
					private String phones;

					@Override
					public void onClick(View v) {
						phones = trans.getLinkman2Mobile();
						Intent phone = new Intent(
								Intent.ACTION_CALL, Uri
										.parse("tel:"
												+ phones));
						try {
							startActivity(phone);
						} catch (SecurityException e) {
							startActivity(phone.setAction(Intent.ACTION_DIAL));
						}
					}
				});
			}
		});
		// Same flow, using linkman 3's mobile.
		trans_phone4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final AlertDialog dlg = new AlertDialog.Builder(CarrierDetailsActivity.this)
				.create();
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.dialog_05);
				TextView phone = (TextView) window
						.findViewById(R.id.content_phone);
				phone.setText(trans.getLinkman3Mobile());

				Button bt1_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
				bt1_quxiao.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.cancel();
					}
				});
				Button bt2_queding = (Button) window.findViewById(R.id.bt2_queding);
				bt2_queding.setOnClickListener(new OnClickListener() {
					private String phones;

					@Override
					public void onClick(View v) {
						phones = trans.getLinkman3Mobile();
						Intent phone = new Intent(
								Intent.ACTION_CALL, Uri
										.parse("tel:"
												+ phones));
						try {
							startActivity(phone);
						} catch (SecurityException e) {
							startActivity(phone.setAction(Intent.ACTION_DIAL));
						}
					}
				});
			}
		});

	}

	/**
	 * Copies entity strings straight into the bound views; only the status and price type are
	 * interpreted.
	 */
	private void setdatas() {
		track_number.setText(trans.getTransOrderDetailNo());
		billNo.setText(trans.getBillNo());
		pubUser.setText(trans.getPubUser());
		getBillPlace.setText(trans.getGetBillPlace());
		putGoodsPlace.setText(trans.getPutGoodsPlace());
		targetPlace.setText(trans.getTargetPlace());
		itemTypeName.setText(trans.getItemTypeName());
		// Status "2", "3" and "4" each map to one progress label. Any other value leaves the
		// label's layout text unchanged, and a null status throws here because equals is called on
		// it.
		if (trans.getStatus().equals("2")) {
			trans_list.setText("待取单");
		} else if (trans.getStatus().equals("3")) {

			trans_list.setText("待装货");
		} else if (trans.getStatus().equals("4")) {
			trans_list.setText("待到货");
		}
		// Total and remaining weight and quantity are shown side by side, as given by the entity
		// with no arithmetic here.
		itemTotalWeight.setText(trans.getItemTotalWeight());
			itemQuantity.setText(trans.getItemQuantity());
			surplusWeight.setText(trans.getItemRemaindWeight());
			surplusQuantity.setText(trans.getItemRemaindQuantity());
			// Price type "2" is a whole-vehicle price: the price row shows the total price in
			// yuan, so it matches the total price row below. Any other type shows the per-ton unit
			// price with the yuan-per-ton unit.
			if (trans.getItemPriceType().equals("2")) {
				tv_UnitPrice.setText("包  车  价：");
				itemPrice.setText(trans.getItemTotalPrice());
				tv_measurement.setText("元");
			} else {
				tv_UnitPrice.setText("单       价：");
				itemPrice.setText(trans.getItemPrice());
				tv_measurement.setText("元/吨");
			}
			// The total price row is filled in both branches, independent of the price type.
			itemTotalPrice.setText(trans.getItemTotalPrice());
		// The adapter receives the activity as context and the entity's other-item list as its
		// data.
		lvGoodsInfo.setAdapter(new MyItemIfoAdapter(CarrierDetailsActivity.this,trans.getOtherItemList()));
	}
}
