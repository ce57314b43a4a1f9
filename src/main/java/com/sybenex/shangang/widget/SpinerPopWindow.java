/*
 * A focusable PopupWindow wrapping a ListView; the caller sets its adapter and item listener.
 * Tapping a row dismisses the popup before reporting the row's position. The window sizes itself
 * to its content and has a white background.
 */
package com.sybenex.shangang.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 下拉弹框：显示在某个控件下方的列表，点一项后关闭并通知 IOnItemSelectListener。
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private final ListView mListView;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

    public SpinerPopWindow(Context context) {
        super(context);
        mListView = new ListView(context);
        mListView.setOnItemClickListener(this);
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the list take focus and the back key close the popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setAdatper(AbstractSpinerAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Dismissed first, so the listener can open another popup or change the screen without
        // this one still showing.
        dismiss();
        if (mItemSelectListener != null) {
            // No header views are added, so pos is the index into the list last given to
            // refreshData.
            mItemSelectListener.onItemClick(pos);
        }
    }
}
