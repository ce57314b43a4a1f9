/*
 * Feeds a picker list with cars. getView reuses a row view when the list hands one back, keeping
 * its two TextViews in a ViewHolder stored as the view's tag, and fills them from the Car at that
 * position.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.Car;

import java.util.List;

/**
 * 选择车辆的列表：每行车牌号和车辆类型。行号就是 list 的下标。
 */
public class CarAdapter extends BaseAdapter {

    private Context context;
    private List<Car> list;

    public CarAdapter(Context context, List<Car> list) {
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
        // The row id is just the position, so ids change if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up only once. Later binds read them back from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_choose, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvChooseName);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tvChooseInfo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Car car = list.get(position);
        holder.tvName.setText(car.getCarNo());
        // 车辆类型：0 自有车，1 外协车，2 合作车
        if ("0".equals(car.getCarType())) {
            holder.tvInfo.setText("自有车");
        } else if ("1".equals(car.getCarType())) {
            holder.tvInfo.setText("外协车");
        } else if ("2".equals(car.getCarType())) {
            holder.tvInfo.setText("合作车");
        } else {
            // Any other type, null included, clears the text, which also wipes a label left over
            // on a recycled row.
            holder.tvInfo.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvName, tvInfo;
    }
}
