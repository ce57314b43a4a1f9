/*
 * Lists banks in a ListView, one row per bank showing its name, its code and a checkbox that
 * mirrors the Bank's isIscheck flag. getView reuses rows through a ViewHolder stored in the view
 * tag. Delectlist gathers the checked banks from the same backing list that the rows display.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.Bank;

import java.util.ArrayList;
import java.util.List;

public class BankAdapter extends BaseAdapter {

    private Context context;
    private List<Bank> list;
    /**
     * Result buffer for Delectlist; the same instance is cleared and refilled on each call.
     */
    private List<Bank> mlist;

    public BankAdapter(Context context, List<Bank> list) {
        this.context = context;
        this.list = list;
        mlist = new ArrayList<>();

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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_bank, null);
            holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_bankName);
            holder.tvBankCode = (TextView) convertView.findViewById(R.id.tv_bankCode);
            holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cb_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        //记住上一次选择的状态
        if (list.get(position).isIscheck()) {
            // Both branches set the checkbox because a recycled row still carries the state of the
            // bank it showed before.
            holder.cbSelect.setChecked(true);
        } else {
            holder.cbSelect.setChecked(false);
        }

        holder.tvBankName.setText(list.get(position).getBankName());
        holder.tvBankCode.setText(list.get(position).getBankCode());

        return convertView;
    }

    /**
     * Returns the checked banks in list order; for example, flags false, true, true give the
     * second and third bank. The result is mlist itself, so a list returned earlier changes when
     * this is called again.
     */
    public List<Bank> Delectlist() {
        mlist.clear();
        for (int i = 0; i < list.size(); i++) {
            Bank bean = list.get(i);
            if (bean.isIscheck()) {
                mlist.add(bean);
            }
        }
        return mlist;
    }

    class ViewHolder {
        private TextView tvBankName, tvBankCode;
        private CheckBox cbSelect;
    }
}
