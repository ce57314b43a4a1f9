/*
 * Base adapter for the dropdown list. It holds a list of T and a selected index, and renders each
 * row as a padded TextView showing String.valueOf of the item, with the selected row shaded.
 * Subclasses only fix T. refreshData is the only way data and selection change, and it tells the
 * ListView to redraw.
 */
package com.sybenex.shangang.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉弹框（SpinerPopWindow）的列表：每行显示一项的 toString()，选中的一项高亮。
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    /**
     * 弹框里点了第 pos 项
     */
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    private final Context mContext;
    private List<T> mObjects = new ArrayList<T>();
    private int mSelectItem = 0;

    public AbstractSpinerAdapter(Context context) {
        mContext = context;
    }

    /**
     * 换上新的数据，selIndex 为选中项。
     */
    public void refreshData(List<T> objects, int selIndex) {
        // Null becomes an empty list, so getCount returns 0; any other list is kept as passed, not
        // copied here.
        mObjects = objects == null ? new ArrayList<T>() : objects;
        // selIndex is not checked; an index outside the list, such as -1, shades no row.
        mSelectItem = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView, and every row this adapter creates is
        // one.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // String.valueOf shows a null item as the text "null" instead of throwing.
        textView.setText(String.valueOf(mObjects.get(position)));
        textView.setBackgroundColor(position == mSelectItem ? Color.parseColor("#DDDDDD") : Color.WHITE);
        return textView;
    }
}
