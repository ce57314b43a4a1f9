/*
 * Turns a list of labels into a row of buttons in a RecyclerView and reports taps by label. The
 * owner passes the labels to the constructor and its GetMyData callback to setMyData. Each bind
 * sets a button's text and a click listener that hands that text to the callback.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sybenex.shangang.R;

import java.util.List;

/**
 * 一排操作按钮（装货维护、装货修改、装货照片、删除、预约、取消预约、车辆轨迹）：
 * 点击时把按钮文字交给 GetMyData.getData。
 */
public class ButtonListRecycleAdapter extends RecyclerView.Adapter<ButtonListRecycleAdapter.ViewHolder> {

    private Context context;
    private List<String> list;
    private GetMyData getMyData;

    public ButtonListRecycleAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * May be set after the adapter is attached. Taps before it is set are ignored by the null
     * check in the listener.
     */
    public void setMyData(GetMyData getMyData) {
        this.getMyData = getMyData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_button_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured per bind, so a recycled holder reports the label of the row it now shows, not
        // the one it showed before.
        final String text = list.get(position);
        holder.button.setText(text);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMyData != null) {
                    getMyData.getData(text);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero buttons.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        Button button;

        ViewHolder(View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(R.id.btnItem);
        }
    }

    public interface GetMyData {
        /**
         * Receives the button label, so two buttons with the same label cannot be told apart.
         */
        void getData(String buttonText);
    }
}
