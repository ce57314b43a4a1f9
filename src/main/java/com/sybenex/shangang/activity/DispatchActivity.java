/*
 * Lets the user dispatch part or all of a transport order's remaining weight and piece count to
 * one driver and one car. The launching intent supplies the order number, the remaining totals
 * and, when a dispatch type is given, a fixed car. Otherwise tapping the car field opens the car
 * list. Driver and car choices arrive through the inner receiver, which fills both beans and their
 * labels. Confirm runs a chain of checks in order, and submitDate then posts the dispatch through
 * LoginManager. A reply with msgcode "1" broadcasts "refresh_Tragment" and closes the screen.
 */
package com.sybenex.shangang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LoginUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DispatchActivity extends BaseActivity implements View.OnClickListener {

    private RefreshPayReceiver receiver;
    /**
     * Remaining piece count from the "itemNumber" extra; it prefills the count field and is the
     * upper bound for the entered count.
     */
    String allNumber = "";
    /**
     * Remaining weight from the "itemWeught" extra; it prefills the weight field and is the upper
     * bound for the entered weight.
     */
    String allWeight = "";
    String transOrderNo = "";
    private String corpCode = "";
    private String userCode = "";
    private String dispatchType;
    private TextView tvDriver;
    private TextView tvCar;
    /**
     * Set from the intent when the car is fixed, or from the broadcast; a driver can only be
     * chosen once this is non-null.
     */
    private com.sybenex.shangang.entity.Car carbean;
    /**
     * Only the broadcast sets this, so confirm fails until a driver has been chosen.
     */
    private com.sybenex.shangang.entity.Driver driverBean;
    private String reserveCarType;
    private String carno;
    private EditText etNumber;
    private EditText etWeight;
    private LoadingDialog mLoadingDialog;
    private String carcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disoatch);
        // The selection screens report the chosen driver and car through a "disfresh" broadcast.
        // From Android 13 on, the receiver is registered as not exported; before that it asks for a
        // signature permission that only this app holds. Either way broadcasts from other apps do
        // not reach it.
        receiver = new RefreshPayReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("disfresh");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        initView();
    }

    private void initView() {
        SharedPreferences spf = getSharedPreferences("userCode", Context.MODE_PRIVATE);
        corpCode = spf.getString("corpCode", null);
        userCode = spf.getString("userCode", null);
        allNumber = this.getIntent().getStringExtra("itemNumber");
        allWeight = this.getIntent().getStringExtra("itemWeught");
        transOrderNo = this.getIntent().getStringExtra("transOrderCode");
        dispatchType = this.getIntent().getStringExtra("dispatchType");
        carno = this.getIntent().getStringExtra("dispatch_carno");
        carcode=this.getIntent().getStringExtra("dispatch_carcode");
        reserveCarType = this.getIntent().getStringExtra("reserveCarType");
        View view = findViewById(R.id.include_title);
        RelativeLayout rg_left = (RelativeLayout) view.findViewById(R.id.onclick_layout_left);
        RelativeLayout rg_right = (RelativeLayout) view.findViewById(R.id.onclick_layout_right);
        rg_right.setVisibility(View.VISIBLE);
        TextView tv = (TextView) view.findViewById(R.id.actionbar_text);
        TextView conform = (TextView) view.findViewById(R.id.track_right);
        tv.setText("调度");
        conform.setText("确定");

        tvDriver = (TextView) findViewById(R.id.tvDriver);
        tvCar = (TextView) findViewById(R.id.tvCar);
        etWeight = (EditText) findViewById(R.id.etWeight);
        etNumber = (EditText) findViewById(R.id.etNumber);
        // A non-empty dispatch type fixes the car: a bean is built from the intent's car code,
        // number and type, and the field stays unclickable. An empty type leaves the car to be
        // picked from the list.
        if(!dispatchType.isEmpty()) {
            carbean=new com.sybenex.shangang.entity.Car(carcode,carno,reserveCarType);
            tvCar.setClickable(false);
            tvCar.setText(carno);
        }else {
            tvCar.setClickable(true);
            tvCar.setOnClickListener(this);
        }
        // Prefilling with the remaining totals means an untouched form dispatches everything that
        // is left.
        etNumber.setText(allNumber);
        etWeight.setText(allWeight);
        rg_left.setOnClickListener(this);
        tvDriver.setOnClickListener(this);
        rg_right.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;
            case R.id.onclick_layout_right:
                String weight = etWeight.getText().toString().trim();
                String number = etNumber.getText().toString().trim();
                // Checks run in this order and stop at the first failure with a toast; submitDate
                // runs only when every check passes.
                if (CommonUtils.isNull(transOrderNo)) {
                    MyToastView.showToast("运输单号不能为空", this);
                    return;
                }
                if (driverBean == null) {
                    MyToastView.showToast("请选选择司机！", this);
                    return;
                }
                if (CommonUtils.isNull(driverBean.getUserCode())) {
                    MyToastView.showToast("司机code不能为空", this);
                    return;
                }
                if (carbean == null) {
                    MyToastView.showToast("请选选择车辆！", this);
                    return;
                }
                if (CommonUtils.isNull(carbean.getCarCode())) {
                    MyToastView.showToast("车Code不能为空", this);
                    return;
                }
                // The label texts are checked as well as the beans, because the receiver sets them
                // from the beans' number and name.
                if (CommonUtils.isNull(tvCar.getText().toString())) {
                    MyToastView.showToast("车牌号不能为空", this);
                    return;
                }
                if (CommonUtils.isNull(tvDriver.getText().toString())) {
                    MyToastView.showToast("请选择司机", this);
                    return;
                }
                if (CommonUtils.isNull(weight)) {
                    MyToastView.showToast("重量不能为空", this);
                    return;
                }
                if (!CommonUtils.isWeight(weight)) {
                    MyToastView.showToast("请输入正确的重量", this);
                    return;
                }
                // The text is parsed only after the format check has passed. With 10 remaining, an
                // entry of 12.5 is rejected and an entry of exactly 10 is accepted.
                if (Double.parseDouble(weight) > Double.parseDouble(allWeight)) {
                    MyToastView.showToast("输入重量大于剩余重量,请重新输入", this);
                    return;
                }
                if (CommonUtils.isNull(number)) {
                    MyToastView.showToast("件数不能为空" , this);
                    return;
                }
                // The parse only tests the format and its result is discarded. Any text Double
                // accepts passes, so "3.5" is allowed and "abc" shows the toast.
                try {
                    Double.parseDouble(number);
                } catch (NumberFormatException e) {
                    MyToastView.showToast("请输入正确的件数", this);
                    return;
                }
                // With 5 pieces remaining, an entry of 6 is rejected and 5 is accepted.
                if (Double.parseDouble(number) > Double.parseDouble(allNumber)) {
                    MyToastView.showToast("输入件数大于剩余件数,请重新输入", this);
                    return;
                }
                submitDate();
                break;
            case R.id.tvCar:
                startActivity(new Intent(this, CarListActivity.class));
                break;
            case R.id.tvDriver:
                if (carbean != null) {
                    // The chosen car goes to DriverActivity as the Serializable "carbean" extra.
                    Intent intent = new Intent(this, DriverActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("carbean", carbean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    MyToastView.showToast("请先选择车辆", this);
                }
                break;
        }
    }

    private void submitDate() {
        LoginManager loginManager = new LoginManager(DispatchActivity.this, true, "正在获取...");
        mLoadingDialog = LoginUtils.setDialog_wait(DispatchActivity.this, "14");
        // Weight and count are read again from the fields and trimmed exactly as during
        // validation, so the values sent are the ones that were checked.
        loginManager.submitCompanyOrder(userCode, transOrderNo, carbean.getCarCode(), carbean.getCarNo(), driverBean.getUserCode(), driverBean.getUserName(), etWeight.getText().toString().trim(), etNumber.getText().toString().trim(), "",
                new AsyncHttpResponseHandler(DispatchActivity.this) {
                    @Override
                    public List<DictItemBean> onSuccess(
                            int arg0, Header[] arg1, byte[] arg2) {
                        mLoadingDialog.dismiss();
                        String result = new String(arg2);

                        JSONObject json;

                        try {
                            json = new JSONObject(result);
                            String msg_code = json.getString("msgcode");
                            String msg = json.getString("msg");
                            // Only msgcode "1" counts as success. The screen then broadcasts
                            // "refresh_Tragment" so that listening screens reload, and closes. The
                            // server's msg is shown as a toast in both outcomes.
                            if ("1".equals(msg_code)) {
                                Intent intent = new Intent();
                                intent.setAction("refresh_Tragment");
                                sendBroadcast(intent);
                                finish();
                            }
                            MyToastView.showToast(msg, DispatchActivity.this);

                        } catch (JSONException e) {
                            // A reply that is not JSON or lacks msgcode or msg lands here. The
                            // toast asks the user to refresh and confirm the result instead of
                            // reporting a failure.
                            e.printStackTrace();
                            MyToastView.showToast("调度结果解析失败，请刷新后确认", DispatchActivity.this);
                        }

                        return null;
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        super.onFailure(arg0, arg1, arg2, arg3);
                        // Called on a network or HTTP failure; the toast is shown after the
                        // superclass handling.
                        MyToastView.showToast("调度失败，请检查网络或服务器", DispatchActivity.this);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mLoadingDialog.dismiss();
                    }

                });

    }

    /**
     * 注销广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    class RefreshPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both beans are replaced on every broadcast, so a car fixed from the intent can be
            // overridden here too. The labels are updated to match.
            driverBean = (com.sybenex.shangang.entity.Driver) intent.getSerializableExtra("driverbean");
            carbean = (com.sybenex.shangang.entity.Car) intent.getSerializableExtra("carbean");
            tvDriver.setText(driverBean.getUserName());
            tvCar.setText(carbean.getCarNo());
        }
    }

}
