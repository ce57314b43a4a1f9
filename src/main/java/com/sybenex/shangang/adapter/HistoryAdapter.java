/*
 * Binds a list of HistoryEntity records to item_history rows and reuses a viewHolder of looked-up
 * views when a row view is recycled. getView fills each row's text and picks which sections and
 * buttons show from the record's status codes and flags. It also wires click listeners that open
 * detail, photo, upload or arrival screens with the record or its identifiers. Each record's
 * ischeck flag holds whether its row is expanded: the header listener toggles the flag, and every
 * bind re-reads it so that addChildView rebuilds the nested goods list.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.ArriveInfoActivity;
import com.sybenex.shangang.activity.HistoryDetailsActivity;
import com.sybenex.shangang.activity.PhotoActivity;
import com.sybenex.shangang.activity.PhotoUploadActivity;
import com.sybenex.shangang.entity.GoodsDetailEntity;
import com.sybenex.shangang.entity.HistoryEntity;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	private Context context;
	private List<HistoryEntity> list;
	private boolean isopen = true;

	/**
	 * Keeps the caller's list reference itself, so the ischeck flags set here are visible through
	 * it.
	 */
	public HistoryAdapter(Context context, ArrayList<HistoryEntity> list) {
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
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// One call per visible row. It must fully reset every view it touches, because a recycled
		// convertView still carries the previous row's state.
		viewHolder holder = null;
		View view;
		final HistoryEntity history = list.get(position);
		// The views are looked up only once per inflated view. Later binds fetch the holder from
		// the view's tag.
		if (convertView == null) {
			holder = new viewHolder();
			view = View.inflate(context, R.layout.item_history, null);
			holder.transtv2 = (TextView) view
					.findViewById(R.id.trans_tv22);
			holder.transtv3 = (TextView) view
					.findViewById(R.id.trans_tv33);
			holder.transtv4 = (TextView) view
					.findViewById(R.id.trans_tv44);
			holder.transtv5 = (TextView) view
					.findViewById(R.id.trans_tv55);
			holder.transtv6 = (TextView) view
					.findViewById(R.id.trans_tv66);
			holder.transtv7 = (TextView) view
					.findViewById(R.id.trans_tv77);
			holder.transtv8 = (TextView) view
					.findViewById(R.id.trans_tv88);
			holder.transtv9 = (TextView) view
					.findViewById(R.id.trans_tv99);
			holder.transtv10 = (TextView) view
					.findViewById(R.id.trans_tv100);
			holder.transtv11 = (TextView) view
					.findViewById(R.id.trans_tv111);
			holder.status = (TextView) view.findViewById(R.id.status);
			holder.history_yuan = (TextView) view
					.findViewById(R.id.history_yuan);
			holder.btSign = (Button) view.findViewById(R.id.btSign);
			holder.btSecondupload = (Button) view.findViewById(R.id.btSecondupload);
			holder.history_details = (LinearLayout) view
					.findViewById(R.id.history_details);
			holder.llSign = (LinearLayout) view.findViewById(R.id.llSign);
			holder.llSecondupload = (LinearLayout) view.findViewById(R.id.llSecondupload);
			holder.llArrive = (LinearLayout) view.findViewById(R.id.llArrive);
			holder.btnArrive = (Button) view.findViewById(R.id.btnArrive);
			holder.llItemDetail = (LinearLayout) view.findViewById(R.id.llItemDetail);
			holder.llChild = (LinearLayout) view.findViewById(R.id.llChild);
			holder.ivDown = (ImageView) view.findViewById(R.id.ivDown);
			view.setTag(holder);
			// The position tags are set on both branches so that the listeners can read the row
			// this view currently shows.
			holder.llItemDetail.setTag(position);
			holder.llChild.setTag(position);
			holder.ivDown.setTag(position);
		} else {
			view = convertView;
			holder = (viewHolder) view.getTag();
			holder.llItemDetail.setTag(position);
			holder.llChild.setTag(position);
			holder.ivDown.setTag(position);
		}
		holder.transtv4.setText(history.getLoadCarTime()); // 装车时间
		holder.transtv2.setText(history.getPutGoodsPlace()); // 发货地
		holder.transtv3.setText(history.getTargetPlace()); // 收货地
		holder.transtv5.setText(history.getItemTypeName());// 货物类型

		// A flag of "1" offers a second upload ("second upload" label) and "2" offers viewing the
		// second sign sheet. Any other value hides the section.
		if("1".equals(history.getSecondUploadFlag())){
			holder.llSecondupload.setVisibility(View.VISIBLE);
			holder.btSecondupload.setText("二次上传");
		}else if("2".equals(history.getSecondUploadFlag())){
			holder.llSecondupload.setVisibility(View.VISIBLE);
			holder.btSecondupload.setText("查看签收单二");
		}else{
			holder.llSecondupload.setVisibility(View.GONE);
		}
		// The flag is checked again at click time, so the button's action follows the record even
		// if the flag changed after binding.
		holder.btSecondupload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("1".equals(history.getSecondUploadFlag())){
					String detailNo = history.getTransOrderDetailNo();
					Intent intent = new Intent(context, PhotoUploadActivity.class);
					intent.putExtra("transOrderDetailNo", detailNo);
					intent.putExtra("flag", "1");
					context.startActivity(intent);
				}else if("2".equals(history.getSecondUploadFlag())){
					Intent intent = new Intent(context, PhotoActivity.class);
					// The photo path is the record's second sign-sheet file name appended to a
					// fixed file-server prefix.
					intent.putExtra("path", "http://files.example/file/" + history.getSecondCheckSheetPhoto());
					context.startActivity(intent);
				}
			}
		});

		// A final copy of the holder is needed so the anonymous listener can use it.
		final viewHolder finalHolder = holder;
		holder.llItemDetail.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// The index comes from llChild's tag, which is refreshed on each bind, so it names
				// the row shown now.
				int i = (Integer) finalHolder.llChild.getTag();
				if(!list.get(i).ischeck()){
					finalHolder.ivDown.setImageResource(R.mipmap.up60);
					list.get(i).setIscheck(true);
					// The child list is built only on expanding. addChildView shows llChild only
					// when the record has other items.
					addChildView(finalHolder,i);
				} else {
					list.get(i).setIscheck(false);
					finalHolder.llChild.setVisibility(View.GONE);
					finalHolder.ivDown.setImageResource(R.mipmap.down60);
				}
			}
		});

		// Restores the expanded or collapsed state on each bind, so a recycled view does not keep
		// another row's arrow or child list.
		int i = (Integer) holder.llChild.getTag();
		if(list.get(i).ischeck()){
			holder.llChild.setVisibility(View.VISIBLE);
			holder.ivDown.setImageResource(R.mipmap.up60);
			addChildView(holder,i);
		}else{
			holder.llChild.setVisibility(View.GONE);
			holder.ivDown.setImageResource(R.mipmap.down60);
		}

		// 装货净重
		if (!"".equals(history.getActualWeight())&& history.getActualWeight() != null)
			holder.transtv6.setText(history.getActualWeight()); // 运量
		else
			holder.transtv6.setText(history.getItemUnitWeight()); // 运量

		// 装货总数量
		if (!"".equals(history.getActualQuantity())&& history.getActualQuantity() != null)
			holder.transtv7.setText(history.getActualQuantity()); // 数量
		else
			holder.transtv7.setText(history.getItemQuantity()); // 数量

		// Status "9" shows "done", "3" shows "awaiting loading" and "4" shows "awaiting arrival".
		if(history.getStatus().equals("9")){
			holder.status.setText("完成");
		}
		if(history.getStatus().equals("3")){
			holder.status.setText("待装货");
		}else if(history.getStatus().equals("4")){
			holder.status.setText("待到货");
		}

		// The sign-sheet section appears only when a sign-sheet photo name exists.
		// TextUtils.isEmpty treats null and "" alike.
		if(TextUtils.isEmpty(history.getCheckSheetPhoto())){
			holder.llSign.setVisibility(View.GONE);
		}else{
			holder.llSign.setVisibility(View.VISIBLE);
		}



		// The arrival section shows for status "4" or "9". Its button hides once an arrival date
		// is recorded, so arrival can be reported only while the date is empty.
		if("4".equals(history.getStatus()) || "9".equals(history.getStatus())){
			holder.llArrive.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(list.get(position).getArrivalDate())){
				holder.btnArrive.setVisibility(View.GONE);
			}else{
				holder.btnArrive.setVisibility(View.VISIBLE);
			}
		}else{
			holder.llArrive.setVisibility(View.GONE);
		}

		holder.btSign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PhotoActivity.class);
				intent.putExtra("path", "http://files.example/file/" + history.getCheckSheetPhoto());
				context.startActivity(intent);
			}
		});

		// A null unit price shows the "price not published" text and blanks the amount and unit. A
		// price type of "2" shows the charter total in yuan. Any other type shows the unit price
		// in yuan per tonne.
		if (history.getItemPrice() == null) {
			holder.transtv10.setText("未公布单价");
			holder.transtv8.setText("");
			holder.history_yuan.setText("");
		} else {
			if (history.getItemPriceType().equals("2")) {
				holder.transtv10.setText("包车价：");
				holder.transtv8.setText(history.getItemTotalPrice()); // 包车价
				holder.history_yuan.setText("元");
			} else {
				holder.transtv10.setText("单价：");
				holder.transtv8.setText(history.getItemPrice()); // 单价
				holder.history_yuan.setText("元/吨");
			}
		}
		// Only the label depends on the total price. The amount itself is chosen just below.
		if (history.getItemTotalPrice() == null) {
			holder.transtv11.setText("未公布总价");
		} else {
			holder.transtv11.setText("总价：");
		}
		// The actual amount wins when it is non-empty; otherwise the planned total price is shown.
		// For example, actualAmount "" and itemTotalPrice "1200" display "1200".
		if (!"".equals(history.getActualAmount())
				&& history.getActualAmount() != null)
			holder.transtv9.setText(history.getActualAmount()); // 总价
		else
			holder.transtv9.setText(history.getItemTotalPrice()); // 总价
		holder.history_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The record is re-read by the captured position at click time and passed whole as
				// a Serializable extra.
				HistoryEntity history = list.get(position);
				Intent intent = new Intent(context,HistoryDetailsActivity.class);
				Bundle bundle =new Bundle();
				bundle.putSerializable("history", history);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		// The arrival screen gets the full record under "data" and "from" = "1".
		holder.btnArrive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String transOrderDetailNo = history.getTransOrderDetailNo();
				Intent intent = new Intent(context, ArriveInfoActivity.class);
				intent.putExtra("data", history);
				intent.putExtra("from", "1");
				context.startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Clears llChild first, so binding the same expanded row again does not duplicate its
	 * children.
	 */
	private void addChildView(viewHolder holder, int i){
		holder.llChild.removeAllViews();
		if(list.get(i).getOtherItemList()!=null&&list.get(i).getOtherItemList().size()>0){
			holder.llChild.setVisibility(View.VISIBLE);
			for(int j = 0; j < list.get(i).getOtherItemList().size(); j++){
				// For each other item, this adds a bold name line and then an indented vertical
				// block of its description lines.
				TextView childTv = new TextView(context);
				childTv.setPadding(20, 5, 0, 5);
				childTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				childTv.setText(((GoodsDetailEntity) list.get(i).getOtherItemList().get(j)).getItemName());
				LinearLayout childDetail = new LinearLayout(context);
				childDetail.setPadding(35, 0, 0, 10);
				childDetail.setOrientation(LinearLayout.VERTICAL);
				// The description is split on semicolons. For example, "size 10;grade A" gives two
				// lines, while a text made only of semicolons splits into an empty array and adds
				// no lines.
				String[] itemDesc = ((GoodsDetailEntity) list.get(i).getOtherItemList().get(j)).getItemDesc().split(";");
				childDetail.removeAllViews();
				if(itemDesc.length>0){
					for(int k = 0; k < itemDesc.length; k++){
						TextView itemDescTv = new TextView(context);
						itemDescTv.setPadding(5, 10, 0, 5);
						itemDescTv.setText(itemDesc[k]);
						childDetail.addView(itemDescTv);
					}
				}
				holder.llChild.addView(childTv);
				holder.llChild.addView(childDetail);
			}
		}else
			holder.llChild.setVisibility(View.GONE);
	}

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	class viewHolder {
		private TextView transtv2;// 发货地
		private TextView transtv3;// 收货地
		private TextView transtv4; // 日期
		private TextView transtv5;// 类型
		private TextView transtv6;// 净重
		private TextView transtv7; // 总数量
		private TextView transtv8;// 单价
		private TextView history_yuan;// 元/吨

		private TextView transtv9;// 总价
		private TextView transtv10;// 单价
		private TextView transtv11;// 总价

		private TextView status;

		private LinearLayout item_transport01;
		private Button btSign; // 签收单按钮

		private Button btSecondupload;
		private LinearLayout llSecondupload;
		private LinearLayout history_details;

		private LinearLayout llSign; //签收单

		private LinearLayout llArrive; //到货完成
		private Button btnArrive;

		/**
		 * llItemDetail is the tappable header, llChild holds the generated goods list, and ivDown
		 * shows the up or down arrow for the expanded state.
		 */
		private LinearLayout llItemDetail, llChild;
		private ImageView ivDown;
	}
}
