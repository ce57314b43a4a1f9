/*
 * The page works as a query, pick and confirm loop, with the network calls passed to LoginManager
 * and the results coming back through AsyncHttpResponseHandler callbacks. onCreate reads the order
 * and car from the intent and the session values from the "userCode" preferences, then runs one
 * query right away. Each query rebuilds carList and the list adapter from the response, and a tap
 * on a row opens the confirm dialog for that position's car. On confirmation submitChange sends
 * the old and new car codes with the order number. Every request stores its wait dialog in
 * mLoadingDialog so that the callback's onFinish can dismiss it.
 */
package com.sybenex.shangang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.CarAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.Car;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换车辆：司机给运输订单换一辆自己的车。
 * TransportAdapter 以 "transOrderNo"（运输订单编号）和 "oldCarCoder"（原车辆编码）启动。
 * 按车牌号查出可用的车（LoginManager.getChangeCarList），点一辆并确认后提交（LoginManager.getChangeCar），
 * 成功后广播 refresh_Tragment 让运输单列表重新加载，并关闭本页。和选择车辆（CarListActivity）共用布局。
 */
public class ChangeCarActivity extends BaseActivity implements View.OnClickListener {
    private ListView lvlist;
    private EditText etDriverName;
    /**
     * Shared between the query callback, which refills it, and the item listener, which reads it
     * by position; the adapter is rebuilt from this same list, so rows and positions line up.
     */
    private List<Car> carList = new ArrayList<Car>();
    private String transOrderNo;
    /**
     * Read from the intent extra "oldCarCoder" and sent unchanged as the old car code in
     * submitChange.
     */
    private String oldCarCode;
    private String corpCode;
    private String userCode;
    private String userType;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver);
        transOrderNo = getIntent().getStringExtra("transOrderNo");
        oldCarCode = getIntent().getStringExtra("oldCarCoder");
        // Session values come from the "userCode" preferences file; any missing key stays null and
        // is passed as null to the requests.
        SharedPreferences pref = getSharedPreferences("userCode", MODE_PRIVATE);
        corpCode = pref.getString("corpCode", null);
        userCode = pref.getString("userCode", null);
        userType = pref.getString("userTy", null);
        initView();
        // The first query runs before anything is typed, so it sends an empty plate number.
        getCarDate();
    }

    private void initView() {
        // The title widgets sit inside the included title bar, so they are looked up through that
        // view rather than the activity.
        View v = findViewById(R.id.include_title);
        RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.onclick_layout_left);
        TextView actobarTitle = (TextView) v.findViewById(R.id.actionbar_text);
        actobarTitle.setText("更换车辆");
        // The shared driver layout is relabelled here: its label and hint are switched to the
        // plate number.
        TextView textView2 = (TextView) findViewById(R.id.textView2);
        textView2.setText("车牌号");
        etDriverName = (EditText) findViewById(R.id.etDriverName);
        etDriverName.setHint("请输入车牌号");
        TextView tvSelect = (TextView) findViewById(R.id.tvSelect);
        lvlist = (ListView) findViewById(R.id.lvlist);

        relativeLayout.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        lvlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes carList, which matches the adapter set in the latest query
                // callback.
                dialog_change(carList.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;
            case R.id.tvSelect:
                // Re-queries using whatever plate number is typed now; the new result replaces the
                // old list.
                getCarDate();
                break;
        }
    }

    /**
     * 查出可以换上的车辆，每次查询替换原来的列表。
     */
    protected void getCarDate() {
        // Trimmed, so a field holding only spaces is sent as an empty string.
        String carNo = etDriverName.getText().toString().trim();
        // Without a network no request is made and no wait dialog is shown, so the list stays as
        // it was.
        if (CommonUtils.getNetworkRequest(this)) {
            LoginManager manager = new LoginManager(this, true, "正在获取...");
            // Kept in a field so that onFinish in the callback can dismiss it.
            mLoadingDialog = LoginUtils.setDialog_wait(this, "1");
            manager.getChangeCarList(corpCode, userCode, userType, carNo, new AsyncHttpResponseHandler(this) {
                @Override
                public List<DictItemBean> onSuccess(int i, Header[] headers, byte[] bytes) {
                    String str = new String(bytes);
                    // Cleared before parsing, so a server error or bad JSON leaves an empty list
                    // on screen instead of the previous cars.
                    carList.clear();
                    if (CommonMainParser.IsForNet(str)) {
                        try {
                            // Expects the shape {"result":{"carList":[...]}}; each element becomes
                            // a Car with code, plate, type and weight.
                            JSONArray array = new JSONObject(str).getJSONObject("result").getJSONArray("carList");
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject jsonObject = array.getJSONObject(j);
                                Car car = new Car();
                                car.setCarCode(CommonUtils.getStringNodeValue(jsonObject, "carCode"));
                                car.setCarNo(CommonUtils.getStringNodeValue(jsonObject, "carNo"));
                                car.setCarType(CommonUtils.getStringNodeValue(jsonObject, "carType"));
                                car.setCarWeight(CommonUtils.getStringNodeValue(jsonObject, "carWeight"));
                                carList.add(car);
                            }
                            // The "no car" toast appears only when the response parsed and held
                            // zero cars.
                            if (carList.isEmpty()) {
                                MyToastView.showToast("您没有可以更换的车辆", ChangeCarActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        MyToastView.showToast(CommonMainParser.getServierInfosParser(str), ChangeCarActivity.this);
                    }
                    // Runs for success, server error and parse error alike, so the list always
                    // reflects carList after this response.
                    lvlist.setAdapter(new CarAdapter(ChangeCarActivity.this, carList));
                    return null;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * 确认后提交更换。
     */
    protected void dialog_change(final Car car) {
        // show() comes before the window's content is set, so the custom dialog_01 layout replaces
        // the dialog's own content.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_01);
        TextView tvhint = (TextView) window.findViewById(R.id.content_update);
        tvhint.setText("确定更换为 " + car.getCarNo() + " 吗？");
        Button bt1_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
        bt1_quxiao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        Button bt2_queding = (Button) window.findViewById(R.id.bt2_queding);
        bt2_queding.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog closes first, then the chosen car's code is submitted; the car is
                // captured as a final parameter.
                dlg.cancel();
                submitChange(car.getCarCode());
            }
        });
    }

    private void submitChange(String newCarCode) {
        if (CommonUtils.getNetworkRequest(this)) {
            LoginManager manager = new LoginManager(this, true, "正在提交...");
            // The wait dialog replaces the field, so onFinish below dismisses this submit dialog.
            mLoadingDialog = LoginUtils.setDialog_wait(this, "10");
            manager.getChangeCar(transOrderNo, userCode, oldCarCode, newCarCode, new AsyncHttpResponseHandler(this) {
                @Override
                public List<DictItemBean> onSuccess(int i, Header[] headers, byte[] bytes) {
                    String str = new String(bytes);
                    if (CommonMainParser.IsForNet(str)) {
                        Intent intent = new Intent();
                        // The "refresh_Tragment" broadcast tells the transport-order list to
                        // reload; it is sent only on success.
                        intent.setAction("refresh_Tragment");
                        sendBroadcast(intent);
                        MyToastView.showToast("更换成功", ChangeCarActivity.this);
                        // The page closes only on success; after a server error it stays open so
                        // another car can be picked.
                        finish();
                    } else {
                        MyToastView.showToast(CommonMainParser.getServierInfosParser(str), ChangeCarActivity.this);
                    }
                    return null;
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    // Shown after the parent's failure handling; no broadcast is sent and the page
                    // stays open.
                    MyToastView.showToast("更换失败，请检查网络或服务器", ChangeCarActivity.this);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Dismisses the submit's wait dialog whether the call ended in success or
                    // failure.
                    mLoadingDialog.dismiss();
                }
            });
        }
    }
}
