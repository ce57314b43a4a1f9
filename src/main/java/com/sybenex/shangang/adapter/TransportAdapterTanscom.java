/*
 * Backs a list view of transport order rows, one TransEntity per row, and holds the state for
 * popup pickers of drivers and cars. getView inflates or reuses a row, caches its views in a
 * viewHolder kept in the row's tag, and fills them from the entity at that position. The expanded
 * or collapsed state of a row's goods section is kept in the entity's ischeck flag, so each rebind
 * can restore it, and addChildView rebuilds that section. Row buttons open the carrier details,
 * dispatch and dispatch details screens, passing either the whole entity or selected fields.
 * onItemClick and setHero read the shared flag_click field to decide whether a popup pick applies
 * to the driver lists or the car lists.
 */
package com.sybenex.shangang.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.CarrierDetailsActivity;
import com.sybenex.shangang.activity.DispatchActivity;
import com.sybenex.shangang.activity.DispatchDetailsActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.Car;
import com.sybenex.shangang.entity.Driver;
import com.sybenex.shangang.entity.GoodsDetailEntity;
import com.sybenex.shangang.entity.TransEntity;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.SharedPreferencesUtil;
import com.sybenex.shangang.widget.AbstractSpinerAdapter;
import com.sybenex.shangang.widget.CustemObject;
import com.sybenex.shangang.widget.CustemSpinerAdapter;
import com.sybenex.shangang.widget.DriverObject;
import com.sybenex.shangang.widget.DriverSpinerAdapter;
import com.sybenex.shangang.widget.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the spinner adapters' item listener so the popup windows built here report picks back
 * through onItemClick.
 */
public class TransportAdapterTanscom extends BaseAdapter implements AbstractSpinerAdapter.IOnItemSelectListener {

    private CustemSpinerAdapter mAdapter;
    private DriverSpinerAdapter driverSpinerAdapter;
    private SpinerPopWindow mSpinerPopWindow;
    private SpinerPopWindow driverSpinerPopWindow;
    private Context context;
    /**
     * The caller's list itself, not a copy, so ischeck changes made on click stay in the entities
     * the caller holds.
     */
    private List<TransEntity> list;
    private String driverName ;
    private String carNo;
    private String phone;
    private String driverCode;
    private String driverType;
    private String carCode;
    private String quantity;
    private EditText trans_weight;
    private EditText trans_carnum;
    private String weight;
    private String carWight;
    private TextView tv_driver;
    private TextView driver_phone;
    private TextView order_number;
    private LoadingDialog mLoadingDialog;
    private AutoCompleteTextView tvDriver;
    private String[] carDatas;
    private String[] driversDatas;
    private String userCode;
    private String corpCode;
    private String driverCode_select;
    private String driverName_select;
    private String carCode_select;
    private String transOrderCode;
    private String itemDriverType;
    private String carNo_select;
    
    private ArrayList<DriverObject> driverList;
    private ArrayList<Driver> drivers;
    private ArrayList<CustemObject> carList;
    private ArrayList<CustemObject> selectedCars;
    private ArrayList<Car> carsList;
    private ArrayList<Car> cars;
    /**
     * Mode switch for picks. When it is 1, onItemClick and setHero take the pick from the driver
     * lists, and any other value takes it from cars. showSpinWindow_driver sets it to 2 once its
     * popup is shown.
     */
    private int flag_click = 0;
    private LinearLayout carSpiner, driverSpiner;
    /**
     * These two fields are overwritten with the current row's values on each getView call and read
     * later in that same call for the detail button, so they only hold the row bound most
     * recently.
     */
    private String residual_weight;
    private String itemTotalWeight;
    private String itemRemainWeight;
    private String itemRemainQuantity;
    /**
     * Reads corpCode and userCode from the private "userCode" preferences file. Either field is
     * null when its key has never been saved.
     */
    public TransportAdapterTanscom(Context context, ArrayList<TransEntity> list2) {
        this.context = context;
        this.list = list2;
        SharedPreferences sp = context.getSharedPreferences("userCode", Context.MODE_PRIVATE);
        corpCode = sp.getString("corpCode", null);
        userCode = sp.getString("userCode", null);
        
    }

    @Override
    public int getCount() {
        // The row count follows the list directly, so the list must not be null.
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
        viewHolder holder;
        final TransEntity tran = list.get(position);

        // A row is inflated only when no recycled view is given. Its holder is stored in the tag
        // so later binds skip the findViewById lookups.
        if (convertView == null) {
            holder = new viewHolder();

            convertView = View.inflate(context, R.layout.transport_carrier,
                    null);
            holder.from = (TextView) convertView.findViewById(R.id.from);
            holder.to = (TextView) convertView.findViewById(R.id.to);
            holder.tvTransOrder = (TextView) convertView
                    .findViewById(R.id.tvTransOrder);
            holder.contract_no = (TextView) convertView
                    .findViewById(R.id.contract_no);

            holder.tvCarNo = (TextView) convertView.findViewById(R.id.tvCarNo);
            holder.tvDriverName = (TextView) convertView
                    .findViewById(R.id.tvDriverName);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
            holder.tvOutTime = (TextView) convertView
                    .findViewById(R.id.tvOutTime);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            // This label is the same for every row, so it is set only once, at inflation.
            holder.tvTime.setText("调度日期：");
            holder.item_transcom = (LinearLayout) convertView
                    .findViewById(R.id.item_transportcarrier);
            holder.Dispatch = (Button) convertView.findViewById(R.id.Dispatch);
            holder.Dispatch_detail = (Button) convertView
                    .findViewById(R.id.Dispatch_detail);
            holder.warehouseName = (TextView) convertView
                    .findViewById(R.id.warehouseName);
            holder.tvGoods = (TextView) convertView.findViewById(R.id.tvGoods);
            holder.tvState = (TextView) convertView.findViewById(R.id.tvState);
            holder.tvAllWeight = (TextView) convertView
                    .findViewById(R.id.tvAllWeight);
            holder.tvAllNumber = (TextView) convertView
                    .findViewById(R.id.tvAllNumber);
            holder.tvOverWeight = (TextView) convertView
                    .findViewById(R.id.tvOverWeight);
            holder.tvOverNumber = (TextView) convertView
                    .findViewById(R.id.tvOverNumber);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.tvAllmoney = (TextView) convertView
                    .findViewById(R.id.tvAllmoney);

            holder.tvSender = (TextView) convertView
                    .findViewById(R.id.tvSender);
            holder.tvGoodsType = (TextView) convertView
                    .findViewById(R.id.tvGoodsType);
            holder.tvWarehouse = (TextView) convertView
                    .findViewById(R.id.tvWarehouse);

            holder.llItemDetail = (LinearLayout) convertView
                    .findViewById(R.id.llItemDetail);
            holder.llSign = (LinearLayout) convertView
                    .findViewById(R.id.llSign);
            holder.llChild = (LinearLayout) convertView
                    .findViewById(R.id.llChild);
            holder.ivDown = (ImageView) convertView.findViewById(R.id.ivDown);
            convertView.setTag(holder);

            // The position tags are written on both paths because a recycled view still carries
            // the previous row's position. The click listener reads the llChild tag at click time
            // rather than a captured position.
            holder.llItemDetail.setTag(position);
            holder.llChild.setTag(position);
            holder.ivDown.setTag(position);
        } else {
            holder = (viewHolder) convertView.getTag();
            holder.llItemDetail.setTag(position);
            holder.llChild.setTag(position);
            holder.ivDown.setTag(position);
        }
        // The sign section is hidden on every bind, whatever the row's state.
        holder.llSign.setVisibility(View.GONE);
        holder.from.setText(tran.getPutGoodsPlace());
        holder.to.setText(tran.getTargetPlace());
        holder.tvTransOrder.setText(tran.getTransOrderDetailNo());
        holder.tvCarNo.setText(tran.getCarNo());
        holder.tvDriverName.setText(tran.getDriverName());
        holder.tvPhone.setText(tran.getPhone());
        holder.tvOutTime.setText(tran.getOutTime());
        holder.tvGoods.setText(tran.getItemName());
        holder.contract_no.setText(tran.getCgZyContractNo());

        final viewHolder finalHolder = holder;
        // Toggles the goods section. Expanding sets ischeck and builds the children, and
        // collapsing clears ischeck and hides llChild. Because the flag lives on the entity, the
        // choice survives scrolling and view reuse.
        holder.llItemDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int position = (int) finalHolder.llChild.getTag();
                if (!list.get(position).ischeck()) {
                    finalHolder.ivDown.setImageResource(R.mipmap.up60);
                    list.get(position).setIscheck(true);
                    int viewtag = position;
                    addChildView(finalHolder, viewtag);
                } else {
                    list.get(position).setIscheck(false);
                    finalHolder.llChild.setVisibility(View.GONE);
                    finalHolder.ivDown.setImageResource(R.mipmap.down60);
                }
            }
        });
        // Re-applies the stored expansion state on every bind. Without this, a recycled view would
        // still show the previous row's goods section or arrow.
        int tag = (int) holder.llChild.getTag();
        if (list.get(tag).ischeck()) {
            holder.llChild.setVisibility(View.VISIBLE);
            holder.ivDown.setImageResource(R.mipmap.up60);
            addChildView(holder, tag);
        } else {
            holder.llChild.setVisibility(View.GONE);
            holder.ivDown.setImageResource(R.mipmap.down60);
        }



        // Maps the status code to a label: "1" and "2" each have their own label, and anything
        // else, null included, gets the third. For example, status "9" shows the third label, yet
        // the dispatch logic below still treats "9" as dispatchable.
        String status = "";
        if ("1".equals(tran.getStatus())) {
            status = "生效";
        } else if ("2".equals(tran.getStatus())) {
            status = "完成";
        } else {
            status = "已作废";
        }
        holder.tvState.setText(status);

        // Amounts are shown as their raw strings with a unit suffix appended, with no number
        // formatting or rounding.
        holder.tvAllWeight.setText(tran.getItemTotalWeight() + "吨");

        holder.tvAllNumber.setText(tran.getItemQuantity() + "件");

        holder.tvOverWeight.setText(tran.getItemRemaindWeight() + "吨");

        holder.tvOverNumber.setText(tran.getItemRemaindQuantity() + "件");

        holder.tvPrice.setText(tran.getItemPrice() + "元");

        holder.tvAllmoney.setText(tran.getItemTotalPrice() + "元");

        holder.tvSender.setText(tran.getPubUser());
        String goodsOrderType = "";
        // Maps goods order types "1", "2" and "3" to labels. Any other value leaves the text
        // empty.
        if ("1".equals(tran.getGoodsOrderType())) {
            goodsOrderType = "抢单";
        } else if ("2".equals(tran.getGoodsOrderType())) {
            goodsOrderType = "报价";
        } else if ("3".equals(tran.getGoodsOrderType())) {
            goodsOrderType = "长协";
        }
        holder.tvGoodsType.setText(goodsOrderType);
        holder.tvWarehouse.setText(tran.getWarehouseName());
        // These shared fields are set here, per row, and read by the detail button logic further
        // down in this call.
        residual_weight = tran.getItemRemaindWeight();
        itemTotalWeight = tran.getItemTotalWeight();

        // Tapping the row opens CarrierDetailsActivity with the whole entity in the "tran" extra,
        // which relies on TransEntity being Serializable.
        holder.item_transcom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context,
                        CarrierDetailsActivity.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("tran", tran);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // The dispatch button is reset to its layout label first, since a recycled view keeps its
        // old label and listener. Rows with status "1" or "9" may still be dispatched.
        holder.Dispatch.setText("调度");
        holder.Dispatch.setOnClickListener(null);
        // Dispatch is offered only for status "1" or "9" when both the remaining weight and the
        // remaining quantity are present and parse above zero. For example, a weight of "12.5"
        // with a quantity of "0" shows the finished label and turns off clicking. Text that is not
        // numeric makes Double.parseDouble throw NumberFormatException out of getView.
        if ("1".equals(tran.getStatus()) || "9".equals(tran.getStatus())) {
            if (tran.getStatus().isEmpty()) {

            } else if (!(CommonUtils.isNull(tran.getItemRemaindWeight()))
                    && !(CommonUtils.isNull(tran.getItemRemaindQuantity()))) {
                if (Double.parseDouble(tran.getItemRemaindWeight()) > 0
                        && Double.parseDouble(tran.getItemRemaindQuantity()) > 0) {

                    holder.Dispatch.setText("调度");
                    // 跳转调度界面
                    holder.Dispatch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the remaining quantity and weight, the order detail number and
                            // the reserve car fields under the keys written here. The remaining
                            // values are read again from the entity at click time.
                            Intent intent = new Intent(context,
                                    DispatchActivity.class);
                            intent.putExtra("itemNumber",
                                    tran.getItemRemaindQuantity());
                            intent.putExtra("itemWeught",
                                    tran.getItemRemaindWeight());
                            intent.putExtra("transOrderCode",
                                    tran.getTransOrderDetailNo());
                            intent.putExtra("dispatchType",
                                    tran.getDispatch_type());
                            intent.putExtra("dispatch_carno",
                                    tran.getReserve_car_no());
                            intent.putExtra("dispatch_carcode",
                                    tran.getReserve_car_code());
                            intent.putExtra("reserveCarType",
                                    tran.getReserveCarType());
                            intent.putExtra("billStatus", tran.getBillStatus());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    holder.Dispatch.setText("调度已完成");
                    holder.Dispatch.setClickable(false);
                }
            }
        } else if ("2".equals(tran.getStatus())) {
            // Status "2" always shows the finished label. Any other status outside "1", "9" and
            // "2" keeps the reset label with no listener.
            holder.Dispatch.setText("调度已完成");
            holder.Dispatch.setClickable(false);
        }

        // Reset in the same way as the dispatch button, because recycled views keep their old
        // label and listener.
        holder.Dispatch_detail.setText("调度单明细");
        holder.Dispatch_detail.setOnClickListener(null);
        // Details are offered only when the total and remaining weights are both present and
        // numerically differ, meaning some weight has already been dispatched. For example, total
        // "30" with remaining "18" opens the details, while "30" and "30.0" compare equal and show
        // the no-dispatch label.
        if (!(CommonUtils.isNull(itemTotalWeight))
                && !(CommonUtils.isNull(residual_weight))) {
            if (Double.parseDouble(itemTotalWeight) != Double
                    .parseDouble(residual_weight)) {
                holder.Dispatch_detail.setText("调度单明细");
                holder.Dispatch_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores true through save_destoryVisible before starting
                        // DispatchDetailsActivity with the entity in the "tran" extra.
                        SharedPreferencesUtil.getInstanceSharedUtils()
                                .save_destoryVisible(true, context);
                        Intent intent = new Intent(context,
                                DispatchDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("tran", tran);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.Dispatch_detail.setText("没有调度单");
                holder.Dispatch_detail.setClickable(false);
            }
        }
        return convertView;
    }

    /**
     * Rebuilds a row's goods section from getOtherItemList. Each entry is cast to
     * GoodsDetailEntity and becomes a bold name line followed by a vertical block with one line
     * per ";"-separated part of its description. For example, "a;b;c" gives three lines, "a;b;"
     * gives two because split drops trailing empty parts, and "" gives one empty line. A null
     * description throws from split. A null or empty list hides llChild instead.
     */
    private void addChildView(viewHolder finalHolder, int tag) {
        // Clearing first is required because expanded rows call this on every bind. Without it,
        // the children would pile up each time the row scrolls back into view.
        finalHolder.llChild.removeAllViews();
        if (list.get(tag).getOtherItemList() != null
                && list.get(tag).getOtherItemList().size() > 0) {
            finalHolder.llChild.setVisibility(View.VISIBLE);

            for (int i = 0; i < list.get(tag).getOtherItemList().size(); i++) {
                TextView textView = new TextView(context);
                textView.setPadding(20, 5, 0, 5);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setText(((GoodsDetailEntity) list.get(tag).getOtherItemList().get(i))
                        .getItemName());

                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setPadding(35, 0, 0, 10);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                String itemDesc = ((GoodsDetailEntity) list.get(tag).getOtherItemList().get(i))
                        .getItemDesc();
                String[] ss = itemDesc.split(";");

                linearLayout.removeAllViews();
                if (ss.length > 0) {
                    for (int j = 0; j < ss.length; j++) {
                        TextView itemDescTextView = new TextView(context);
                        itemDescTextView.setPadding(5, 10, 0, 5);
                        itemDescTextView.setText(ss[j]);
                        linearLayout.addView(itemDescTextView);
                    }
                }
                finalHolder.llChild.addView(textView);
                finalHolder.llChild.addView(linearLayout);

            }

        } else {
            finalHolder.llChild.setVisibility(View.GONE);
        }
    }

    protected static final String TAG = null;

    /**
     * Holds one inflated row's views so that binding can skip repeated lookups. It is stored in
     * the row view's tag.
     */
    class viewHolder {
        private TextView from;
        private TextView to;

        private TextView tvCarNo;
        private TextView tvDriverName;
        private TextView tvPhone;
        private TextView tvOutTime;
        private TextView tvTime;
        private TextView tvTransOrder;
        private TextView contract_no;
        private LinearLayout item_transcom;
        private TextView warehouseName;
        private TextView tvGoods;
        private TextView tvWarehouse;
        private TextView tvGoodsType;
        private TextView tvState;
        private TextView tvAllWeight;
        private TextView tvAllNumber;
        private TextView tvOverWeight;
        private TextView tvOverNumber;
        private TextView tvPrice;
        private TextView tvAllmoney;
        private TextView tvSender;
        private Button Dispatch;
        private Button Dispatch_detail;
        private LinearLayout llSign;

        private LinearLayout llItemDetail;
        private LinearLayout llChild;
        private ImageView ivDown;
    }

    public void toast_choice() {
        MyToastView.showToast("请先选择司机", context);
    }

    /**
     * Shows a dialog whose text is the result of CommonMainParser.getServierInfosParser applied to
     * the given content. The dialog is shown before its window content is replaced, so the
     * AlertDialog's own layout, which it installs on show, does not override dialog_01.
     */
    private void dialog_tanscom(String content) {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_01);
        TextView content_update = (TextView) window
                .findViewById(R.id.content_update);
        content_update.setText(CommonMainParser.getServierInfosParser(content));

        // 两个按钮都只关闭对话框
        Button bt1_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
        bt1_quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        Button bt2_queding = (Button) window.findViewById(R.id.bt2_queding);
        bt2_queding.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    public static final int HANDLER_SHOWKEYBOARD = 1;
    /**
     * A message with what equal to HANDLER_SHOWKEYBOARD runs showKeyboard on the looper of the
     * thread that built this adapter, because the Handler is created with no looper argument.
     * Other messages are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_SHOWKEYBOARD:
                showKeyboard();
                break;
            default:
                break;
            }
        };
    };

    /**
     * Works on the trans_weight field and does nothing while it is null. The view must be
     * focusable in touch mode and hold focus before showSoftInput can attach the input method to
     * it.
     */
    public void showKeyboard() {
        if (trans_weight != null) {
            // 设置可获得焦点
            trans_weight.setFocusable(true);
            trans_weight.setFocusableInTouchMode(true);
            // 请求获得焦点
            trans_weight.requestFocus();
            // 调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) trans_weight
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(trans_weight, 0);
        }
    }

    /**
     * Does the same as the method above for any given EditText, and does nothing for null.
     */
    public void showKeyboard(EditText editText) {
        if (editText != null) {
            // 设置可获得焦点
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            // 请求获得焦点
            editText.requestFocus();
            // 调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) editText
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }

    /**
     * Creates the driver popup, fills its adapter with carList and 0, and registers this adapter
     * as its listener, so picks arrive in onItemClick.
     */
    protected void setUpDataDriverAdapter() {

        driverSpinerAdapter = new DriverSpinerAdapter(context);
        driverSpinerAdapter.refreshData(carList, 0);

        driverSpinerPopWindow = new SpinerPopWindow(context);
        driverSpinerPopWindow.setAdatper(driverSpinerAdapter);

        driverSpinerPopWindow.setItemListener(this);
    }

    /**
     * Applies pick pos to the selection fields. When flag_click is 1, it sets the driver code and
     * name from drivers and writes that DriverObject and the driver's phone to the views.
     * Otherwise it sets the car code and number from cars and writes the car number to tv_driver.
     * Both branches check the index against cars.size().
     */
    private void setHero(int pos) {
        if (pos >= 0 && pos <= cars.size()) {

            if (flag_click == 1) {
                DriverObject value = driverList.get(pos);
                driverCode_select = drivers.get(pos).getDriverCode();
                driverName_select = drivers.get(pos).getDriverName();
                tvDriver.setText(value.toString());
                driver_phone.setText(drivers.get(pos).getDriverPhone());
            }

            else {
                Car car = cars.get(pos);
                carCode_select = cars.get(pos).getCarCode();
                carNo_select = cars.get(pos).getCarNo();
                tv_driver.setText(carNo_select);
            }
        }
    }

    /**
     * Opens the popup only when tvDriver has text that is not blank, driverCode_select is not "",
     * and driverName_select is not null. Otherwise it shows the choose-a-driver toast. The popup
     * takes the width of tv_driver and drops below it, and flag_click then becomes 2, so the next
     * pick goes down the car path.
     */
    private void showSpinWindow_driver() {
        if (tvDriver.getText().toString().trim().equals("")
                || "".equals(driverCode_select) || driverName_select == null) {

            toast_choice();
            return;
        }
        driverSpinerPopWindow.setWidth(tv_driver.getWidth());
        driverSpinerPopWindow.showAsDropDown(tv_driver);
        flag_click = 2;
    }
    
    @Override
    public void onItemClick(int pos) {
        if (flag_click == 1 ) {
            driverCode_select = drivers.get(pos).getUserCode();
            itemDriverType = drivers.get(pos).getUserType();
            
            getCarDriver(carCode_select, itemDriverType);
            driverCode_select = "";
            driverName_select = "";
            tv_driver.setText("");
        }
        setHero(pos);
    }

    protected void getCarDriver(String carCode, String driverType) {
    }
}
