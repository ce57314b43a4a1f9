/*
 * Shows one dictionary item name per row, reading getEnumFieldName from the DictItemBean at each
 * position.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.DictItemBean;

import java.util.List;

/**
 * 字典项列表（底部弹框）：每行显示一个字典项的名称，行号即列表下标。
 */
public class DictItemAdapter extends BaseAdapter {

    private Context context;
    private List<DictItemBean> list;

    public DictItemAdapter(Context context, List<DictItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            // Inflated against parent without attaching, so the row keeps the layout parameters
            // from item_dict. A recycled row is reused as it is.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dict, parent, false);
        }
        // No holder here, so the name view is looked up on every bind.
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_dict_name);
        tvName.setText(list.get(position).getEnumFieldName());
        return convertView;
    }
}
