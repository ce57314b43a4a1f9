/*
 * Shows each MessageEntity as a row with its read flag, content and creation time. The read-flag
 * text decides the badge background, and a view holder caches the row views between recycles.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.MessageEntity;

import java.util.ArrayList;

public class ServiceMessageAdapter extends BaseAdapter {
	private ArrayList<MessageEntity> list;
	private Context context;

	public ServiceMessageAdapter(Context context,
			ArrayList<MessageEntity> list) {
		this.list = list;
		this.context = context;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.service_message_item,
					null);
			holder.ifRead = (TextView) convertView.findViewById(R.id.ifRead);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.create_time = (TextView) convertView
					.findViewById(R.id.create_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The read flag is shown as raw text, and only an exact "已读" match picks the gray badge.
		// Any other value, including null, gets the blue one.
		holder.ifRead.setText(list.get(position).getReadFlag());
		if("已读".equals(list.get(position).getReadFlag())){
			// Both branches set the background because a recycled row may still show the other
			// badge.
			holder.ifRead.setBackgroundResource(R.drawable.message_gray_bg);
			holder.ifRead.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			holder.ifRead.setBackgroundResource(R.drawable.message_blue_bg);
			holder.ifRead.setTextColor(context.getResources().getColor(R.color.white));
		}
		
		holder.content.setText(list.get(position).getContent());
		holder.create_time.setText(list.get(position).getCreateTime());
		return convertView;
	}

	/**
	 * Stored as the row's tag so recycled rows reuse their looked-up views.
	 */
	class ViewHolder {
		private TextView ifRead;//是否已读
		private TextView content;//消息
		private TextView create_time;//时间
	}
}
