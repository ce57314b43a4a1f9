/*
 * The page shows the chosen goods order and car as text rows and fills in goodsOrderNo and carCode
 * as the user picks them. A tap on a row starts a request whose ListHandler turns the JSON
 * "result" array into name/code pairs and opens a bottom sheet with them. The pick in that sheet
 * writes both the row's text and the matching code field. The submit button checks that both codes
 * are set before it sends the report. Each request stores its wait dialog in mLoadingDialog, and
 * the handler's onFinish dismisses it.
 */
package com.sybenex.shangang.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.DictItemAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LoginUtils;
import com.sybenex.shangang.util.ScreenSizeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排号页的补录弹框（上报车辆）。
 * type "1"：补录，先选货源单（客户及运输单），再选车辆；
 * type "2"：重新上报，货源单为传入的 goodsOrderNo，只选车辆。
 * 提交 driverNewFlowReport（userCode、goodsOrderNo、carCode）。
 */
public class DialogUploadActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvGoodsOrder;
    private TextView tvCar;
    private Button btnCancel;
    private Button btnSubmit;
    /**
     * Fields start as empty strings so the submit checks see "not chosen" before any pick.
     */
    private String type = "";
    private String userCode = "";
    private String goodsOrderNo = "";
    private String carCode = "";
    private LoadingDialog mLoadingDialog;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_upload);
        SharedPreferences sp = getSharedPreferences("userCode", MODE_PRIVATE);
        // Read from the session preferences; it is null when the key is missing and is sent as is.
        userCode = sp.getString("userCode", null);
        type = getIntent().getStringExtra("type");
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvGoodsOrder = (TextView) findViewById(R.id.tvGoodsOrder);
        tvCar = (TextView) findViewById(R.id.tvCar);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        // Only the exact value "2" selects re-report mode; a missing or any other type behaves as
        // "1".
        if ("2".equals(type)) {
            tvTitle.setText("重新上报");
            goodsOrderNo = CommonUtils.ifNull(getIntent().getStringExtra("goodsOrderNo"));
            // In this mode the goods-order row gets no click listener, so the passed order cannot
            // be changed.
            tvGoodsOrder.setText(goodsOrderNo);
        } else {
            tvTitle.setText("补录");
            // Only here can the goods order be picked from the list.
            tvGoodsOrder.setOnClickListener(this);
        }
        tvCar.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvGoodsOrder:
                getGoodsOrders();
                break;
            case R.id.tvCar:
                getCars();
                break;
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnSubmit:
                // Checked in this order, so with nothing chosen only the goods-order toast
                // appears.
                if (CommonUtils.isNull(goodsOrderNo)) {
                    MyToastView.showToast("请选择货源单", this);
                    return;
                }
                if (CommonUtils.isNull(carCode)) {
                    MyToastView.showToast("请选择车辆", this);
                    return;
                }
                submit();
                break;
        }
    }

    /**
     * 司机的客户及运输单
     */
    private void getGoodsOrders() {
        if (CommonUtils.getNetworkRequest(this)) {
            mLoadingDialog = LoginUtils.setDialog_wait(this, "10");
            // Rows show corpName and goodsOrderNo, and a pick stores goodsOrderNo; for example
            // corp "A" and order "G1" show as "A  G1".
            new LoginManager(this, true, "正在获取...").corpByDriverUserCode(userCode,
                    new ListHandler(tvGoodsOrder, "goodsOrderNo", "没有可补录的货源单", "corpName", "goodsOrderNo"));
        }
    }

    /**
     * 司机可用的车辆
     */
    private void getCars() {
        if (CommonUtils.getNetworkRequest(this)) {
            mLoadingDialog = LoginUtils.setDialog_wait(this, "1");
            // Rows show only carNo, and a pick stores carCode in the car field.
            new LoginManager(this, true, "正在获取...").carByDriverUserCode(userCode,
                    new ListHandler(tvCar, "carCode", "您没有可用的车辆", "carNo"));
        }
    }

    /**
     * 把 result 数组列进底部选择框：每行显示 nameKeys 的值，选中后取 codeKey 的值。
     */
    private class ListHandler extends AsyncHttpResponseHandler {
        /**
         * The row whose text is set on a pick; showBottomDialog also uses it to decide which code
         * field to fill.
         */
        private final TextView target;
        private final String codeKey;
        private final String emptyMsg;
        /**
         * Keys whose values are joined to form the row label, in the given order.
         */
        private final String[] nameKeys;

        ListHandler(TextView target, String codeKey, String emptyMsg, String... nameKeys) {
            super(DialogUploadActivity.this);
            this.target = target;
            this.codeKey = codeKey;
            this.emptyMsg = emptyMsg;
            this.nameKeys = nameKeys;
        }

        @Override
        public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String body = new String(responseBody);
            // A server error shows its message and opens no sheet.
            if (!CommonMainParser.IsForNet(body)) {
                MyToastView.showToast(CommonMainParser.getServierInfosParser(body), DialogUploadActivity.this);
                return null;
            }
            List<DictItemBean> list = new ArrayList<DictItemBean>();
            try {
                // Expects "result" to be the array itself, not an object that holds one.
                JSONArray result = new JSONObject(body).getJSONArray("result");
                for (int i = 0; i < result.length(); i++) {
                    JSONObject row = result.getJSONObject(i);
                    StringBuilder name = new StringBuilder();
                    for (String key : nameKeys) {
                        // Values are joined with two spaces, with no leading separator before the
                        // first one.
                        name.append(name.length() == 0 ? "" : "  ").append(CommonUtils.getStringNodeValue(row, key));
                    }
                    list.add(new DictItemBean(name.toString(), CommonUtils.getStringNodeValue(row, codeKey)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (list.isEmpty()) {
                MyToastView.showToast(emptyMsg, DialogUploadActivity.this);
            } else {
                showBottomDialog(list, target);
            }
            return null;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Dismisses whichever wait dialog the last request stored.
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 上报：货源单 + 车辆
     */
    private void submit() {
        if (CommonUtils.getNetworkRequest(this)) {
            // Disabled while the report is pending so repeated taps don't send it twice; onFinish
            // turns it back on.
            btnSubmit.setEnabled(false);
            mLoadingDialog = LoginUtils.setDialog_wait(this, "10");
            new LoginManager(this, true, "正在提交...").driverNewFlowReport(userCode, goodsOrderNo, carCode, new AsyncHttpResponseHandler(this) {
                @Override
                public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String body = new String(responseBody);
                    if (CommonMainParser.IsForNet(body)) {
                        MyToastView.showToast("上报成功", DialogUploadActivity.this);
                        // Closes the dialog page only on success; after a server error the choices
                        // stay so the user can retry.
                        finish();
                    } else {
                        MyToastView.showToast(CommonMainParser.getServierInfosParser(body), DialogUploadActivity.this);
                    }
                    return null;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    btnSubmit.setEnabled(true);
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    private void showBottomDialog(final List<DictItemBean> list, final TextView textView) {
        // A new dialog is built on every call and replaces the field, which the cancel and pick
        // handlers use to dismiss it.
        dialog = new Dialog(this, R.style.dialog_bottom_style);
        View contentView = View.inflate(this, R.layout.bottom_dialog, null);
        LinearLayout ll_type = (LinearLayout) contentView.findViewById(R.id.ll_type);
        // The shared bottom_dialog layout is put into list mode: the type section is hidden and
        // the list is shown.
        ll_type.setVisibility(View.GONE);
        ListView lv_list = (ListView) contentView.findViewById(R.id.lv_list);
        lv_list.setVisibility(View.VISIBLE);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        lv_list.setAdapter(new DictItemAdapter(this, list));
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The sheet is 93% of the screen width, truncated to int; for example 1080 px gives 1004
        // px.
        params.width = (int) (0.93 * ScreenSizeUtil.getScreenWidth(this));
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_select_pic);
        dialog.show();
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(list.get(position).getEnumFieldName());
                // An identity check on the target view: tvGoodsOrder fills goodsOrderNo, and any
                // other view fills carCode.
                if (textView == tvGoodsOrder) {
                    goodsOrderNo = list.get(position).getEnumFieldCode();
                } else {
                    carCode = list.get(position).getEnumFieldCode();
                }
                dialog.dismiss();
            }
        });
    }
}
