/*
 * Shows each MyCarLengthEntity's car length as a one-text row inflated from item_mycalength,
 * reusing recycled rows through a viewHolder kept in the view tag.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.MyCarLengthEntity;

import java.util.List;

public class MyCarLengthAdapter extends BaseAdapter {

    private Context context;
    private List<MyCarLengthEntity> list;
    public MyCarLengthAdapter(Context context, List<MyCarLengthEntity> list) {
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
        // The position is used as the id.
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyCarLengthEntity myCarLenghEntity = list.get(i);
        viewHolder holder = null;
        if (view == null) {
            holder = new viewHolder();
            // Inflation and the view lookup happen only for new rows; a recycled view brings its
            // holder back through getTag.
            view = View.inflate(context, R.layout.item_mycalength, null);
            holder.carCode = (TextView)view.findViewById(R.id.carCode);
            view.setTag(holder);
        } else {
            holder = (viewHolder) view.getTag();
        }
        // The length text goes into the carCode TextView of the layout.
        holder.carCode.setText(myCarLenghEntity.getCarLength());
        return view;
    }
    class viewHolder {
        TextView carlength;
        TextView carCode;
    }
}
