/*
 * Backs an AutoCompleteTextView with a list that narrows as the user types. The full list stays in
 * allItems and the rows on screen come from shownItems. The Filter built in getFilter matches each
 * item's String.valueOf text against the typed text, ignoring case. publishResults then swaps
 * shownItems and tells the view.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * AutoCompleteTextView 的提示列表：列出文字里含有所输入内容的项（不只是以它开头的），
 * 例如输入"123"会提示"鲁A12345"。
 */
public class FilterAdapter<T> extends BaseAdapter implements Filterable {

    private Context context;
    private List<T> allItems;
    private List<T> shownItems;
    private Filter filter;

    public FilterAdapter(Context context, List<T> list) {
        this.context = context;
        // The caller's list itself is kept, not copied, so changes the caller makes to it are seen
        // by the next filtering.
        this.allItems = list;
        // A separate list, so every item shows before anything is typed, and replacing shownItems
        // never touches allItems.
        this.shownItems = new ArrayList<T>(list);
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public T getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, android.R.layout.simple_dropdown_item_1line, null);
        }
        ((TextView) convertView).setText(String.valueOf(shownItems.get(position)));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // A null or blank input becomes "", which every item contains, so clearing the
                    // field brings back the whole list. " ab " becomes "AB" and matches "xAbc".
                    String typed = constraint == null ? "" : constraint.toString().trim().toUpperCase();
                    List<T> matches = new ArrayList<T>();
                    for (T item : allItems) {
                        if (String.valueOf(item).toUpperCase().contains(typed)) {
                            matches.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    shownItems = (List<T>) results.values;
                    // With no matches the view is told the data is invalid rather than just
                    // changed.
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
        return filter;
    }
}
