/*
 * Records how a transport order line arrived: a piece count or a weight, plus an arrival time, and
 * submits them to the server. onCreate binds the views and reads the "from" extra. That extra
 * decides whether the "data" extra is a HistoryEntity ("1") or a TransEntity, and the order detail
 * number is taken from it. onCreate also prefills the time with the current moment. onClick checks
 * the one field that the entity's item price type requires, then sends everything through
 * LoginManager.arriveInfo. On a success code it broadcasts two refresh actions and closes the
 * screen.
 */
package com.sybenex.shangang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.HistoryEntity;
import com.sybenex.shangang.entity.TransEntity;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LoginUtils;
import com.sybenex.shangang.util.PickViewTimeCustom;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到货信息维护
 */
public class ArriveInfoActivity extends BaseActivity implements View.OnClickListener {

    TextView actionbarText;
    RelativeLayout onclickLayoutLeft;
    RelativeLayout onclickLayoutRight;
    EditText etNumber;
    EditText etWeight;
    TextView tvTime;
    TextView tvSubmit;
    /**
     * Overwritten in onCreate by the "from" extra and becomes null when that extra is absent.
     * Every comparison is written as "1".equals(from), so null falls into the TransEntity
     * branches.
     */
    private String from = "";
    /**
     * Key of the order line sent with the submission, copied in onCreate from whichever entity
     * arrived.
     */
    private String transOrderDetailNo = "";
    private PickViewTimeCustom pickViewStartTimeCustom;
    /**
     * Exactly one of data and dataHistory is set, chosen by from, and the other stays null. Any
     * code that reads them has to branch on from the same way onCreate does.
     */
    TransEntity data;
    HistoryEntity dataHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrive_info);
        ButterKnife.bind(this);
        actionbarText = (TextView) findViewById(R.id.actionbar_text);
        onclickLayoutLeft = (RelativeLayout) findViewById(R.id.onclick_layout_left);
        onclickLayoutRight = (RelativeLayout) findViewById(R.id.onclick_layout_right);
        etNumber = (EditText) findViewById(R.id.etNumber);
        etWeight = (EditText) findViewById(R.id.etWeight);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);

        // INVISIBLE, not GONE, keeps the right action-bar slot's space, so the title keeps its
        // position.
        onclickLayoutRight.setVisibility(View.INVISIBLE);
        onclickLayoutLeft.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        actionbarText.setText("到货信息维护");
        Intent intent = getIntent();
        from = intent.getStringExtra("from");

        // The cast below relies on the sender pairing from with the matching entity class. A
        // HistoryEntity sent without from "1" would throw ClassCastException in the else branch.
        if ("1".equals(from)) {//已完成运达的订单页面点击进入,否则从订单页面点击进入
            dataHistory = (HistoryEntity) intent.getSerializableExtra("data");
            transOrderDetailNo = dataHistory.getTransOrderDetailNo();
        } else {
            data = (TransEntity) intent.getSerializableExtra("data");
            transOrderDetailNo = data.getTransOrderDetailNo();
        }

        // Created once and reused for every tap on the time field.
        pickViewStartTimeCustom = new PickViewTimeCustom(this, true);
        Date date = new Date();
        // The default arrival time is the moment the screen opened, formatted as yyyy-MM-dd
        // HH:mm:ss. It is submitted as is unless tvTime's text changes before submit.
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdFormatter.format(date);
        tvTime.setText(time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;
            case R.id.tvTime:
                // tvTime is handed to the picker. Whatever text tvTime holds when submit is tapped
                // is what gets sent.
                pickViewStartTimeCustom.setCurrentOpiont(tvTime);
                break;
            case R.id.tvSubmit:
                // Only the field required by the price type is checked. Type "2" needs a count and
                // any other type needs a weight. For example, with type "2" and etNumber holding "
                // ", the trimmed text is "", so a toast appears and nothing is sent. The unchecked
                // field may be sent as "".
                if ("1".equals(from)) {
                    if ("2".equals(dataHistory.getItemPriceType())) {
                        if (etNumber.getText().toString().trim().equals("")) {
                            MyToastView.showToast("请填写到货件数",this);
                            return;
                        }
                    } else {
                        if (etWeight.getText().toString().trim().equals("")) {
                            MyToastView.showToast("请填写到货重量",this);
                            return;
                        }
                    }
                } else {
                    if ("2".equals(data.getItemPriceType())) {
                        if (etNumber.getText().toString().trim().equals("")) {
                            MyToastView.showToast("请填写到货件数",this);
                            return;
                        }
                    } else {
                        if (etWeight.getText().toString().trim().equals("")) {
                            MyToastView.showToast("请填写到货重量",this);
                            return;
                        }
                    }
                }

                // When getNetworkRequest returns false, the tap does nothing further in this
                // method.
                if (CommonUtils.getNetworkRequest(this)) {
                    // The dialog is dismissed on success, on failure and again in onFinish, so it
                    // closes whichever way the request ends.
                    final LoadingDialog mLoadingDialog = LoginUtils.setDialog_wait(ArriveInfoActivity.this, "10");
                    // Count, weight and time are all sent trimmed, whichever one was validated.
                    new LoginManager(this, true, "正在提交...").arriveInfo(transOrderDetailNo, etNumber.getText().toString().trim(), etWeight.getText().toString().trim(), tvTime.getText().toString().trim(), new AsyncHttpResponseHandler() {
                        @Override
                        public List<DictItemBean> onSuccess(int i, Header[] headers, byte[] bytes) {

                            try {
                                mLoadingDialog.dismiss();
                                // The body is decoded with the platform default charset before
                                // being parsed as a JSON object.
                                String str = new String(bytes);
                                JSONObject jsonObject = new JSONObject(str);
                                // The server's msg is shown on every parsed response, but only
                                // msgcode "1" counts as success.
                                MyToastView.showToast(jsonObject.getString("msg"),ArriveInfoActivity.this);
                                if ("1".equals(jsonObject.getString("msgcode"))) {
                                    Intent intent = new Intent();
                                    // These action strings must match the receivers' registered
                                    // actions exactly, or the order lists on other screens are not
                                    // refreshed.
                                    intent.setAction("refresh_Tragment");
                                    sendBroadcast(intent);

                                    Intent intent2 = new Intent();
                                    intent2.setAction("refresh_History");
                                    sendBroadcast(intent2);

                                    // The screen closes only on success. On any other msgcode the
                                    // user stays and can correct the input and resubmit.
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The callback's List return type has no use here, so null is
                            // returned.
                            return null;
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            super.onFailure(i, headers, bytes, throwable);
                            mLoadingDialog.dismiss();
                            // The raw response body is shown as the message, decoded the same way
                            // as on success.
                            MyToastView.showToast(new String(bytes),ArriveInfoActivity.this);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            mLoadingDialog.dismiss();
                        }
                    });
                }
                break;
        }
    }
}
