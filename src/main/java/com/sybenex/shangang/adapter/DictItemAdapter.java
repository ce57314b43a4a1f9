package com.sybenex.shangang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.DictItemBean;

import java.util.List;

/**
 * 底部选择框的字典项列表：每行显示一个字典项的名称，行号即 list 下标。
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_dict, null);
            holder = new ViewHolder();
            holder.tvDictName = (TextView) convertView.findViewById(R.id.tvDictName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvDictName.setText(list.get(position).getEnumFieldName());
        return convertView;
    }

    class ViewHolder {
        TextView tvDictName;
    }
}
