/*
 * Lists supplier names for a picker, one row per SupplyBean in the given list, reusing row views
 * through a ViewHolder kept in the view's tag. It uses the same item_dict row layout as
 * DictItemAdapter.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.SupplyBean;

import java.util.List;

/**
 * 采购供应商列表：每行一个供应商名称。
 */
public class CgSupplyAdapter extends BaseAdapter {

    private List<SupplyBean> list;
    private Context context;

    public CgSupplyAdapter(List<SupplyBean> list, Context context) {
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
        // Position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the findViewById lookup happen only for a new row. Recycled rows take the
        // holder back from their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_dict, null);
            holder = new ViewHolder();
            holder.tvSupplyName = (TextView) convertView.findViewById(R.id.tv_dict_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvSupplyName.setText(list.get(position).getSupplyName());
        return convertView;
    }

    class ViewHolder {
        TextView tvSupplyName;
    }
}
