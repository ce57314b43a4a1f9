/*
 * Binds a list of GrapEntity records to ListView rows, reusing row views through a holder kept in
 * each row's tag. Each row shows places, type, weight, price and bill fields, and the price labels
 * change with the split flag and the price type. Tapping the detail area flips the entity's check
 * flag, and getView reads that flag back on every bind, so the expanded or collapsed state follows
 * the data rather than the recycled view; addChildView rebuilds the sub-item views. The phone icon
 * opens a call dialog, and the main button calls checked() to read the saved "checked" preference,
 * then either opens GrapItemActivity with the entity or shows a notice dialog.
 */
package com.sybenex.shangang.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.GrapItemActivity;
import com.sybenex.shangang.entity.GrapEntity;

import java.util.ArrayList;
import java.util.List;

public class GrapAdapter extends BaseAdapter{
	private Context context;
	private List<GrapEntity> list;
	private boolean isopen=true;
	private String checked;
	private LayoutInflater popuWindow;
	/**
	 * Keeps the caller's list reference, so changes the caller makes to that list appear once the
	 * adapter is told to refresh.
	 */
	public GrapAdapter(Context context,ArrayList<GrapEntity> list){
		this.context=context;
		this.list=list;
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
		// The position doubles as the id, so ids do not stay with an entity when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder vholder;
		final GrapEntity grap=list.get(position);
		// Only a freshly inflated row looks up its child views; a recycled row gets the same
		// holder back from its tag.
		if(convertView==null){
			vholder=new viewHolder();
			convertView=View.inflate(context, R.layout.item_grap, null);
			vholder.putGoodsPlace = (TextView) convertView.findViewById(R.id.grap_tv2);
			vholder.targetPlace = (TextView) convertView.findViewById(R.id.grap_tv4);
			vholder.TypeName = (TextView) convertView.findViewById(R.id.TypeName);
			vholder.itemSplit = (ImageView) convertView.findViewById(R.id.itemSplit);

			vholder.itemWeight = (TextView)convertView.findViewById(R.id.tv_Weight);
			vholder.itemTotalWeight = (TextView)convertView.findViewById(R.id.itemTotalWeight);
			vholder.itemQuantity = (TextView)convertView.findViewById(R.id.itemQuantity);
			vholder.itemPrice = (TextView)convertView.findViewById(R.id.itemPrice);
			vholder.itemTotalPrice = (TextView)convertView.findViewById(R.id.itemTotalPrice);
			vholder.itemPrice1 = (TextView)convertView.findViewById(R.id.itemPrice1);
			vholder.itemTotalPrice1 = (TextView)convertView.findViewById(R.id.itemTotalPrice1);

			vholder.item_yuan = (TextView)convertView.findViewById(R.id.item_yuan);
			vholder.grap_phone= (ImageView) convertView.findViewById(R.id.grap_image);
			vholder.itemDing = (ImageView)convertView.findViewById(R.id.itemding);
			vholder.startTime = (TextView) convertView.findViewById(R.id.time_start);
			vholder.tv_flowDire = (TextView) convertView.findViewById(R.id.tv_flowDire);
			vholder.grap_tidan=(TextView) convertView.findViewById(R.id.grap_tidan);
			vholder.contract_no=(TextView) convertView.findViewById(R.id.contract_no);
			vholder.llItemDetail = (LinearLayout)convertView.findViewById(R.id.llItemDetail);
			vholder.llChild = (LinearLayout) convertView.findViewById(R.id.llChild);
			vholder.ivDown = (ImageView) convertView.findViewById(R.id.ivDown);

			convertView.setTag(vholder);

			// The position is stored on the detail, child and arrow views so the click listener
			// can find which entity the row currently shows.
			vholder.llItemDetail.setTag(position);
			vholder.llChild.setTag(position);
			vholder.ivDown.setTag(position);

		}else{
			vholder=(viewHolder) convertView.getTag();
			// A recycled row may have shown another position, so the tags are overwritten on each
			// bind.
			vholder.llItemDetail.setTag(position);
			vholder.llChild.setTag(position);
			vholder.ivDown.setTag(position);
		}
		String flowDirection = list.get(position).getFlowDirection();
		// A null or empty flow direction hides the label instead of leaving a blank line.
		if(!TextUtils.isEmpty(flowDirection)){
			vholder.tv_flowDire.setVisibility(View.VISIBLE);
			vholder.tv_flowDire.setText(list.get(position).getFlowDirection());
		}else{
			vholder.tv_flowDire.setVisibility(View.GONE);
		}
		//列表项中的明细（子列表），点击展开和隐藏详情
		final viewHolder vfinalHolder = vholder;
		vholder.llItemDetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the position from the tag at click time rather than from the captured
				// position, so a row reused for another item toggles that other item.
				int index = (int)vfinalHolder.llChild.getTag();
				if(!list.get(index).ischeck()){//展开子条目
					vfinalHolder.ivDown.setImageResource(R.mipmap.up60);
					// The flag lives on the entity so the state survives scrolling; addChildView
					// also makes the container visible when there are sub-items.
					list.get(index).setIscheck(true);
					addChildView(vfinalHolder, index);
				}else{ //折叠子条目
					list.get(index).setIscheck(false);
					vfinalHolder.llChild.setVisibility(View.GONE);
					vfinalHolder.ivDown.setImageResource(R.mipmap.down60);
				}
			}
		});

		// Re-applies the stored state on every bind; for example, if item 3 was expanded and its
		// row is reused for item 9 whose flag is false, the container is hidden and the arrow is
		// reset.
		int index = (int)vholder.llChild.getTag();
		if(list.get(index).ischeck()){ //展开
			vholder.llChild.setVisibility(View.VISIBLE);
			vholder.ivDown.setImageResource(R.mipmap.up60);
			addChildView(vholder, index);
		} else { //折叠
			vholder.llChild.setVisibility(View.GONE);
			vholder.ivDown.setImageResource(R.mipmap.down60);
		}

		//拨打电话
		vholder.grap_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is shown first, then its window's content is replaced with the custom
				// layout, and the buttons are looked up through that window.
				AlertDialog dlg = new AlertDialog.Builder(context).create();
				  dlg.show();
				  Window window = dlg.getWindow();
				  window.setContentView(R.layout.dialog_05);
				  TextView phone=(TextView)window.findViewById(R.id.content_phone);
				  phone.setText(grap.getLinkmanMobile2());
				  //取消按钮
					Button cancel = (Button)window.findViewById(R.id.bt1_quxiao);
					cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.cancel();
						}
					});
					//拨号按钮
					Button delete = (Button)window.findViewById(R.id.bt2_queding);
					delete.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tries a direct call first; if the call permission is missing, the
							// SecurityException branch reuses the same intent as ACTION_DIAL,
							// which opens the dialer with the number filled in.
							Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+grap.getLinkmanMobile2()));
							try {
								context.startActivity(intent);
							} catch (SecurityException e) {
								context.startActivity(intent.setAction(Intent.ACTION_DIAL));
							}
						}
					});
			}
		});
		// The button is looked up on every bind rather than cached at inflate time, and its
		// listener is replaced each time.
		vholder.bt=(Button) convertView.findViewById(R.id.bt);
		vholder.bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rereads the preference on each click, so a change in account status is seen
				// without rebuilding the adapter; only the value "1" opens the item, and any other
				// value or a missing one shows the notice.
				checked();
				if ("1".equals(checked)) {
					GrapEntity grape=list.get(position);
					Intent intent=new Intent(context,GrapItemActivity.class);
					Bundle bundle=new Bundle();
					// The whole entity is passed as a Serializable extra under the key "grap".
					bundle.putSerializable("grap", grape);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else{
					dialog_grap();
				}
			}
		});

		vholder.TypeName.setText(grap.getItemTypeName());
		vholder.putGoodsPlace.setText(grap.getPutGoodsPlace());
		vholder.targetPlace.setText(grap.getTargetPlace());
		vholder.itemTotalWeight.setText(grap.getItemTotalWeight());
		// Split "0" with price type "2" shows the total price with the unit 元, and any other price
		// type shows the unit price per ton; split "1" shows the unit price per ton; any other
		// split value leaves the price labels and icon as the previous bind set them.
		if(grap.getItemSplit().equals("0")){ //非拆分
			vholder.itemSplit.setImageResource(R.drawable.item_grap);
			vholder.itemWeight.setText("重量：");
			if (grap.getItemPriceType().equals("2")) { //包车
				vholder.itemPrice.setText("包车价：");
				vholder.itemPrice1.setText(grap.getItemTotalPrice());
				vholder.item_yuan.setText("元");
			} else { //常规单价和特殊单价
				vholder.itemPrice.setText("单价：");
				vholder.itemPrice1.setText(grap.getItemPrice());
				vholder.item_yuan.setText("元/吨");
			}
		} else if(grap.getItemSplit().equals("1")){ //拆分
			vholder.itemWeight.setText("重量：");
			vholder.itemPrice.setText("单价：");
			vholder.item_yuan.setText("元/吨");
			vholder.itemPrice1.setText(grap.getItemPrice());
			vholder.itemSplit.setImageResource(R.drawable.break_up);
		}
		vholder.itemQuantity.setText(grap.getItemQuantity());

		// Only a null total hides the field; an empty string still shows it.
		if (grap.getItemTotalPrice() == null) {
			vholder.itemTotalPrice1.setVisibility(View.GONE);
		} else {
			vholder.itemTotalPrice1.setVisibility(View.VISIBLE);
			vholder.itemTotalPrice1.setText(grap.getItemTotalPrice());
		}

		vholder.startTime.setText(grap.getValidTime());
		vholder.grap_tidan.setText(grap.getBillNo());
		vholder.contract_no.setText(grap.getCgZyContractNo());
		 return convertView;
	}

	/**
	 * Tells the user the account has not passed review; both buttons only close the dialog.
	 */
	protected void dialog_grap() {
		AlertDialog dlg = new AlertDialog.Builder(context).create();
		  dlg.show();
		  Window window = dlg.getWindow();
		  window.setContentView(R.layout.dialog_01);
		  TextView update_number=(TextView)window.findViewById(R.id.content_update);
		  update_number.setText("您的账号未通过审核，请到我的车辆和我的信息页面完善用户信息");
		  //取消
		  Button cancel = (Button)window.findViewById(R.id.bt1_quxiao);
		  cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		  });
		  //确定
		  Button delete = (Button)window.findViewById(R.id.bt2_queding);
		  delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		  });
	}

	/**
	 * Stores the result in the checked field instead of returning it, so callers read that field
	 * right after the call; a missing key gives null.
	 */
	public void checked(){
		SharedPreferences sp=context.getSharedPreferences("userCode", Context.MODE_PRIVATE);
		checked=sp.getString("checked", null);
	}

	/**
	 * Caches a row's child views so recycled rows skip the lookups.
	 */
	class viewHolder {
		private TextView TypeName;//标的物名称
		private TextView contract_no;//合同编号
		private TextView startTime;//开始时间
		private ImageView  grap_phone,itemSplit,itemDing;
		private TextView putGoodsPlace;//发货地
		private TextView targetPlace;//目的地

		private TextView itemTotalWeight;//重量
		private TextView itemPrice;//单价
		private TextView itemWeight;//重量
		private TextView itemQuantity;//车数
		private TextView itemTotalPrice;//总价
		private TextView itemTotalPrice1;//车数的总价

		private TextView itemPrice1;//单价数值

		private TextView item_yuan;//单位
		private Button bt;
		private TextView grap_tidan;//提单号
		private TextView tv_flowDire;
		private LinearLayout llItemDetail;
		/**
		 * 子条目容器
		 */
		private LinearLayout llChild;
		private ImageView ivDown;
	}
	/**
	 * 动态添加明细子视图
	 * @param holder
	 * @param index
	 */
	private void addChildView (viewHolder holder, int index) {
		// Clears earlier children first, because this runs on every bind of an expanded row and on
		// each expand click; without the clear, sub-items would pile up.
		holder.llChild.removeAllViews();
		// A null or empty sub-item list hides the container even when the entity's flag says
		// expanded.
		if(list.get(index).getOtherItemList() != null && list.get(index).getOtherItemList().size() > 0) {
			holder.llChild.setVisibility(View.VISIBLE);
			for (int j = 0; j < list.get(index).getOtherItemList().size(); j++) {
				TextView itemTextName = new TextView(context);
				itemTextName.setPadding(20, 5, 0, 5);
				itemTextName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				itemTextName.setText(list.get(index).getOtherItemList().get(j).getItemName());
				LinearLayout llItemChild = new LinearLayout(context);
				llItemChild.setPadding(35, 0, 0, 10);
				llItemChild.setOrientation(LinearLayout.VERTICAL);

				// Splits each sub-item's description on semicolons, one line per part; for example
				// "a;b" gives two lines, "a;b;" also gives two because split drops trailing empty
				// parts, and an empty description gives one empty line.
				String[] arr = list.get(index).getOtherItemList().get(j).getItemDesc().split(";");
				llItemChild.removeAllViews();
				if (arr.length > 0) {
					for (int k = 0; k < arr.length; k++) {
						TextView itemText = new TextView(context);
						itemText.setPadding(5, 10, 0, 5);
						itemText.setText(arr[k]);
						llItemChild.addView(itemText);
					}
				}
				// Each sub-item adds its bold name followed by an indented vertical block holding
				// its lines.
				holder.llChild.addView(itemTextName);
				holder.llChild.addView(llItemChild);
			}
		} else {
			holder.llChild.setVisibility(View.GONE);
		}
	}
}
