/*
 * Shows each string in a list as one text row in a ListView, inflating item_descname once per
 * recycled row and reaching its TextView through a holder stored as the view's tag. The row
 * position is set as the TextView's tag on every bind, though nothing here reads it. A null list
 * makes getCount throw.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybenex.shangang.R;

import java.util.List;

public class ItemDescAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    public ItemDescAdapter(Context context, List<String> list) {
        this.context = context;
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
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holdView=null;
        // A null convertView means no row is available for reuse, so a new row is inflated and its
        // holder attached.
        if (convertView == null) {
            holdView=new ViewHolder();
            view = View.inflate(context, R.layout.item_descname, null);
            holdView.tvDescName=(TextView)view.findViewById(R.id.tvDescName);
            view.setTag(holdView);
            holdView.tvDescName.setTag(position);
        } else {
            holdView = (ViewHolder) convertView.getTag();
            holdView.tvDescName.setTag(position);
            view = convertView;
        }
        holdView.tvDescName.setText(list.get(position));

        return view;
    }
    class ViewHolder {
        private TextView tvDescName;
    }

}
