/*
 * Renders each transport record as a list row showing route, load time, status labels, price mode,
 * weights, sender and warehouse, plus an expandable panel listing the record's other goods. Rows
 * are recycled through a viewHolder kept as the row view's tag. The current position is stored as
 * a tag on the expandable views, so click handlers read the position bound at click time rather
 * than a stale one. Expansion state lives on each TransEntity through ischeck, so it survives
 * recycling and is restored on every bind by rebuilding the panel with addChildView. Buttons open
 * photo, carrier-detail or dispatch-detail screens, passing either a file URL or the entity as a
 * Serializable extra.
 */
package com.sybenex.shangang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.CarrierDetailsActivity;
import com.sybenex.shangang.activity.DispatchDetailsActivity;
import com.sybenex.shangang.activity.PhotoActivity;
import com.sybenex.shangang.entity.GoodsDetailEntity;
import com.sybenex.shangang.entity.TransEntity;
import com.sybenex.shangang.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapterTanscom extends BaseAdapter {
    /**
     * Scratch copies of the bound row's total and remaining weight, read only by the comparison in
     * getView and overwritten on each getView call.
     */
    private String itemTotalWeight;
    private String residual_weight;
    private Context context;
    private List<TransEntity> list;
    private boolean isopen;

    {
        isopen = true;
    }

    public HistoryAdapterTanscom(Context context, ArrayList<TransEntity> list) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        View Views;
        final TransEntity tran = list.get(position);
        final viewHolder holder;
        if (view == null) {
            holder = new viewHolder();
            Views = View.inflate(context, R.layout.transport_carrier, null);
            holder.from = (TextView) Views.findViewById(R.id.from);
            holder.to = (TextView) Views.findViewById(R.id.to);
            holder.time = (TextView) Views.findViewById(R.id.time);
            holder.type = (TextView) Views.findViewById(R.id.type);
            holder.status = (TextView) Views.findViewById(R.id.status);
            holder.Total_weight = (TextView) Views.findViewById(R.id.Total_weight);
            holder.Total_quantity = (TextView) Views.findViewById(R.id.Total_quantity);
            holder.Residual_weight = (TextView) Views.findViewById(R.id.Residual_weight);
            holder.Residual_quantity = (TextView) Views.findViewById(R.id.Residual_quantity);
            holder.tvTransOrder = (TextView) Views.findViewById(R.id.tvTransOrder);
            holder.text_pricetype = (TextView) Views.findViewById(R.id.text_pricetype);
            holder.measurement = (TextView) Views.findViewById(R.id.measurement);
            holder.Unit_Price = (TextView) Views.findViewById(R.id.Unit_Price);
            holder.Total_Price = (TextView) Views.findViewById(R.id.Total_Price);
            holder.item_transcom = (LinearLayout) Views.findViewById(R.id.item_transportcarrier);
            holder.Dispatch = (Button) Views.findViewById(R.id.Dispatch);
            holder.btSign = (Button) Views.findViewById(R.id.btSign);
            holder.Dispatch_detail = (Button) Views.findViewById(R.id.Dispatch_detail);
            holder.llSign = (LinearLayout) Views.findViewById(R.id.llSign);
            holder.tvGoods = (TextView) Views.findViewById(R.id.tvGoods);
            holder.tvState = (TextView) Views.findViewById(R.id.tvState);
            holder.tvAllWeight = (TextView) Views.findViewById(R.id.tvAllWeight);
            holder.tvAllNumber = (TextView) Views.findViewById(R.id.tvAllNumber);
            holder.tvOverWeight = (TextView) Views.findViewById(R.id.tvOverWeight);
            holder.tvOverNumber = (TextView) Views.findViewById(R.id.tvOverNumber);
            holder.tvPrice = (TextView) Views.findViewById(R.id.tvPrice);
            holder.tvAllmoney = (TextView) Views.findViewById(R.id.tvAllmoney);
            holder.tvSender = (TextView) Views.findViewById(R.id.tvSender);
            holder.tvGoodsType = (TextView) Views.findViewById(R.id.tvGoodsType);
            holder.tvWarehouse = (TextView) Views.findViewById(R.id.tvWarehouse);
            holder.llItemDetail = (LinearLayout) Views.findViewById(R.id.llItemDetail);
            holder.llChild = (LinearLayout) Views.findViewById(R.id.llChild);
            holder.ivDown = (ImageView) Views.findViewById(R.id.ivDown);
            Views.setTag(holder);
            holder.llItemDetail.setTag(position);
            holder.llChild.setTag(position);
            holder.ivDown.setTag(position);
        } else {
            holder = (viewHolder) view.getTag();
            holder.llItemDetail.setTag(position);
            holder.llChild.setTag(position);
            holder.ivDown.setTag(position);
            Views = view;
        }
        holder.llItemDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the llChild tag, not from the captured parameter,
                // because a recycled holder keeps this listener while its tag is reset on each
                // bind.
                int position = (int) holder.llChild.getTag();
                if (list.get(position).ischeck()) {
                    list.get(position).setIscheck(false);
                    // Collapsing hides the panel here, while expanding leaves visibility to
                    // addChildView, which hides the panel again when there are no other items.
                    holder.llChild.setVisibility(View.GONE);
                    holder.ivDown.setImageResource(R.mipmap.down60);
                } else {
                    holder.ivDown.setImageResource(R.mipmap.up60);
                    list.get(position).setIscheck(true);
                    addChildView(holder, position);
                }
            }
        });
        // Equal to position, since the llChild tag was set to it just above in both branches.
        int position1 = (int) holder.llChild.getTag();
        if (list.get(position).ischeck()) {
            holder.llChild.setVisibility(View.VISIBLE);
            holder.ivDown.setImageResource(R.mipmap.up60);
            addChildView(holder, position1);
        } else {
            holder.llChild.setVisibility(View.GONE);
            holder.ivDown.setImageResource(R.mipmap.down60);
        }
        // TextUtils.isEmpty treats null as empty, so the sign row appears only when a check-sheet
        // photo name is present.
        if (TextUtils.isEmpty(tran.getCheckSheetPhoto())) {
            holder.llSign.setVisibility(View.GONE);
        } else {
            holder.llSign.setVisibility(View.VISIBLE);
        }

        holder.btSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iv = new Intent(context, PhotoActivity.class);
                // The photo URL is the file-server base with the stored photo name appended.
                iv.putExtra("path", "http://files.example/file/" + tran.getCheckSheetPhoto());
                context.startActivity(iv);
            }
        });

        holder.from.setText(tran.getPutGoodsPlace());
        holder.to.setText(tran.getTargetPlace());
        holder.time.setText(tran.getLoadCarTime());
        holder.type.setText(tran.getItemTypeName());
        // equals is called on getStatus(), so the status must be non-null here. Codes 1, 2 and 9
        // map to effective, finished and revoked.
        if (tran.getStatus().equals("1")) {
            holder.status.setText("生效");
        }
        if (tran.getStatus().equals("2")) {
            holder.status.setText("完成");
        } else if (tran.getStatus().equals("9")) {
            holder.status.setText("撤销");
        }
        // Price type "2" is a whole-vehicle price, shown as the total price in yuan. Any other
        // value shows the unit price in yuan per ton. The value must be non-null.
        if (tran.getItemPriceType().equals("2")) {
            holder.text_pricetype.setText("包  车  价：");
            holder.Unit_Price.setText(tran.getItemTotalPrice());
            holder.measurement.setText("元");
        } else {
            holder.text_pricetype.setText("单        价：");
            holder.Unit_Price.setText(tran.getItemPrice());
            holder.measurement.setText("元/吨");
        }
        holder.Total_weight.setText(tran.getItemTotalWeight());
        itemTotalWeight = tran.getItemTotalWeight();
        holder.Total_quantity.setText(tran.getItemQuantity());
        holder.Residual_weight.setText(tran.getItemRemaindWeight());
        residual_weight = tran.getItemRemaindWeight();
        holder.Residual_quantity.setText(tran.getItemRemaindQuantity());
        holder.Total_Price.setText(tran.getItemTotalPrice());
        holder.tvTransOrder.setText(tran.getTransOrderDetailNo());
        holder.tvGoods.setText(tran.getItemName());
        // Any status other than 1 or 2, including 9 or null, is shown as voided.
        String state = "";
        if ("1".equals(tran.getStatus())) {
            state = "生效";
        } else if ("2".equals(tran.getStatus())) {
            state = "完成";
        } else {
            state = "已作废";
        }
        holder.tvState.setText(state);
        holder.tvAllWeight.setText(tran.getItemTotalWeight() + "吨");
        holder.tvAllNumber.setText(tran.getItemQuantity() + "件");
        holder.tvOverWeight.setText(tran.getItemRemaindWeight() + "吨");
        holder.tvOverNumber.setText(tran.getItemRemaindQuantity() + "件");
        holder.tvPrice.setText(tran.getItemPrice() + "元");
        holder.tvAllmoney.setText(tran.getItemTotalPrice() + "元");
        holder.tvSender.setText(tran.getPubUser());
        // Order type 1 shows grab order and 2 shows quote. Every other value, including null,
        // shows long-term contract.
        String goodOrderType = "";
        if ("1".equals(tran.getGoodsOrderType())) {
            goodOrderType = "抢单";
        } else if ("2".equals(tran.getGoodsOrderType())) {
            goodOrderType = "报价";
        } else {
            goodOrderType = "长协";
        }
        holder.tvGoodsType.setText(goodOrderType);
        holder.tvWarehouse.setText(tran.getWarehouseName());
        holder.item_transcom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iv = new Intent(context, CarrierDetailsActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("tran", tran);
                iv.putExtras(b);
                context.startActivity(iv);
            }
        });
        // Finished (2) and revoked (9) records get a non-clickable dispatch button with a matching
        // label.
        if (tran.getStatus().equals("2")) {
            holder.Dispatch.setText("已完成");
            holder.Dispatch.setClickable(false);
        } else if (tran.getStatus().equals("9")) {
            holder.Dispatch.setText("调度已撤销");
            holder.Dispatch.setClickable(false);
        }
        // Second-upload flag "2" overrides the status handling above. The button is relabelled to
        // open the second check-sheet photo and is clickable whatever the status.
        if ("2".equals(list.get(position1).getSecondUploadFlag())) {
            holder.Dispatch.setText("二次图片");
            holder.Dispatch.setClickable(true);
            holder.Dispatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent iv = new Intent(context, PhotoActivity.class);
                    iv.putExtra("path", "http://files.example/file/" + tran.getSecondCheckSheetPhoto());
                    context.startActivity(iv);
                }
            });
        } else {
            // Clearing the listener stops a recycled row from keeping the second-photo handler of
            // an earlier row. Setting a listener, even null, makes a View clickable, so
            // clickability is set afterwards to be enabled only when the status is neither 2 nor
            // 9.
            holder.Dispatch.setOnClickListener(null);
            holder.Dispatch.setClickable(!"2".equals(tran.getStatus()) && !"9".equals(tran.getStatus()));
        }
        // Dispatch details are offered only when some weight has been dispatched. For example,
        // total "30" with remaining "30" shows no dispatch, while remaining "12.5" enables
        // details. Both strings must parse as doubles, or parseDouble throws.
        if (Double.parseDouble(itemTotalWeight) != Double.parseDouble(residual_weight)) {
            holder.Dispatch_detail.setText("调度单明细");
            holder.Dispatch_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores false through save_destoryVisible before starting the detail screen,
                    // passing the record as the "tran" extra.
                    SharedPreferencesUtil.getInstanceSharedUtils().save_destoryVisible(false, context);
                    Intent iv = new Intent(context, DispatchDetailsActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("tran", tran);
                    iv.putExtras(b);
                    context.startActivity(iv);
                }
            });
        } else {
            holder.Dispatch_detail.setText("没有调度单");
            holder.Dispatch_detail.setClickable(false);
        }

        return Views;
    }

    /**
     * Clears llChild and rebuilds it from the record's other-item list. For each GoodsDetailEntity
     * it adds a bold name line followed by a vertical block with one line per ';'-separated part
     * of its description. For example, "A;B" gives two lines. A null or empty list hides the panel
     * instead. Padding values are in pixels.
     */
    private void addChildView(viewHolder holder, int position) {
        // Both the bind path and the expand click call this, so without clearing, recycled rows
        // would accumulate duplicate children.
        holder.llChild.removeAllViews();
        if (list.get(position).getOtherItemList() == null || list.get(position).getOtherItemList().size() <= 0) {
            holder.llChild.setVisibility(View.GONE);
        } else {
            holder.llChild.setVisibility(View.VISIBLE);

            for (int i = 0; i < list.get(position).getOtherItemList().size(); i++) {
                TextView textView = new TextView(context);
                textView.setPadding(20, 5, 0, 5);
                Typeface typeFace = Typeface.defaultFromStyle(Typeface.BOLD);
                textView.setTypeface(typeFace);
                textView.setText(((GoodsDetailEntity) list.get(position).getOtherItemList().get(i)).getItemName());

                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setPadding(35, 0, 0, 10);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // getItemDesc must be non-null. String.split drops trailing empty parts, so a
                // description made only of semicolons yields an empty array and no lines.
                String[] descarray = ((GoodsDetailEntity) list.get(position).getOtherItemList().get(i)).getItemDesc().split(";");
                linearLayout.removeAllViews();
                if (descarray.length > 0) {
                    for (int j = 0; j < descarray.length; j++) {
                        TextView descTextivew = new TextView(context);
                        descTextivew.setPadding(5, 10, 0, 5);
                        descTextivew.setText(descarray[j]);
                        linearLayout.addView(descTextivew);
                    }
                }

                holder.llChild.addView(textView);
                holder.llChild.addView(linearLayout);

            }
        }
    }

    /**
     * Holds the row's child views, looked up once when a row is inflated and reused for every
     * later bind of that row.
     */
    class viewHolder {
        private TextView text_pricetype;
        private Button btSign;
        private LinearLayout llSign;
        private Button Dispatch_detail;
        private LinearLayout item_transcom;
        private TextView measurement;
        private TextView from;
        private TextView to;
        private TextView time;
        private TextView type;
        private TextView status;
        private TextView Total_weight;
        private TextView Total_quantity;
        private TextView Residual_weight;
        private TextView Residual_quantity;
        private TextView Unit_Price;
        private TextView Total_Price;
        private TextView tvTransOrder;
        private Button Dispatch;
        private TextView tvGoods, tvState, tvAllWeight, tvAllNumber, tvOverWeight, tvOverNumber, tvPrice, tvAllmoney, tvSender, tvGoodsType, tvWarehouse;
        private LinearLayout llItemDetail, llChild;
        private ImageView ivDown;

    }
}
