/*
 * Shows one row per goods detail: its item name and, below it, a nested MyList listing the parts
 * of itemDesc split at ";". Each bind builds a fresh ItemDescAdapter for the nested list, or hides
 * that list when the description is null or empty.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.GoodsDetailEntity;
import com.sybenex.shangang.util.MyList;

import java.util.ArrayList;
import java.util.List;

public class MyItemIfoAdapter  extends  BaseAdapter{
	private Context context;	
	private List<GoodsDetailEntity> list;
	public MyItemIfoAdapter(Context context,List<GoodsDetailEntity> list){
		this.context=context;
		this.list=list;
	}
	    class ViewHolder{  
	        private TextView tvItemName;  
	        private MyList lvItemDesc;  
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
		ViewHolder viewHolder=null;
		if(null==convertView){
			viewHolder=new ViewHolder();
			convertView=View.inflate(context,R.layout.item_myinfo,null);
			viewHolder.tvItemName=(TextView) convertView.findViewById(R.id.tvItemName);
			viewHolder.lvItemDesc=(MyList) convertView.findViewById(R.id.lvItemDesc);
			convertView.setTag(viewHolder);
			// The nested list is tagged with the row position on both paths, so a recycled row
			// carries the position it now shows.
			viewHolder.lvItemDesc.setTag(position);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
			viewHolder.lvItemDesc.setTag(position);
		}
		viewHolder.tvItemName.setText(list.get(position).getItemName());
		if(!TextUtils.isEmpty(list.get(position).getItemDesc())){
			viewHolder.lvItemDesc.setVisibility(View.VISIBLE);
			String sttr = list.get(position).getItemDesc();
			// Example: "a;b;c" gives three entries; String.split drops trailing empty strings, so
			// "a;b;" gives two.
			String[] ss = sttr.split(";");
			List<String> lsts = new ArrayList<String>();
			for(int i = 0; i < ss.length; i++){
				lsts.add(ss[i]);
			}
			// A new adapter is made on every bind, so the nested list never shows a recycled row's
			// old entries.
			ItemDescAdapter itemDesc = new ItemDescAdapter(context, lsts);
			viewHolder.lvItemDesc.setAdapter(itemDesc);
		}else{
			viewHolder.lvItemDesc.setVisibility(View.GONE);
		}
		    
		return convertView;
	}

}
