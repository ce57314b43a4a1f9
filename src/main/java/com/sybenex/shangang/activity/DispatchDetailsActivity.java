/*
 * Shows the dispatch lines of one transport order. onCreate reads a TransEntity from the "tran"
 * extra and keeps its detail number, mode, bill status and order number. It then builds the title,
 * loads the list, wires the back button and registers a receiver. setList requests the details
 * only when CommonUtils.getNetworkRequest returns true. It parses transDetailOrderList into
 * DispatchEntity rows, each stamped with the order-level values, and hands them to
 * MyDispatchAdapter. The "action_delete_myDispatchDetails" broadcast reruns setList so the list
 * reloads, and onDestroy unregisters the receiver.
 */
package com.sybenex.shangang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.MyDispatchAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.DispatchEntity;
import com.sybenex.shangang.entity.TransEntity;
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

public class DispatchDetailsActivity extends BaseActivity {
    private View titleView;
    private TextView danhao;
    private TextView name,tv,zhuangtai,shijian,weight,newWeight;
    private TextView carNo;
    private ListView lv;
    private String destory_visibile;
    private String transOrderCode;
    private String paiduiStatus;
    private String transOrderNo;
    private String billStatus;
    private RelativeLayout rg_left;
    private ImageView iv;
    private Button btRevoke;
    private String  userCode;
    private LoadingDialog mLoadingDialog;
    private MyDispatchDetailsReceiver myDispatchDetailsReceiver;
    private TransEntity trans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatch_detailed);
        trans= (TransEntity) this.getIntent().getSerializableExtra("tran");
        destory_visibile=this.getIntent().getStringExtra("destory_visibile");
        // The detail number is what setList later sends as the order code of the detail request.
        transOrderCode=trans.getTransOrderDetailNo();
        paiduiStatus=trans.getFangShi();
        // Status and order number are kept only so setList can copy them onto every row.
        billStatus=trans.getBillStatus();
        transOrderNo=trans.getTransOrderNo();
        setView();
        setList();
        addListener();
        myDispatchDetailsReceiver = new MyDispatchDetailsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_delete_myDispatchDetails");
        // The receiver is registered after the first load starts, so it handles only later reload
        // requests.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myDispatchDetailsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myDispatchDetailsReceiver, filter);
        }
    }

    private void setView() {
        lv= (ListView) findViewById(R.id.Dispatch_detail_list);
        titleView = findViewById(R.id.Dispatch_detail_title);
        rg_left = (RelativeLayout) titleView.findViewById(R.id.onclick_layout_left);
        tv = (TextView) titleView.findViewById(R.id.actionbar_text);
        iv= (ImageView) titleView.findViewById(R.id.forword_img);
        tv.setText("调度单明细");

    }

    private void addListener() {


        rg_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DispatchDetailsActivity.this.finish();
            }
        });


    }

    private void setList() {
        // When the network check fails, no request is made and the list keeps whatever it showed
        // before.
        if (CommonUtils.getNetworkRequest(DispatchDetailsActivity.this)) {
            LoginManager loginManager = new LoginManager(DispatchDetailsActivity.this, true, "正在获取...");
            mLoadingDialog = LoginUtils.setDialog_wait(DispatchDetailsActivity.this, "15");
            loginManager.getScheduleListDetails(transOrderCode, new AsyncHttpResponseHandler(DispatchDetailsActivity.this) {
                @Override
                public List<DictItemBean> onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String strbasi_message = new String(arg2);
                    List<DispatchEntity> all_temp_customer = new ArrayList<DispatchEntity>();
                    // IsForNet decides whether the body is a success payload; otherwise the
                    // server's message is parsed out and shown as a toast.
                    if (CommonMainParser.IsForNet(strbasi_message)) {

                        try {
                            JSONObject obj = new JSONObject(strbasi_message);
                            JSONObject result = obj.getJSONObject("result");
                            JSONArray array = result.getJSONArray("transDetailOrderList");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                DispatchEntity bean = new DispatchEntity();
                                // This field alone uses getString, which throws when the key is
                                // missing. That abandons the whole batch, and the catch below
                                // leaves the old adapter in place.
                                bean.setTransDetailOrderCode(object.getString("transDetailOrderCode"));
                                bean.setTransOrderCode(CommonUtils.getStringNodeValue(object, "transOrderCode"));
                                bean.setSetTime(CommonUtils.getStringNodeValue(object, "setTime"));
                                bean.setStatus(CommonUtils.getStringNodeValue(object, "status"));
                                bean.setDriverName(CommonUtils.getStringNodeValue(object, "driverName"));
                                bean.setDriveruserCode(CommonUtils.getStringNodeValue(object, "driverUserCode"));
                                bean.setCarCode(CommonUtils.getStringNodeValue(object, "carCode"));
                                bean.setCarNo(CommonUtils.getStringNodeValue(object, "carNo"));
                                bean.setItemWeight(CommonUtils.getStringNodeValue(object, "itemWeight"));
                                bean.setActual(CommonUtils.getStringNodeValue(object, "actual"));
                                bean.setReserveCarType(CommonUtils.getStringNodeValue(object, "carType"));
                                // Order-level values are copied onto each row so the adapter can
                                // read them per row.
                                bean.setPaiduiStatus(paiduiStatus);
                                bean.setBillStatus(billStatus);
                                bean.setTransOrderNo(transOrderNo);
                                all_temp_customer.add(bean);
                            }
                            // A new adapter replaces the previous one on every load, and an empty
                            // array gives an empty list.
                            setAdatper(all_temp_customer);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        MyToastView.showToast(
                                CommonMainParser
                                        .getServierInfosParser(strbasi_message),
                                DispatchDetailsActivity.this);
                    }
                    return null;
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                    // Dismisses the wait dialog that was opened before the request.
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    protected void setAdatper(List<DispatchEntity> data) {
        MyDispatchAdapter adapter = new MyDispatchAdapter(this, data);
        lv.setAdapter(adapter);
    }

    /**
     * 注销广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myDispatchDetailsReceiver);
    }
    public class MyDispatchDetailsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast starts a full reload of the dispatch lines.
            setList();
        }
    }

}
