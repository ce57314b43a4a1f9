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
 * 字典项列表（底部弹框里的 ListView）：每行显示一项的名称，行号即列表下标。
 * Reuses the item_mycalength row like MyCarTypeAdapter.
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
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        viewHolder holder;
        if (view == null) {
            holder = new viewHolder();
            view = View.inflate(context, R.layout.item_mycalength, null);
            holder.name = (TextView) view.findViewById(R.id.carlength);
            view.setTag(holder);
        } else {
            holder = (viewHolder) view.getTag();
        }
        holder.name.setText(list.get(i).getEnumFieldName());
        return view;
    }

    class viewHolder {
        TextView name;
    }
}
