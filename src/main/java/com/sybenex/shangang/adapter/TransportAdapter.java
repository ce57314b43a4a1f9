/*
 * Binds transport order entities to list rows and wires each row's buttons to follow-up screens or
 * server calls. Each row shows places, weights, quantities, prices and status, and opens photo
 * upload, arrival info, details, change-car or a phone dialog. For transfers, sendTransInfo
 * fetches the linked drivers and fills carNamess and a name list, then showZDDialog stores the
 * dialog's spinner and text views in fields. setNamesAdapter then installs CarNamesAdapter, whose
 * selection listener writes the chosen driver into those views and into userCode01 and toUserName,
 * which submit sends. Row expansion is kept in each TransEntity's ischeck flag, so it survives
 * view recycling.
 */
package com.sybenex.shangang.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.ArriveInfoActivity;
import com.sybenex.shangang.activity.ChangeCarActivity;
import com.sybenex.shangang.activity.MainActivity;
import com.sybenex.shangang.activity.PhotoUploadActivity;
import com.sybenex.shangang.activity.TransprtActivity;
import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.CarNamesEntity;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.TransEntity;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the transport order list; besides binding rows it keeps the state of the transfer
 * dialog in fields shared by sendTransInfo, showZDDialog, CarNamesAdapter and submit.
 */
public class TransportAdapter extends BaseAdapter {
    /**
     * Rows are read by index, and their ischeck flags are changed in place by the expand toggle.
     */
    private List<TransEntity> list;
    /**
     * Loaded from the "userCode" preferences in sendTransInfo and in the order type "1" branch of
     * getView; the phone dialog and submit read whatever value it last received.
     */
    private String userCode;
    private String userName;
    /**
     * Set by showZDDialog and read by setNamesAdapter, so the dialog must exist before the spinner
     * gets its adapter.
     */
    private Spinner transSpiner;
    /**
     * These dialog views are filled by the spinner selection listener with the chosen driver's
     * phone, car number and creation time.
     */
    private TextView transPhone;
    private TextView transCarnum;
    private TextView createTimes;
    private TextView transweight;
    private String phone;
    private String carNo;
    private String createTime;
    private String userNames;
    /**
     * Built in the same loop as the spinner's name list, so index i of the spinner refers to entry
     * i here.
     */
    private ArrayList<CarNamesEntity> carNamess;
    private String userCode_rel;
    private Context context;
    /**
     * Kept as a field so the transfer response handler in submit can close the dialog opened by
     * showZDDialog.
     */
    private AlertDialog dlg;
    /**
     * Stays null until the spinner reports a selection; submit sends it together with toUserName.
     */
    private String userCode01;
    private String toUserName;
    private boolean isopen = true;

    public TransportAdapter(Context context, ArrayList<TransEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Shown when the linkman array in the response is empty.
     */
    public void toast() {
        MyToastView.showToast("当前车辆没有关联司机", context);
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
        // Row ids are the positions themselves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup convertViews) {
        // Captured as final so every listener below acts on the entity bound at this moment.
        final TransEntity tran = list.get(position);
        final viewHolder holder;
        View view = null;
        // A new row inflates the layout and caches its views in a holder; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            holder = new viewHolder();
            view = View.inflate(context, R.layout.item_transport01, null);
            holder.transtv2 = view.findViewById(R.id.trans_tv2);//装货地
            holder.contract_no = view.findViewById(R.id.contract_no);
            holder.transtv3 = view.findViewById(R.id.trans_tv3);//卸货地
            holder.transtv4 = view.findViewById(R.id.trans_tv4);//装货时间
            holder.transtv5 = view.findViewById(R.id.trans_tv5);//物品名称
            holder.transtv6 = view.findViewById(R.id.trans_tv6);//物品重量
            holder.transtv7 = view.findViewById(R.id.trans_tv7);//物品数量
            holder.tvPrintDuration = view.findViewById(R.id.tvPrintDuration);
            holder.transtv8 = view.findViewById(R.id.trans_tv8);//物品单价
            holder.transtv9 = view.findViewById(R.id.trans_tv9);//物品总价合计
            holder.transtv10 = view.findViewById(R.id.trans_tv10);//包车
            holder.transtv11 = view.findViewById(R.id.trans_tv11);//单车
            holder.status = view.findViewById(R.id.status);//状态
            holder.warehouse_name = view.findViewById(R.id.warehouse_name);//仓库名称
            holder.tvCarNo = view.findViewById(R.id.tvCarNo);
            holder.item_transport01 = (LinearLayout) view.findViewById(R.id.item_transport01);
            holder.phones = (ImageView) view.findViewById(R.id.trans_phone);//经纪人电话
            holder.transBt = (Button) view.findViewById(R.id.item_trans_bt);
            holder.btnArrive = (Button) view.findViewById(R.id.btnArrive);
            holder.send_out = view.findViewById(R.id.send_out);//发货
            holder.trans_yuan = view.findViewById(R.id.trans_yuan);//单位 元/吨
            holder.llItemDetail = view.findViewById(R.id.llItemDetail);
            holder.llChild = view.findViewById(R.id.llChild);
            holder.ivDown = view.findViewById(R.id.ivDown);
            view.setTag(holder);
            // The tags are refreshed on both paths, so the expand toggle and the expand check
            // below read the position this view now shows, not the one it was created for.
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
        holder.tvPrintDuration.setText(tran.getPrintDuration());
        // Chooses only the label: flag "1" means a second upload. The status check further down
        // decides whether the button is visible.
        if("1".equals(tran.getSecondUploadFlag())){
            holder.send_out.setVisibility(View.VISIBLE);
            holder.send_out.setText("二次上传");
        }else{
            holder.send_out.setVisibility(View.VISIBLE);
            holder.send_out.setText("到货照片");
        }
        // Final copy so the click listener can reach the holder.
        final viewHolder finalHolder = holder;
        holder.llItemDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding sets the entity's flag, shows the up arrow and rebuilds the children.
                // Collapsing clears the flag and hides the child container.
                int tag = (int) finalHolder.llChild.getTag();
                if (!list.get(tag).ischeck()) {
                    finalHolder.ivDown.setImageResource(R.mipmap.up60);
                    list.get(tag).setIscheck(true);
                    addChildView(finalHolder, tag);
                } else {
                    list.get(tag).setIscheck(false);
                    finalHolder.llChild.setVisibility(View.GONE);
                    finalHolder.ivDown.setImageResource(R.mipmap.down60);
                }
            }
        });
        // Restores the saved expand state on each bind. addChildView rebuilds the children from
        // scratch, because a recycled row may still hold another entity's children.
        int tag = (int) holder.llChild.getTag();
        if (list.get(tag).ischeck()) {
            holder.llChild.setVisibility(View.VISIBLE);
            holder.ivDown.setImageResource(R.mipmap.up60);
            addChildView(holder, tag);
        } else {
            holder.llChild.setVisibility(View.GONE);
            holder.ivDown.setImageResource(R.mipmap.down60);
        }
        // DriverType "1" shows the change-car button only at status "2". DriverType "2" labels it
        // as transfer; its listener and enabled state are set further down.
        if ("1".equals(MyApplication.getInstance().DriverType)) {
            // 换车
            if ("2".equals(tran.getStatus())) {
                holder.transBt.setText("换车");
                holder.transBt.setVisibility(View.VISIBLE);
            } else {
                holder.transBt.setVisibility(View.GONE);
            }
            holder.transBt.setText("换车");
        } else if ("2".equals(MyApplication.getInstance().DriverType)) {
            // 转单:
            holder.transBt.setText("转单");
        }
        // Status must be numeric text here, or parseInt throws NumberFormatException. Statuses 3
        // through 8 show the upload button; for example "4" shows it, while "2" and "9" hide it.
        if (Integer.parseInt(tran.getStatus()) > 2 && Integer.parseInt(tran.getStatus()) < 9) {
            holder.send_out.setVisibility(View.VISIBLE);

        } else {
            holder.send_out.setVisibility(View.GONE);
        }
        // The arrival button appears only for status "4" or "9" and only while no arrival date is
        // recorded; once a date exists it is hidden.
        if ("4".equals(tran.getStatus()) || "9".equals(tran.getStatus())) {
            if (TextUtils.isEmpty(list.get(position).getArrivalDate())) {
                holder.btnArrive.setVisibility(View.VISIBLE);
            } else {
                holder.btnArrive.setVisibility(View.GONE);
            }

        } else {
            holder.btnArrive.setVisibility(View.GONE);
        }


        holder.send_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发货
                String flag="0";
                if("1".equals(tran.getSecondUploadFlag())){
                    flag="1";
                }else{
                    flag="0";
                }
                String transOrderDetailNo = tran.getTransOrderDetailNo();
                Intent intent = new Intent(context, PhotoUploadActivity.class);
                intent.putExtra("transOrderDetailNo", transOrderDetailNo);
                intent.putExtra("flag", flag);
                context.startActivity(intent);

            }
        });

        holder.btnArrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上传字段
                Intent intent = new Intent(context, ArriveInfoActivity.class);
                // The whole entity goes as extra "data", with "from" set to "0".
                intent.putExtra("data", tran);
                intent.putExtra("from", "0");
                context.startActivity(intent);
            }
        });

        holder.phones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before its window gets the custom layout; the views are then
                // looked up in that window.
                final AlertDialog dlg = new AlertDialog.Builder(context).create();
                dlg.show();
                Window window = dlg.getWindow();
                window.setContentView(R.layout.dialog_05);

                final TextView content_phone = (TextView) window.findViewById(R.id.content_phone);
                // The number depends on the order type. Types "0" and "2" use linkman 3's mobile.
                // For type "1", the owner's mobile is used when the order's user code differs from
                // userCode, and the original user's mobile when it matches.
                if (tran.getTransOrderType().equals("0")) {
                    if (tran.getStatus().equals("2")) {
                        content_phone.setText(tran.getLinkman3Mobile());
                    } else {
                        content_phone.setText(tran.getLinkman3Mobile());
                    }
                } else if (tran.getTransOrderType().equals("1")) {
                    if (!tran.getTransOrderUserCode().equals(userCode)) {

                        content_phone.setText(tran.getTransOrderOwnerMobile());
                    } else if (tran.getTransOrderUserCode().equals(userCode)) {
                        content_phone.setText(tran.getOriUserMobile());
                    }
                } else if (tran.getTransOrderType().equals("2")) {
                    content_phone.setText(tran.getLinkman3Mobile());
                }

                Button bt1 = (Button) window.findViewById(R.id.bt1_quxiao);
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.cancel();
                    }
                });
                Button bt2 = (Button) window.findViewById(R.id.bt2_queding);
                bt2.setOnClickListener(new View.OnClickListener() {
                    private String phones;

                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        phones = content_phone.getText().toString().trim();
                        // Tries a direct call first. If the call is refused with a
                        // SecurityException, for example because the call permission was not
                        // granted, it falls back to ACTION_DIAL, which only opens the dialer with
                        // the number filled in.
                        Intent intent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:" + phones));
                        try {
                            context.startActivity(intent);
                        } catch (SecurityException e) {
                            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones)));
                        }
                    }
                });
            }
        });

        holder.item_transport01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row opens the detail screen with the entity in a bundle under
                // "tran".
                Intent intent = new Intent(context, TransprtActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("tran", tran);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Change-car passes the order number and the current car code.
        if ("1".equals(MyApplication.getInstance().DriverType)) {
            holder.transBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChangeCarActivity.class);
                    intent.putExtra("transOrderNo", tran.getTransOrderNo());
                    intent.putExtra("oldCarCoder", tran.getCarCode());
                    context.startActivity(intent);
                }
            });
        } else if ("2".equals(MyApplication.getInstance().DriverType)) {
            // For transfer users, only type "0" orders at status "2" enable the button, which
            // starts sendTransInfo. Every other case disables it and shows a name instead. Enabled
            // state is set in each branch because a recycled button may carry the previous row's
            // state.
            if (tran.getTransOrderType().equals("0")) {
                if (tran.getStatus().equals("2")) {
                    holder.transBt.setEnabled(true);
                    holder.transBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendTransInfo(tran);
                        }
                    });
                } else {
                    holder.transBt.setText(tran.getPubUser());
                    holder.transBt.setEnabled(false);
                }
            } else if (tran.getTransOrderType().equals("1")) {
                // userCode is reloaded here so the comparison uses the stored login code.
                SharedPreferences sp = context.getSharedPreferences("userCode", Context.MODE_PRIVATE);
                userCode = sp.getString("userCode", null);
                // When the order's user code matches the stored one, the original user's name is
                // shown; otherwise the order owner's name is shown.
                if (tran.getTransOrderUserCode().equals(userCode)) {
                    holder.transBt.setText(tran.getOriUserName());
                    holder.transBt.setEnabled(false);
                } else {
                    holder.transBt.setText(tran.getTransOrderOwnerName());
                    holder.transBt.setEnabled(false);
                }

            } else if (tran.getTransOrderType().equals("2")) {
                holder.transBt.setText(tran.getCarrierName());
                holder.transBt.setEnabled(false);
            }
        }
        holder.warehouse_name.setText(tran.getWarehouseName());
        holder.tvCarNo.setText(tran.getCarNo());
        holder.transtv4.setText(tran.getLoadCarTime());//装货时间
        holder.contract_no.setText(tran.getCgZyContractNo());
        holder.transtv2.setText(tran.getPutGoodsPlace());//装货地
        holder.transtv3.setText(tran.getTargetPlace());//卸货地
        holder.transtv5.setText(tran.getItemTypeName());//物品名称
        //物品重量
        if (!"".equals(tran.getActualWeight()) && tran.getActualWeight() != null) {
            holder.transtv6.setText(tran.getActualWeight());
        } else {
            holder.transtv6.setText(tran.getItemUnitWeight());
        }
        //物品数量
        if (!"".equals(tran.getActualQuantity()) && tran.getActualQuantity() != null) {
            holder.transtv7.setText(tran.getActualQuantity());
        } else {
            holder.transtv7.setText(tran.getItemQuantity());
        }
        // Known status codes map to labels: 2 awaiting pickup, 3 awaiting loading, 4 awaiting
        // arrival, 9 completed. Any other code shows an empty label.
        if (tran.getStatus().equals("2")) {
            holder.status.setText("待取单");
        } else if (tran.getStatus().equals("3")) {
            holder.status.setText("待装货");
        } else if (tran.getStatus().equals("4")) {
            holder.status.setText("待到货");
        } else if (tran.getStatus().equals("9")) {
            holder.status.setText("已完成");
        } else {
            holder.status.setText("");
        }
        //单价
        if (tran.getItemPriceType().equals("2")) {
            holder.transtv10.setText("包车价：");
            holder.transtv8.setText(tran.getItemTotalPrice());
            holder.trans_yuan.setText("元");
        } else {
            holder.transtv10.setText("");
            holder.transtv8.setText(tran.getItemPrice());
            holder.trans_yuan.setText("元/吨");
        }

        //总价
        if (!"".equals(tran.getActualAmount()) && tran.getActualAmount() != null) {
            holder.transtv9.setText(tran.getActualAmount());
        } else {
            holder.transtv9.setText(tran.getItemTotalPrice());
        }

        return view;
    }

    /**
     * Opens a verification code dialog. Clearing FLAG_ALT_FOCUSABLE_IM and setting
     * SOFT_INPUT_STATE_ALWAYS_VISIBLE lets the soft keyboard appear for the EditText inside the
     * dialog.
     */
    protected void showWrite_outDialog(final String transOrderDetailNo, final String transOrderNo) {
        final AlertDialog dlg = new AlertDialog.Builder(context)
                .create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.write_out_dialog);
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final EditText verification_code = (EditText) window.findViewById(R.id.verification_code);
        verification_code.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the EditText's normal handling, so the
                // cursor and keyboard still work after focus is requested.
                verification_code.findFocus();//获取焦点
                verification_code.requestFocus();//取焦点
                return false;
            }
        });
        Button bt1 = (Button) (window.findViewById(R.id.bt1_quxiao));
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        Button bt2 = (Button) (window.findViewById(R.id.bt2_queding));
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = verification_code.getText().toString().trim();
                // The code is submitted only when CommonUtils.isNull rejects it; otherwise a toast
                // asks for the code.
                if (!CommonUtils.isNull(code)) {
                    submitVerfication_Code(dlg, code, transOrderDetailNo, transOrderNo);
                } else {
                    MyToastView.showToast("请输入验证码", context);
                }
            }
        });
    }

    /**
     * Sends the code with both order numbers, but only when CommonUtils.getNetworkRequest returns
     * true. On a success result it broadcasts "refresh_Tragment" so listening screens reload the
     * list; otherwise it toasts the server's message.
     */
    protected void submitVerfication_Code(final AlertDialog dialog, String code, String transOrderDetailNo, String transOrderNo) {
        if (CommonUtils.getNetworkRequest(context)) {
            LoginManager loginManager = new LoginManager(context, true, "正在获取...");
            loginManager.submitSendVerficationCode(code, transOrderDetailNo, transOrderNo, new AsyncHttpResponseHandler(context) {
                @Override
                public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = (new String(responseBody));
                    if (CommonMainParser.IsForNet(result)) {
                        MyToastView.showToast("提交成功", context);
                        //通知列表刷新
                        Intent intent = new Intent();
                        intent.setAction("refresh_Tragment");
                        context.sendBroadcast(intent);
                    } else {
                        MyToastView.showToast(CommonMainParser
                                .getServierInfosParser(result), context);
                    }
                    return null;
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                }
            });
            // The dialog closes as soon as the request is issued, without waiting for the
            // response; when the network check fails it stays open.
            dialog.cancel();
        }
    }


    /**
     * Caches one row's views so recycled rows skip findViewById.
     */
    static class viewHolder {
        TextView contract_no;
        TextView status;//状态
        ImageView phones;//经理人电话
        TextView transtv2;//装货地
        TextView transtv3;//卸货地
        TextView transtv4;//装货时间
        TextView transtv5;//物品名称
        TextView transtv6;//物品重量
        TextView transtv7;//物品数量
        TextView transtv8;//物品单价
        TextView transtv9;//物品总价
        TextView tvPrintDuration;
        TextView transtv10;//包车
        TextView transtv11;//单车
        TextView warehouse_name;//厂库
        Button transBt;//换车button
        Button btnArrive;//到达
        Button send_out;//发货
        TextView trans_yuan;//单位 元/吨
        TextView tvCarNo;
        private LinearLayout item_transport01;
        private LinearLayout llItemDetail, llChild;
        private ImageView ivDown;
    }

    /**
     * Feeds driver names into the transfer dialog's spinner. Each row bind also installs the
     * spinner's selection listener again, and every install has the same behaviour.
     */
    private class CarNamesAdapter extends BaseAdapter {
        private List<String> names;

        public CarNamesAdapter(List<String> names) {
            this.names = names;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHolder1 holder;
            View view = null;
            if (convertView == null) {
                holder = new viewHolder1();
                view = View.inflate(context, R.layout.car_names, null);
                holder.carNames = view.findViewById(R.id.carName_text);
                view.setTag(holder);
            } else {
                holder = (viewHolder1) convertView.getTag();
                view = convertView;
            }
            holder.carNames.setText(names.get(position));
            transSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // The selected position indexes both names and carNamess; both were filled
                    // from the same records in the same order in sendTransInfo.
                    toUserName = carNamess.get(position).getUserName();

                    // Only when the spinner's name matches the entity's name are the phone, car
                    // number, creation time and user code copied into the dialog and into
                    // userCode01.
                    if (names.get(position).equals(carNamess.get(position).getUserName())) {

                        createTimes.setText(carNamess.get(position).getCreateTime());
                        transPhone.setText(carNamess.get(position).getPhone());
                        transCarnum.setText(carNamess.get(position).getCarNo());
                        userCode01 = carNamess.get(position).getUserCode();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            return view;

        }
    }

    class viewHolder1 {
        TextView carNames;
    }


    /**
     * Opens the transfer dialog and stores it and its views in fields so the spinner listener and
     * submit can reach them. The weight shown is the planned unit weight, and the confirm button
     * submits the order detail number.
     */
    public void showZDDialog(TransEntity tran) {
        dlg = new AlertDialog.Builder(context)
                .create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_04);
        transSpiner = (Spinner) window.findViewById(R.id.trans_spinner);
        Button bt1 = (Button) window.findViewById(R.id.bt1_quxiao);
        final String transDetailOrderCode = tran.getTransOrderDetailNo();//获取运输单号
        //运输单号
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        Button bt2 = (Button) window.findViewById(R.id.bt2_queding);
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(transDetailOrderCode);
            }
        });
        TextView order_number = (TextView) window.findViewById(R.id.order_number);
        order_number.setText(transDetailOrderCode);
        transPhone = (TextView) window.findViewById(R.id.trans_phone);
        transCarnum = (TextView) window.findViewById(R.id.trans_carnum);
        createTimes = (TextView) window.findViewById(R.id.create_time);
        transweight = (TextView) window.findViewById(R.id.trans_weight);
        transweight.setText(tran.getItemUnitWeight());
    }

    /**
     * Sends the current user, the selected driver's code and name, the order detail number and the
     * user name. On success it closes the dialog and calls nav(2) on the context, so the context
     * must be a MainActivity or the cast throws ClassCastException.
     */
    private void submit(String transDetailOrderCode) {
        if (CommonUtils.getNetworkRequest(context)) {
            LoginManager loginManager = new LoginManager(context, true, "正在获取...");
            loginManager.getPerson(userCode, userCode01, toUserName, transDetailOrderCode, userName, new AsyncHttpResponseHandler(context) {
                @Override
                public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = (new String(responseBody));
                    if (CommonMainParser.IsForNet(result)) {
                        MyToastView.showToast("转单成功", context);
                        dlg.cancel();
                        ((MainActivity) context).nav(2);
                    } else {
                        dlg.cancel();
                        MyToastView.showToast(CommonMainParser
                                .getServierInfosParser(result), context);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Reads userCode and userName from preferences, then requests the drivers linked to this user.
     * A non-success result or a JSON error opens no dialog.
     */
    protected void sendTransInfo(TransEntity tran) {
        SharedPreferences sp = context.getSharedPreferences("userCode", Context.MODE_PRIVATE);
        userCode = sp.getString("userCode", null);
        userName = sp.getString("userName", null);
        LoginManager loginManager = new LoginManager(context, true, "正在获取...");
        loginManager.getTransDialogMessageInfo(userCode,
                new AsyncHttpResponseHandler(context) {
                    @Override
                    public List<DictItemBean> onSuccess(int statusCode,
                                                        Header[] headers, byte[] responseBody) {
                        String result = (new String(responseBody));
                        // This local list holds spinner names and hides the adapter's row list
                        // inside the handler.
                        List<String> list = new ArrayList<>();
                        // Replaced on every response so its indexes line up with the new name
                        // list.
                        carNamess = new ArrayList<>();


                        if (CommonMainParser.IsForNet(result)) {
                            try {
                                JSONObject object = new JSONObject(result);
                                JSONObject jo = object.getJSONObject("result");
                                JSONArray ja = jo.getJSONArray("linkman");
                                if (ja.length() != 0) {
                                    for (int i = 0; i < ja.length(); i++) {
                                        CarNamesEntity carNames = new CarNamesEntity();
                                        JSONObject json = ja.getJSONObject(i);
                                        phone = CommonUtils.getStringNodeValue(json, "phone");
                                        carNo = CommonUtils
                                                .getStringNodeValue(json, "carNo");
                                        createTime = CommonUtils.getStringNodeValue(json,
                                                "createTime");
                                        userNames = CommonUtils.getStringNodeValue(json,
                                                "userName");

                                        userCode_rel = CommonUtils.getStringNodeValue(json,
                                                "userCode");
                                        carNames.setUserCode(userCode_rel);
                                        carNames.setCarNo(carNo);
                                        carNames.setCreateTime(createTime);
                                        carNames.setPhone(phone);
                                        carNames.setUserName(userNames);
                                        list.add(userNames);
                                        carNamess.add(carNames);
                                    }
                                    // The dialog must be created first because setNamesAdapter
                                    // uses the transSpiner field that showZDDialog sets.
                                    showZDDialog(tran);
                                    setNamesAdapter(list);
                                } else {
                                    toast();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                        return null;
                    }
                });
    }

    protected void setNamesAdapter(List<String> list) {
        // The spinner selection listener is installed when the spinner first binds a row through
        // this adapter.
        com.sybenex.shangang.adapter.TransportAdapter.CarNamesAdapter adapter = new com.sybenex.shangang.adapter.TransportAdapter.CarNamesAdapter(list);
        transSpiner.setAdapter(adapter);
    }


    /**
     * Rebuilds the child area from the entity's other items: each item adds a bold name line, then
     * a vertical block with one line per ";"-separated part of its description. For example, a
     * description "a;b" gives two lines; trailing separators are dropped by split.
     */
    private void addChildView(viewHolder holder, int i) {
        holder.llChild.removeAllViews();
        //先判断 副产物是否为空
        if (list.get(i).getOtherItemList() != null && list.get(i).getOtherItemList().size() > 0) {
            holder.llChild.setVisibility(View.VISIBLE);
            for (int k = 0; k < list.get(i).getOtherItemList().size(); k++) {
                TextView tvItemName = new TextView(context);
                tvItemName.setPadding(20, 5, 0, 5);
                tvItemName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvItemName.setText(list.get(i).getOtherItemList().get(k).getItemName());
                LinearLayout llDesc = new LinearLayout(context);
                llDesc.setPadding(35, 0, 0, 10);
                llDesc.setOrientation(LinearLayout.VERTICAL);
                // The description must not be null or split throws NullPointerException.
                String[] itemDesc = list.get(i).getOtherItemList().get(k).getItemDesc().split(";");
                llDesc.removeAllViews();
                if (itemDesc.length > 0) {
                    for (int j = 0; j < itemDesc.length; j++) {
                        TextView tvDesc = new TextView(context);
                        tvDesc.setPadding(5, 10, 0, 5);
                        tvDesc.setText(itemDesc[j]);
                        llDesc.addView(tvDesc);
                    }
                }
                holder.llChild.addView(tvItemName);
                holder.llChild.addView(llDesc);
            }
        } else {
            // An entity with no other items keeps the child area hidden, even while its flag marks
            // it as expanded.
            holder.llChild.setVisibility(View.GONE);
        }

    }
}
