/*
 * Feeds the driver picker, showing each Driver's user name and phone in the same item_choose row
 * used by CarAdapter. Row views are reused through a ViewHolder kept in the view's tag.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.Driver;

import java.util.List;

/**
 * 选择司机的列表：每行司机姓名和手机号。行号就是 list 的下标。
 */
public class DriverAdapter extends BaseAdapter {

    private Context context;
    private List<Driver> list;

    public DriverAdapter(Context context, List<Driver> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched. Recycled rows give back their holder from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_choose, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvChooseName);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tvChooseInfo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name slot gets the user name and the info slot the driver phone. These are the same
        // slots that show car number and type in CarAdapter.
        holder.tvName.setText(list.get(position).getUserName());
        holder.tvInfo.setText(list.get(position).getDriverPhone());
        return convertView;
    }

    class ViewHolder {
        private TextView tvName, tvInfo;
    }
}
