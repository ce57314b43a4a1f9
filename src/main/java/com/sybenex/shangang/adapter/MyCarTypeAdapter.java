/*
 * Shows each MyCarTypeEntity's car kind as a one-text row, reusing the item_mycalength layout; a
 * recycled row gets its holder back from the view tag.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.MyCarTypeEntity;

import java.util.List;

public class MyCarTypeAdapter extends BaseAdapter {

    private Context context;
    private List<MyCarTypeEntity> list;

    public MyCarTypeAdapter(Context context,List<MyCarTypeEntity> list) {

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
    public View getView(int i, View view, ViewGroup viewgroup) {
        MyCarTypeEntity myCarTypeEntity = list.get(i);
        viewHolder holder = null;
        if (view == null) {
            holder = new viewHolder();
            view = View.inflate(context, R.layout.item_mycalength, null);
            // The car kind goes into the layout's carlength view, while the length adapter fills
            // carCode in the same layout.
            holder.carType = (TextView)view.findViewById(R.id.carlength);
            view.setTag(holder);
        } else {
            holder = (viewHolder) view.getTag();
        }
        holder.carType.setText(myCarTypeEntity.getCarKind());
        return view;
    }

    class viewHolder {
        TextView carType;
        TextView carTypeCode;
    }
}
