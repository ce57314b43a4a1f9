/*
 * Feeds grab-order rows to a ListView. Each row shows the pickup place, target place, goods name,
 * weight in tons, quantity in pieces, a price and a warehouse name, plus a grab button. Rows are
 * recycled through a viewHolder kept in the view tag. Tapping the button first refreshes the
 * stored review flag through checked(). Only the value "1" opens GrapItemActivity with that row's
 * GrapEntity; any other value, including a missing one, shows the not-reviewed dialog from
 * dialog_grap.
 */
package com.sybenex.shangang.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.GrapItemActivity;
import com.sybenex.shangang.entity.GrapEntity;

import java.util.ArrayList;
import java.util.List;

public class GrabAdapter extends BaseAdapter {

    private Context context;
    private List<GrapEntity> list;
    private LayoutInflater popuWindow;
    private boolean isopen=true;
    /**
     * Filled by checked() from shared preferences right before each grab decision, so it holds the
     * stored value at tap time.
     */
    private String checked;

    public GrabAdapter(Context context, ArrayList<GrapEntity> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Fetched up front for the text fields; the click listener looks the entity up again by
        // position when the button is tapped.
        GrapEntity grapEntity = list.get(position);
        viewHolder holder;
        if (convertView==null) {
            holder=new viewHolder();
            convertView=View.inflate(context, R.layout.item_home_grab, null);
            holder.startPlace=(TextView) convertView.findViewById(R.id.tv_start_place);
            holder.endPlace=(TextView) convertView.findViewById(R.id.tv_end_place);
            holder.goodsName=(TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tvItemWeight=(TextView) convertView.findViewById(R.id.tv_weight);
            holder.itemAmount=(TextView) convertView.findViewById(R.id.tv_amount);
            holder.itemPrice =(TextView) convertView.findViewById(R.id.tv_price);
            holder.warehouseName =(TextView) convertView.findViewById(R.id.tv_warehouse_name);
            holder.btnGrab=(Button) convertView.findViewById(R.id.btn_grab);
            convertView.setTag(holder);
        }else {
            holder=(viewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind because a recycled button may now belong to
        // another row; the final position parameter ties it to the row shown now.
        holder.btnGrab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked();
                if ("1".equals(checked)) {
                    GrapEntity grapEntity = list.get(position);
                    Intent intent = new Intent(context, GrapItemActivity.class);
                    Bundle bundler=new Bundle();
                    // The entity travels as a Serializable extra under "grap", so GrapEntity has
                    // to be serializable.
                    bundler.putSerializable("grap", grapEntity);
                    intent.putExtras(bundler);
                    context.startActivity(intent);
                }else{//未审核成功
                    dialog_grap();
                }
            }
        });


        holder.startPlace.setText(grapEntity.getPutGoodsPlace());
        holder.endPlace.setText(grapEntity.getTargetPlace());
        holder.goodsName.setText(grapEntity.getItemName());
        // Weight and quantity are joined to their unit suffixes by string concatenation, so a null
        // value would show as the text null followed by the unit.
        holder.tvItemWeight.setText(grapEntity.getItemTotalWeight()+"吨");
        holder.itemAmount.setText(grapEntity.getItemQuantity()+"件");
        // Split and price type must be non-null, since equals is called on them. For split "0",
        // price type "2" shows the total price and any other type shows the unit price. For other
        // split values the price view is left empty.
        holder.itemPrice.setText("");
        if (grapEntity.getItemSplit().equals("0")) {
            if (grapEntity.getItemPriceType().equals("2")) {
                // price_text is a format string from resources, and either the total or the unit
                // price is passed as its argument.
                holder.itemPrice.setText(String.format(context.getResources().getString(R.string.price_text),grapEntity.getItemTotalPrice()));
            }else{
                holder.itemPrice.setText(String.format(context.getResources().getString(R.string.price_text),grapEntity.getItemPrice()));
            }
        }else if (grapEntity.getItemSplit().equals("1")) {
        }

        holder.warehouseName.setText(grapEntity.getWarehouseName());
        return convertView;
    }

    class viewHolder{//组件同一建在这个容器里面
        private TextView startPlace;
        private TextView endPlace;
        private TextView goodsName;
        private TextView tvItemWeight;
        private TextView itemAmount;
        private TextView itemPrice;
        private TextView warehouseName;
        private Button btnGrab;

    }

    //弹窗提示账号未通过审核
    protected void dialog_grap() {
        // The dialog is shown first so that its own layout is installed; setContentView then
        // replaces it with dialog_01. In the reverse order the alert's layout could overwrite the
        // custom one.
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();

        final Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_01);
        TextView tvContent = (TextView) window.findViewById(R.id.content_update);
        Button tvOk = (Button) window.findViewById(R.id.bt1_quxiao);
        Button tvCancel = (Button) window.findViewById(R.id.bt2_queding);
        tvContent.setText("您的账号未通过审核，请到我的车辆和我的信息页面完善用户信息");
        // Both buttons only cancel the dialog; neither one navigates anywhere.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dlg.cancel();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dlg.cancel();
            }
        });




    }

    /**
     * Reads "checked" from the private "userCode" preferences. A missing key leaves the field
     * null, which the grab click handles like any value other than "1".
     */
    public void checked(){
        SharedPreferences sp = context.getSharedPreferences("userCode", Context.MODE_PRIVATE);
        checked= sp.getString("checked", null);
    }

}
