/*
 * Lists the signed-in user's vehicles in a paged pull-to-refresh list, and either opens a tapped
 * vehicle for editing or hands it back to the calling screen, depending on the intentFlag extra.
 * getMultiCarInfo is the single loader. onCreate, pull-to-refresh, load-more and the
 * refresh_myMultiCarInfo broadcast all set the shared page counter and then call it, and its
 * callback rebuilds or extends myCarInformationMultiList. The same response also supplies
 * idCardPhoto and drivingLicense, which decide whether adding a vehicle is allowed. The receiver
 * registered while building the view is unregistered in onDestroy.
 */
package com.sybenex.shangang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.MyCarInFormationAdatper;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.MyCarInformationEntity;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LoginUtils;
import com.sybenex.shangang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的车辆信息界面
 */
public class MyCarInformationActivityNormal extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private XListView listView;
    /**
     * Backing data for the adapter; the adapter holds this same list object, so rows are added
     * here and then shown through notifyDataSetChanged.
     */
    private ArrayList<MyCarInformationEntity> myCarInformationMultiList;
    private MyCarInFormationAdatper myCarInFormationAdatper;
    /**
     * One-based page number sent with each request; refresh paths reset it to 1, load-more
     * increments it, and a request skipped for lack of network rolls an increment back.
     */
    private int page = 1;
    private String userCode;
    private MyReceiver receiver;
    private LoadingDialog mLoadingDialog;
    private RelativeLayout rlAddBun;
    /**
     * Mode from the launching intent: "1" opens tapped vehicles for editing and shows the add
     * button, while "2" and "3" return the tapped vehicle as a result.
     */
    private String intentFlag = "";
    /**
     * Set from the top level of each successful response; the add button needs both this and
     * drivingLicense before it opens the add screen.
     */
    private String idCardPhoto;
    private String drivingLicense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car_activity_normal);
        SharedPreferences sp = getSharedPreferences("userCode", Context.MODE_PRIVATE);
        // Null when nothing was saved under this key; the value is sent as the user code with
        // every request and copied into each parsed vehicle.
        userCode = sp.getString("userCode", null);
        intView();
        myCarInformationMultiList = new ArrayList<MyCarInformationEntity>();

        // The first load runs with page at 1, so its response clears the list and builds the
        // adapter.
        getMultiCarInfo();
    }

    /**
     * 初始化视图
     */
    private void intView() {
        intentFlag = getIntent().getStringExtra("intentFlag");
        View titleView = findViewById(R.id.include_title);
        RelativeLayout left = (RelativeLayout) titleView.findViewById(R.id.onclick_layout_left);
        left.setOnClickListener(this);
        TextView actionbar_text = (TextView) titleView.findViewById(R.id.actionbar_text);
        actionbar_text.setText("我的车辆");
        listView = (XListView) findViewById(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        TextView addButton = (TextView) findViewById(R.id.add_button);
        rlAddBun = (RelativeLayout) findViewById(R.id.rlAddBun);
        addButton.setOnClickListener(this);
        // Any broadcast with this action reloads from page 1; the registration is undone in
        // onDestroy.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_myMultiCarInfo");
        registerReceiver(receiver, filter);
        if ("2".equals(MyApplication.getInstance().DriverType)) {
            rlAddBun.setVisibility(View.GONE);
        } else {
            rlAddBun.setVisibility(View.VISIBLE);
        }
        // This check runs after the driver-type one and sets visibility in both branches, so the
        // row ends visible only when intentFlag is "1".
        if ("1".equals(intentFlag)) {
            rlAddBun.setVisibility(View.VISIBLE);
        } else {
            rlAddBun.setVisibility(View.GONE);
        }
    }

    /**
     * 按钮点击监听
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;
            case R.id.add_button://添加
                // Both values come from the last successful load and stay null until a response
                // has set them.
                if (CommonUtils.isNull(idCardPhoto) || CommonUtils.isNull(drivingLicense)) {
                    MyToastView.showToast("没有添加车辆权限，请先完善我的信息", this);
                } else {
                    Intent intent = new Intent(this, AddCarActivity.class);
                    // flag "1" marks the add path; item taps in edit mode send "2" together with
                    // the chosen vehicle.
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ("1".equals(intentFlag)) {
            Intent intent = new Intent(this, AddCarActivity.class);
            Bundle bundle = new Bundle();
            // List positions are one ahead of data indexes here: position 1 maps to element 0 of
            // myCarInformationMultiList.
            bundle.putSerializable("carInfo", myCarInformationMultiList.get(position - 1));
            intent.putExtras(bundle);
            intent.putExtra("flag", "2");
            startActivity(intent);
        } else {
            Intent intent = null;
            // Flags "2" and "3" only choose which activity class the result intent names; in both
            // cases the tapped vehicle goes back under "carDate" with result code 2 and this
            // screen closes.
            if ("2".equals(intentFlag)) {
                intent = new Intent(this, LoadModifyActivity.class);
            } else if ("3".equals(intentFlag)) {
                intent = new Intent(this, AddEnterFactoryActivity.class);
            }
            intent.putExtra("carDate", myCarInformationMultiList.get(position - 1));
            setResult(2, intent);
            finish();
        }

    }

    /**
     * 获取共享车辆数据
     */
    private void getMultiCarInfo() {
        // Without network no request is made; undoing the load-more increment keeps page on the
        // last page actually requested, and the page > 1 check stops it from dropping below 1.
        if (!CommonUtils.getNetworkRequest(this)) {
            if (page > 1) {
                page--;
            }
            return;
        }
        LoginManager manager = new LoginManager(this, true, "正在获取...");
        // The field is overwritten on the next line, so the previous wait dialog is dismissed
        // first rather than left on screen when loads overlap.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = LoginUtils.setDialog_wait(this, "1");
        // Requests ten vehicles per page; page is sent as a string, so page 3 becomes "3".
        manager.getMultiCarInfo(userCode, page + "", "10", new AsyncHttpResponseHandler(this) {
            @Override
            public List<DictItemBean> onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] arg2) {
                mLoadingDialog.dismiss();
                String data = new String(arg2);
                // Page 1 comes from onCreate, pull-to-refresh or the broadcast, so the old rows
                // are dropped before the new ones are added, and the adapter is told about the
                // emptied list right away.
                if (page == 1) {
                    myCarInformationMultiList.clear();
                    if (myCarInFormationAdatper != null) {
                        myCarInFormationAdatper.notifyDataSetChanged();
                    }
                }
                if (CommonMainParser.IsForNet(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data).getJSONObject("result");
                        JSONArray jsonArray = jsonObject.getJSONArray("drivers");
                        // These two account-level values are refreshed on every successful load,
                        // including later pages, and onClick checks them before allowing an add.
                        idCardPhoto = CommonUtils.getStringNodeValue(jsonObject, "idCardPhoto");
                        drivingLicense = CommonUtils.getStringNodeValue(jsonObject, "drivingLicense");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MyCarInformationEntity myCarInformationEntity = new MyCarInformationEntity();
                            JSONObject object = jsonArray.getJSONObject(i);

                            myCarInformationEntity.setId(CommonUtils.getStringNodeValue(object, "id"));
                            myCarInformationEntity.setCarCode(CommonUtils.getStringNodeValue(object, "carCode"));
                            myCarInformationEntity.setCarNo(CommonUtils.getStringNodeValue(object, "carNo"));
                            myCarInformationEntity.setCarNoColor(CommonUtils.getStringNodeValue(object, "carNoColor"));
                            myCarInformationEntity.setCarNoColorName(CommonUtils.getStringNodeValue(object, "carNoColorName"));
                            myCarInformationEntity.setCarOwnerName(CommonUtils.getStringNodeValue(object, "carOwnerName"));
                            myCarInformationEntity.setCarOwnerMobile(CommonUtils.getStringNodeValue(object, "carOwnerMobile"));
                            myCarInformationEntity.setCarKindCode(CommonUtils.getStringNodeValue(object, "carKindCode"));
                            myCarInformationEntity.setCarKind(CommonUtils.getStringNodeValue(object, "carKind"));
                            myCarInformationEntity.setCarBrand(CommonUtils.getStringNodeValue(object, "carBrand"));
                            myCarInformationEntity.setKindDescribe(CommonUtils.getStringNodeValue(object, "kindDescribe"));
                            myCarInformationEntity.setKindDescribeName(CommonUtils.getStringNodeValue(object, "kindDescribeName"));
                            myCarInformationEntity.setTransportNum(CommonUtils.getStringNodeValue(object, "transportNum"));
                            myCarInformationEntity.setTrailer(CommonUtils.getStringNodeValue(object, "trailer"));
                            myCarInformationEntity.setCarSign(CommonUtils.getStringNodeValue(object, "carSign"));
                            myCarInformationEntity.setLicenseHead(CommonUtils.getStringNodeValue(object, "licenseHead"));
                            myCarInformationEntity.setLicenseHeadLs(CommonUtils.getStringNodeValue(object, "licenseHeadLs"));
                            myCarInformationEntity.setCarPhoto(CommonUtils.getStringNodeValue(object, "carPhoto"));
                            myCarInformationEntity.setCarPhotoLs(CommonUtils.getStringNodeValue(object, "carPhotoLs"));

                            myCarInformationEntity.setOperateLicense(CommonUtils.getStringNodeValue(object, "operateLicense"));
                            myCarInformationEntity.setOperateLicenseLs(CommonUtils.getStringNodeValue(object, "operateLicenseLs"));
                            myCarInformationEntity.setEmissionStandard(CommonUtils.getStringNodeValue(object, "emissionStandard"));
                            myCarInformationEntity.setAuditStatus(CommonUtils.getStringNodeValue(object, "auditStatus"));
                            // The user code comes from local preferences, not from the response.
                            myCarInformationEntity.setUserCode(userCode);

                            myCarInformationEntity.setCarQueueStatus(CommonUtils.getStringNodeValue(object, "carQueueStatus"));

                            myCarInformationEntity.setEnvironmentLabel(CommonUtils.getStringNodeValue(object, "environmentLabel"));
                            myCarInformationEntity.setEnvironmentLabelLs(CommonUtils.getStringNodeValue(object, "environmentLabelLs"));

                            myCarInformationEntity.setLicenseTrailer(CommonUtils.getStringNodeValue(object, "licenseTrailer"));
                            myCarInformationEntity.setLicenseTrailerLs(CommonUtils.getStringNodeValue(object, "licenseTrailerLs"));

                            myCarInformationEntity.setvList(CommonUtils.getStringNodeValue(object, "vList"));
                            myCarInformationEntity.setvListLs(CommonUtils.getStringNodeValue(object, "vListLs"));

                            myCarInformationEntity.setVin(CommonUtils.getStringNodeValue(object, "vin"));
                            myCarInformationEntity.setEngineNumber(CommonUtils.getStringNodeValue(object, "engineNumber"));
                            myCarInformationEntity.setDrivingRegisterDate(CommonUtils.getStringNodeValue(object, "drivingRegisterDate"));
                            myCarInformationEntity.setGaolanFlagName(CommonUtils.getStringNodeValue(object, "gaolanFlagName"));
                            // The same gaolanFlag value fills both setGaolanFlag and setIsGaoLan.
                            myCarInformationEntity.setGaolanFlag(CommonUtils.getStringNodeValue(object, "gaolanFlag"));
                            myCarInformationEntity.setIsGaoLan(CommonUtils.getStringNodeValue(object, "gaolanFlag"));

                            // Entities are appended, so a page-2 response adds its rows after the
                            // rows of page 1.
                            myCarInformationMultiList.add(myCarInformationEntity);

                        }
                        // Page 1, or any page while no adapter exists yet, builds a new adapter
                        // and attaches the click listener. Until that happens, item clicks are not
                        // handled. Later pages only notify the existing adapter.
                        if (page == 1 || myCarInFormationAdatper == null) {
                            setAdapter();
                        } else {
                            myCarInFormationAdatper.notifyDataSetChanged();
                            listView.stopRefresh();
                            listView.stopLoadMore();
                        }

                    } catch (JSONException e) {
                        // A malformed response is only logged; vehicles parsed before the failing
                        // element stay in the list, and the adapter is neither built nor notified
                        // in that case.
                        e.printStackTrace();
                    }
                } else {
                    MyToastView.showToast(CommonMainParser.getServierInfosParser(data), MyCarInformationActivityNormal.this);
                }

                return null;
            }

            @Override
            public void onFailure(int arg0, org.apache.http.Header[] arg1, byte[] arg2, Throwable arg3) {
                // Failure handling is left to the base handler; the dialog and footer cleanup sits
                // in onFinish.
                super.onFailure(arg0, arg1, arg2, arg3);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the load-more footer for any request that reaches this callback, including
                // page-1 loads that go through setAdapter, which stops nothing itself.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                listView.stopLoadMore();
            }
        });
    }

    /**
     * 设置适配器
     */

    private void setAdapter() {
        // The adapter receives the live list object, so rows from later pages appear after
        // notifyDataSetChanged without building a new adapter.
        myCarInFormationAdatper = new MyCarInFormationAdatper(this, myCarInformationMultiList);
        listView.setAdapter(myCarInFormationAdatper);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the response clear the current rows before it adds the fresh
        // ones.
        page = 1;
        getMultiCarInfo();
        // The refresh indicator is stopped right after the request starts, not when the response
        // arrives.
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Incremented before loading; getMultiCarInfo rolls it back when there is no network, so
        // page 2 becomes 1 again.
        page++;
        getMultiCarInfo();
    }

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh_myMultiCarInfo broadcast triggers a full reload from the first page, the
            // same as pull-to-refresh.
            page = 1;
            getMultiCarInfo();

        }

    }

    ;

    /**
     * 按键返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setResult, so a caller waiting for a vehicle receives
        // RESULT_CANCELED and no data.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    ;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver call made in intView; the dialog is dismissed so it does not
        // outlive the activity.
        unregisterReceiver(receiver);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

}
