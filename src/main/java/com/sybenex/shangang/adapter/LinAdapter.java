/*
 * Binds a list of JSON order records to `item_line` rows for a list view. `getView` reuses rows
 * through a holder kept in each row's tag and fills the text fields through `isNot`, which turns
 * null or empty strings into "". It derives a status label from `checkType` and `status`; that
 * label and the constructor's `type` decide whether the action button shows and what it reads.
 * Clicks go to optional listeners set through the setters: the phone dialog's confirm button calls
 * `CallphoneListener.call`, and the row button calls `SubmitClickListener.Submit`.
 */
package com.sybenex.shangang.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sybenex.shangang.R;

import java.util.ArrayList;
import java.util.List;

public class LinAdapter extends BaseAdapter {

    private boolean isopen = true;
    private List<JSONObject> list;
    private Context context;
    /**
     * Selects the action button's text: "" gives 确认, and any other value gives 重新上报.
     */
    private String type = "";
    private String checked;
    private LayoutInflater popuWindow;
    /**
     * Null until `setCallphoneListener` is called; while null, the phone dialog's confirm button
     * does nothing.
     */
    CallphoneListener callphoneListener;
    /**
     * Null until `setSubmitClickListener` is called; while null, the row button does nothing.
     */
    SubmitClickListener submitClickListener;


    public void setCallphoneListener(CallphoneListener callphoneListener) {
        this.callphoneListener = callphoneListener;
    }

    public void setSubmitClickListener(SubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so `getCount` and `getView` read
     * whatever that list holds at call time.
     */
    public LinAdapter(Context context, ArrayList<JSONObject> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;

    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates or reuses a row, rebinds every field from the record at `position`, and re-attaches
     * the click listeners so they capture this record rather than one from an earlier binding.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        final JSONObject grap = list.get(position);

        viewHolder holder;
        View view = null;
        // A new row looks up its child views once and caches them in a holder, so reused rows skip
        // the `findViewById` calls.
        if (convertView == null) {
            holder = new viewHolder();
            view = View.inflate(context, R.layout.item_line, null);
            holder.putGoodsPlace = (TextView) view.findViewById(R.id.grap_tv2);
            holder.targetPlace = (TextView) view.findViewById(R.id.grap_tv4);
            holder.TypeName = (TextView) view.findViewById(R.id.TypeName);
            holder.itemSplit = (ImageView) view.findViewById(R.id.itemSplit);
            holder.itemWeight = (TextView) view.findViewById(R.id.tv_Weight);
            holder.itemTotalWeight = (TextView) view.findViewById(R.id.itemTotalWeight);
            holder.itemQuantity = (TextView) view.findViewById(R.id.itemQuantity);
            holder.itemPrice = (TextView) view.findViewById(R.id.itemPrice);
            holder.itemTotalPrice = (TextView) view.findViewById(R.id.itemTotalPrice);
            holder.itemPrice1 = (TextView) view.findViewById(R.id.itemPrice1);
            holder.itemTotalPrice1 = (TextView) view.findViewById(R.id.itemTotalPrice1);
            holder.item_yuan = (TextView) view.findViewById(R.id.item_yuan);
            holder.grap_phone = (ImageView) view.findViewById(R.id.grap_image);
            holder.itemDing = (ImageView) view.findViewById(R.id.itemding);
            holder.startTime = (TextView) view.findViewById(R.id.time_start);
            holder.tv_huowuname = (TextView) view.findViewById(R.id.tv_huowuname);
            holder.tv_flowDire = (TextView) view.findViewById(R.id.tv_flowDire);
            holder.grap_tidan = (TextView) view.findViewById(R.id.grap_tidan);
            holder.llItemDetail = (LinearLayout) view.findViewById(R.id.llItemDetail);
            holder.llChild = (LinearLayout) view.findViewById(R.id.llChild);
            holder.ivDown = (ImageView) view.findViewById(R.id.ivDown);
            holder.cangku = (TextView) view.findViewById(R.id.cangku);
            holder.tvtype = (TextView) view.findViewById(R.id.tv_type);
            holder.tv_guige = (TextView) view.findViewById(R.id.tv_guige);
            holder.lin_more = (LinearLayout) view.findViewById(R.id.lin_more);

            view.setTag(holder);


            // Both branches store the current position on these views, so a recycled row's tags
            // match the record it now shows.
            holder.llItemDetail.setTag(position);
            holder.llChild.setTag(position);
            holder.ivDown.setTag(position);
        } else {
            holder = (viewHolder) convertView.getTag();
            holder.llItemDetail.setTag(position);
            holder.llChild.setTag(position);
            holder.ivDown.setTag(position);
            view = convertView;
        }

        // Anonymous listeners can only capture final locals, hence this copy of the holder.
        final viewHolder finalVHolder = holder;
        holder.ivDown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles the extra-detail block and swaps the arrow icon. Binding never sets
                // `lin_more`'s visibility, so a reused row keeps its previous expansion state.
                if (finalVHolder.lin_more.getVisibility() == View.GONE) {
                    finalVHolder.lin_more.setVisibility(View.VISIBLE);
                    finalVHolder.ivDown.setImageResource(R.mipmap.up60);
                } else {
                    finalVHolder.lin_more.setVisibility(View.GONE);
                    finalVHolder.ivDown.setImageResource(R.mipmap.down60);
                }
            }
        });


        holder.tv_huowuname.setText(isNot(grap.getString("itemName")));
        // Semicolons in the description become line breaks, so "a;b" displays on two lines.
        if (grap.get("itemDesc") != null) {
            holder.tv_guige.setText(isNot(grap.getString("itemDesc")).replace(";", "\n"));
        } else {
            holder.tv_guige.setText("");
        }


        // The flow-direction view is hidden when `flowDirection` is missing or empty.
        if (!TextUtils.isEmpty(isNot(list.get(position).getString("flowDirection")))) {
            holder.tv_flowDire.setVisibility(View.VISIBLE);
            holder.tv_flowDire.setText(isNot(list.get(position).getString("flowDirection")));
        } else {
            holder.tv_flowDire.setVisibility(View.GONE);
        }
        // Clears the status label and hides the car-number line before the checks below, so a
        // reused row does not carry an earlier record's state.
        holder.tvtype.setText("");
        view.findViewById(R.id.lin_carno).setVisibility(View.GONE);
        // A `checkType` of 1 gives 待匹配 with no car line; 2 gives 待确认 and shows `carNo`; any other
        // value leaves the label empty.
        if (grap.get("checkType") != null) {
            if (grap.getInteger("checkType") == 1) {
                holder.tvtype.setText("待匹配");
                view.findViewById(R.id.lin_carno).setVisibility(View.GONE);
            } else if (grap.getInteger("checkType") == 2) {
                holder.tvtype.setText("待确认");
                view.findViewById(R.id.lin_carno).setVisibility(View.VISIBLE);
                ((TextView) (view.findViewById(R.id.carno))).setText(isNot(grap.getString("carNo")));
            }
        }
        // This runs after the `checkType` checks, so a `status` of 3 wins. For example,
        // `checkType` 2 with `status` 3 ends as 已承运, and the action button stays hidden.
        if (grap.get("status") != null) {
            if (grap.getInteger("status") == 3) {
                holder.tvtype.setText("已承运");
                view.findViewById(R.id.lin_carno).setVisibility(View.VISIBLE);
                ((TextView) (view.findViewById(R.id.carno))).setText(isNot(grap.getString("carNo")));
            }
        }
        // When `countCorpCode` is 1, the carrier name is shown; when it is above 1, the carrier
        // line is hidden. A null, empty or other value leaves that line as the layout or an
        // earlier binding left it.
        if (grap.get("countCorpCode") != null) {
            if (!grap.getString("countCorpCode").equals("")) {
                if (grap.getIntValue("countCorpCode") == 1) {
                    view.findViewById(R.id.lin_yunying).setVisibility(View.VISIBLE);
                    ((TextView) (view.findViewById(R.id.yunying))).setText(isNot(grap.getString("carrierName")));
                } else if (grap.getInteger("countCorpCode") > 1) {
                    view.findViewById(R.id.lin_yunying).setVisibility(View.GONE);
                }
            }
        }
        // The dialog is shown before its window content is replaced with `dialog_05`, so the
        // window exists when `setContentView` is called.
        holder.grap_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final AlertDialog dlg = new AlertDialog.Builder(context).create();
                dlg.show();
                Window window = dlg.getWindow();
                window.setContentView(R.layout.dialog_05);
                final TextView content_phone = (TextView) window.findViewById(R.id.content_phone);
                content_phone.setText(grap.getString("linkmanMobile1"));
                Button bt1_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
                bt1_quxiao.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dlg.cancel();
                    }
                });
                Button bt2_queding = (Button) window.findViewById(R.id.bt2_queding);
                // Confirm does not close the dialog; it only passes the raw `linkmanMobile1`
                // value, which may be null, to the listener.
                bt2_queding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callphoneListener != null) {
                            String phone = grap.getString("linkmanMobile1");
                            callphoneListener.call(phone);
                        }
                    }
                });
            }
        });


        // The button is looked up on every binding instead of being cached when the row is
        // created.
        holder.bt = (Button) view.findViewById(R.id.bt);
        // The button and its `liii` container show only for the 待确认 label; `type` then picks
        // between the two button texts.
        if (type.equals("")) {
            if (holder.tvtype.getText().equals("待确认")) {
                holder.bt.setVisibility(View.VISIBLE);
                holder.bt.setText("确认");
                view.findViewById(R.id.liii).setVisibility(View.VISIBLE);
            } else {
                holder.bt.setVisibility(View.GONE);
                view.findViewById(R.id.liii).setVisibility(View.GONE);
            }

        } else {
            if (holder.tvtype.getText().equals("待确认")) {
                holder.bt.setVisibility(View.VISIBLE);
                holder.bt.setText("重新上报");
                view.findViewById(R.id.liii).setVisibility(View.VISIBLE);
            } else {
                holder.bt.setVisibility(View.GONE);
                view.findViewById(R.id.liii).setVisibility(View.GONE);
            }
        }

        // These values are passed without `isNot`, so a missing field arrives as null rather than
        // "".
        holder.bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitClickListener != null) {
                    submitClickListener.Submit(grap.getString("goodsOrderNo"), grap.getString("carNo"), grap.getString("driverCode"));
                }
            }
        });

        holder.TypeName.setText(isNot(grap.getString("goodsOrderNo")));
        holder.putGoodsPlace.setText(isNot(grap.getString("putGoodsPlace")));//装货地
        holder.targetPlace.setText(isNot(grap.getString("targetPlace")));//卸货地
        holder.itemTotalWeight.setText(isNot(grap.getString("itemWeight")));//重量


        // This field shows `sortNum`.
        holder.itemTotalPrice1.setText(isNot(grap.getString("sortNum")));
        // The `itemding` icon is hidden on every binding.
        holder.itemDing.setVisibility(View.GONE);
        holder.cangku.setText(isNot(grap.getString("warehouseName")));//仓库名
        holder.itemWeight.setText("重量：");
        // A `meteringType` of "2" shows the charter-price wording with 元; any other non-null value
        // shows the unit-price wording with 元/吨. A null value leaves these three views with the
        // text from any earlier binding.
        if (grap.get("meteringType") != null) {
            if (grap.getString("meteringType").equals("2")) {
                holder.itemPrice.setText("包车价：");
                holder.itemPrice1.setText(isNot(grap.getString("itemPriceType")));
                holder.item_yuan.setText("元");
            } else {
                holder.itemPrice.setText("单价：");
                holder.itemPrice1.setText(isNot(grap.getString("itemPriceType")));
                holder.item_yuan.setText("元/吨");

            }
        }

        holder.itemQuantity.setText(isNot(grap.getString("itemQuantity")));
        holder.startTime.setText(isNot(grap.getString("isSueTimeStr")));
        holder.grap_tidan.setText(isNot(grap.getString("billNo")));


        return view;
    }

    /**
     * Returns the input when it is a non-empty string and "" otherwise, so null and "" both come
     * back as "". The `instanceof` test alone already rules out null.
     */
    private String isNot(String o) {
        if (o instanceof String && o != null && !o.equals("")) {
            return o.toString();
        } else {
            return "";
        }
    }

    /**
     * Caches one inflated row's child views and is stored as that row's tag for reuse.
     */
    class viewHolder {

        private LinearLayout llItemDetail;
        private LinearLayout llChild;
        private ImageView ivDown;
        private TextView TypeName;
        private TextView putGoodsPlace;
        private TextView targetPlace;
        private TextView itemWeight;
        private TextView itemTotalWeight;
        private TextView itemQuantity;

        private TextView itemPrice;
        private TextView itemTotalPrice;
        private TextView itemPrice1;
        private TextView itemTotalPrice1;
        private TextView item_yuan;
        private ImageView grap_phone;
        private ImageView itemDing;
        private TextView startTime;
        private TextView tv_huowuname;
        private TextView tv_flowDire;
        private TextView grap_tidan;
        private ImageView itemSplit;
        private TextView cangku;

        private TextView tvtype;

        private TextView tv_guige;
        private LinearLayout lin_more;
        private LinearLayout liii;
        private Button bt;
    }

    /**
     * Receives the order number, car number and driver code exactly as read from the record; any
     * of them may be null.
     */
    public interface SubmitClickListener {
        void Submit(String goodsOrderNo, String carNo, String driverCode);
    }

    /**
     * Receives the contact number from the confirm button in the phone dialog.
     */
    public interface CallphoneListener {
        void call(String s);
    }
}
