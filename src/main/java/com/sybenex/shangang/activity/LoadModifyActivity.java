/*
 * Shows a loading-entry form for one booking, where a user reviews or edits the places, supplier,
 * contract, load type, vehicle, driver and weights, then saves it through an HTTP post. The intent
 * extra intentFlag picks the mode: "1" fills the form from an entity passed in the intent, and "2"
 * fetches the entry by bookNo from the server. The lookup fields open picker screens or
 * bottom-sheet lists, and their results land in shared fields such as carCode, driverCode,
 * supplyCode and loadType, which saveLoadInfo sends with the visible text. A contract pick chains
 * a second lookup that fills both place fields. The net weight is kept as gross minus tare by two
 * text watchers, and isNull must pass before saving.
 */
package com.sybenex.shangang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.DictItemAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.consts.DictApi;
import com.sybenex.shangang.consts.WordBookView;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.EnterFactoryItemEntity;
import com.sybenex.shangang.entity.MyCarInformationEntity;
import com.sybenex.shangang.entity.ReceiveEntity;
import com.sybenex.shangang.entity.SupplyBean;
import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.http.RequestParams;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.util.AppUtils;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.DecimalDigitsInputFilter;
import com.sybenex.shangang.util.LoginUtils;
import com.sybenex.shangang.util.ScreenSizeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WordBookView so that DictApi.sendResqus can hand the load-type list back through
 * getData.
 */
public class LoadModifyActivity extends BaseActivity implements WordBookView {
    private static final String TAG = "LoadModifyActivity";
    @BindView(R.id.actionbar_text)
    TextView actionbarText;
    @BindView(R.id.onclick_layout_left)
    RelativeLayout onclickLayoutLeft;
    @BindView(R.id.tvCarNo)
    TextView tvCarNo;
    @BindView(R.id.tvDriverName)
    TextView tvDriverName;
    @BindView(R.id.tvDriverPhone)
    TextView tvDriverPhone;
    @BindView(R.id.etPutGoodsPlace)
    EditText etPutGoodsPlace;
    @BindView(R.id.etTargetPlace)
    EditText etTargetPlace;
    @BindView(R.id.subBtn)
    Button subBtn;
    @BindView(R.id.tvDriverIdCard)
    TextView tvDriverIdCard;
    @BindView(R.id.tvCgZyContractNo)
    TextView tvCgZyContractNo;
    @BindView(R.id.etOriginalWeight)
    TextView etOriginalWeight;
    @BindView(R.id.etGrossLoad)
    EditText etGrossLoad;
    @BindView(R.id.etTare)
    EditText etTare;
    @BindView(R.id.tvLoadType)
    TextView tvLoadType;
    @BindView(R.id.tvCgSupplyName)
    TextView tvCgSupplyName;
    /**
     * Either "1" (show passed entity) or "2" (fetch by bookNo); it is also sent as operateType
     * when saving.
     */
    private String intentFlag = "";
    private String title = "";
    /**
     * Comes from the entity in mode "1" and from the "isAdd" extra in mode "2", and is sent as
     * billType.
     */
    private String billType = "";//空车数据的类型
    /**
     * Set only in mode "1"; in mode "2" the form is filled from a fetched entity that is not kept
     * here.
     */
    private EnterFactoryItemEntity mbean;
    /**
     * carCode and driverCode hold the codes behind the shown car number and driver name; the
     * server gets both the codes and the texts.
     */
    private String carCode = "";
    private String driverCode = "";
    private String userCode = "";
    private String orderType = "";
    private String billNo ="";
    private String bookNo ="";
    /**
     * Holds the code of the chosen load type, while tvLoadType shows its display name.
     */
    private String loadType ="";
    private String transOrderDetailNo ="";
    /**
     * Set only by the supplier picker, so it stays empty until a supplier is chosen on this
     * screen, even when the supplier name came from the entity.
     */
    private String supplyCode ="";
    /**
     * One wait dialog is shared by every request; each request reassigns it, and its callbacks
     * dismiss whichever dialog the field holds at that moment.
     */
    private LoadingDialog mLoadingDialog;
    private Dialog dialog;
    /**
     * Rebuilt on each contract-number tap so that results from an earlier query do not pile up.
     */
    private List<DictItemBean> listCgContract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_modify);
        // The views must be bound before initView, because everything after it uses the bound
        // fields.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        // userCode and orderType come from the "userCode" preferences file; either is null when
        // absent, and a null orderType sends car picking to HavReceiveActivity.
        SharedPreferences sharedPreferences = getSharedPreferences("userCode", MODE_PRIVATE);
        userCode = sharedPreferences.getString("userCode", null);
        orderType = sharedPreferences.getString("orderType", null);
        intentFlag = getIntent().getStringExtra("intentFlag");
        //intentFlag为1：显示传入的数据
        if ("1".equals(intentFlag)) {
            // Mode "1" needs a "bean" extra, since mbean.getBillType() is called right away with
            // no null check.
            mbean = (EnterFactoryItemEntity) getIntent().getSerializableExtra("bean");
            title = "装货维护";
            billType = mbean.getBillType();
            // Mode "1" locks the editable fields. This runs after ButterKnife.bind, because
            // setting a click listener makes a view clickable again, and that would undo the lock
            // on tvLoadType.
            isClick(false);
            // This fills the form before originalWeight adds its watchers, so the stored net
            // weight is shown as it was and is not recomputed.
            setBeanInfo(mbean);
        }
        if ("2".equals(intentFlag)) {
            title = "装货修改";
            // In mode "2" the "isAdd" extra doubles as billType, and only the value "add" unlocks
            // the fields.
            billType = getIntent().getStringExtra("isAdd");
            bookNo = getIntent().getStringExtra("bookNo");
            if ("add".equals(billType)) {
                isClick(true);
            } else {
                isClick(false);
            }
            // The request runs in the background. When its reply comes after originalWeight has
            // run, setBeanInfo setting tare triggers the watcher, so the net weight shown is gross
            // minus tare and not the stored figure.
            getLoadModifyInfo();
        }
        actionbarText.setText(title);
        // The watchers are attached last, so the text set synchronously above does not trigger
        // them.
        originalWeight();
    }

    private void originalWeight() {
        // Both weight fields take the same decimal filter with 3, and each watcher reads the other
        // field, so either edit updates the net weight.
        etGrossLoad.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3)});
        etGrossLoad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty gross weight clears the net weight; a gross weight without a tare
                // leaves the net weight as it is.
                if (!TextUtils.isEmpty(s.toString().trim())) {

                    if (TextUtils.isEmpty(etTare.getText().toString().trim())){
                        return;
                    }
                    double maozhong, piZhong;
                    try {
                        // Parsing can still fail on text that passes the filter but is not a
                        // number yet, and then the net weight is left unchanged until more is
                        // typed.
                        maozhong = Double.parseDouble(s.toString().trim());
                        piZhong = Double.parseDouble(etTare.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        // A partial entry such as "." is not a number yet.
                        return;
                    }
                    // Equal weights are accepted and give a net of zero; only a tare above the
                    // gross clears the net and warns, and the empty net later blocks saving in
                    // isNull.
                    if (maozhong < piZhong){
                        etOriginalWeight.setText("");
                        MyToastView.showToast("毛重必须大于皮重，请重新输入",LoadModifyActivity.this);
                        return;
                    }
                    // For gross 30.5 and tare 12.2, the difference of about 18.3 goes through
                    // AppUtils.getTwoDecimal with 3 before being shown.
                    etOriginalWeight.setText(""+AppUtils.getTwoDecimal(3,maozhong-piZhong));
                } else {
                    etOriginalWeight.setText("");
                }
            }
        });

        etTare.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3)});
        etTare.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the gross watcher with the roles swapped: this field is the tare and the
                // other is read as the gross.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    if (TextUtils.isEmpty(etGrossLoad.getText().toString().trim())) {
                        return;
                    }
                    double maozhong, piZhong;
                    try {
                        maozhong = Double.parseDouble(etGrossLoad.getText().toString().trim());
                        piZhong = Double.parseDouble(s.toString().trim());
                    } catch (NumberFormatException e) {
                        // A partial entry such as "." is not a number yet.
                        return;
                    }
                    // As in the gross watcher, a tare equal to the gross is allowed and gives a
                    // net of zero.
                    if (maozhong < piZhong) {
                        etOriginalWeight.setText("");
                        MyToastView.showToast("毛重必须大于皮重，请重新输入",LoadModifyActivity.this);
                        return;
                    }
                    etOriginalWeight.setText("" +AppUtils.getTwoDecimal(3, maozhong - piZhong));
                } else {
                    etOriginalWeight.setText("");
                }
            }
        });
    }

    private void setBeanInfo(EnterFactoryItemEntity bean) {
        // A null entity leaves both the form and the code fields untouched.
        if (bean != null){

        billNo = CommonUtils.ifNull(bean.getBillNo());
        bookNo = CommonUtils.ifNull(bean.getBookNo());
        transOrderDetailNo =   CommonUtils.ifNull(bean.getTransOrderDetailNo());
        loadType = CommonUtils.ifNull(bean.getLoadType());
        tvLoadType.setText(CommonUtils.ifNull(bean.getLoadTypeName()));
        // The order matters when the watchers are attached: setting gross and then tare makes the
        // tare watcher overwrite the original weight set here with gross minus tare.
        etOriginalWeight.setText(CommonUtils.ifNull(bean.getOriginalWeight()));
        etGrossLoad.setText(CommonUtils.ifNull(bean.getGrossLoad()));
        etTare.setText(CommonUtils.ifNull(bean.getTare()));
        driverCode = CommonUtils.ifNull(bean.getDriverCode());
        carCode = CommonUtils.ifNull(bean.getCarCode());
        etPutGoodsPlace.setText(CommonUtils.ifNull(bean.getPutGoodsPlace()));//发货地点
        etTargetPlace.setText(CommonUtils.ifNull(bean.getTargetPlace()));//收货地点
        tvCgZyContractNo.setText(CommonUtils.ifNull(bean.getCgZyContractNo()));//主营合同号
        tvCgSupplyName.setText(CommonUtils.ifNull(bean.getCgSupplyName()));//供应商名称
        tvCarNo.setText(CommonUtils.ifNull(bean.getCarNo()));//车牌号
        tvDriverName.setText(CommonUtils.ifNull(bean.getDriverName()));//司机姓名
        tvDriverPhone.setText(CommonUtils.ifNull(bean.getDriverPhone()));//手机号
        tvDriverIdCard.setText(CommonUtils.ifNull(bean.getDriverIDCard()));//身份证号
        }

    }

    /*
     * 设置可编辑的字段是否可用
     * */
    private void isClick(boolean isOrNo) {
        etPutGoodsPlace.setEnabled(isOrNo);//发货地址
        etTargetPlace.setEnabled(isOrNo);//收货地址
        tvCgSupplyName.setEnabled(isOrNo);//供应商名称
        tvCgZyContractNo.setEnabled(isOrNo);//主营合同号
        // The load-type view is made non-clickable rather than disabled; the other four views are
        // enabled or disabled.
        tvLoadType.setClickable(isOrNo);//装车类型
    }

    @OnClick({R.id.onclick_layout_left, R.id.tvCarNo, R.id.tvCgSupplyName, R.id.tvCgZyContractNo, R.id.subBtn, R.id.tvLoadType})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;
            case R.id.tvCarNo:
                Intent intent = null;
                // Transport-company users ("tansper") pick only a car, with request 2; any other
                // user picks a car with its driver, with request 3.
                if ("tansper".equals(orderType)) {
                    //运输公司登陆  本地车
                     intent = new Intent(LoadModifyActivity.this, MyCarInformationActivityNormal.class);
                    intent.putExtra("intentFlag", "2");
                    startActivityForResult(intent, 2);
                }else {
                    intent = new Intent(LoadModifyActivity.this, HavReceiveActivity.class);
                    intent.putExtra("intentFlag", "2");
                    startActivityForResult(intent,3);
                }
                break;

            case R.id.tvLoadType:
                DictApi.sendResqus(LoadModifyActivity.this,LoadModifyActivity.this,"loadType",tvLoadType);
                break;

            case R.id.subBtn:
                if (isNull()) {
                    saveLoadInfo();
                }
                break;

            case R.id.tvCgSupplyName:
                Intent intent2 = new Intent(LoadModifyActivity.this,CgSupplyCompanyActivity.class);
                startActivityForResult(intent2,1001);
                break;
            case R.id.tvCgZyContractNo:
                // Contracts are queried per supplier, so a supplier must be chosen first.
                if ("".equals(tvCgSupplyName.getText().toString())){
                    MyToastView.showToast("请选择采购供应商",LoadModifyActivity.this);
                    return;
                }
                // The contract query sends the supplier name, supplyCode and an empty contract
                // number under the "contrctNo" query type.
                listCgContract = new ArrayList<>();
                mLoadingDialog = LoginUtils.setDialog_wait(LoadModifyActivity.this, "10");
                new LoginManager(LoadModifyActivity.this,true,"正在获取...").queryBulkSuppliers("contrctNo",tvCgSupplyName.getText().toString(),supplyCode,"",new AsyncHttpResponseHandler() {
                    @Override
                    public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String json = new String(responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The result is used only when msgcode is the JSON string "1"; any
                            // other reply shows nothing and just closes the wait dialog.
                            if ("1".equals(jsonObject.get("msgcode"))){
                                JSONArray array = jsonObject.getJSONArray("result");
                                for (int i=0;i<array.length();i++){
                                    DictItemBean bean = new DictItemBean();
                                    bean.setEnumFieldName(array.getJSONObject(i).optString("cgZyContractNo"));
                                    listCgContract.add(bean);
                                }

                                // Flag 1 makes the list pick fill the contract number and then
                                // start the address lookup.
                                showBottomDialog(listCgContract, tvCgZyContractNo,1);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToastView.showToast("获取合同号失败", LoadModifyActivity.this);
                        }
                        return null;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // onFinish closes the wait dialog whether the request succeeded or failed.
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                    }
                });
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matching the resultCode first means a picker must finish with a result code equal to the
        // request code it was started with; any other pair is ignored.
        if (resultCode == 1001 ){
            if (requestCode == 1001){
                SupplyBean bean = (SupplyBean) data.getSerializableExtra("data");
                tvCgSupplyName.setText(bean.getSupplyName());
                supplyCode = bean.getSupplyCode();
                // A contract number belongs to a supplier, so it is cleared whenever the supplier
                // changes.
                tvCgZyContractNo.setText("");
            }
        }else
        if (resultCode == 2  ) {
            if (requestCode == 2) {
                MyCarInformationEntity receive = (MyCarInformationEntity) data.getSerializableExtra("carDate");
                // Only the car is updated here. driverCode is left as it was.
                carCode = receive.getCarCode();
                tvCarNo.setText(receive.getCarNo());
            }
        } else if (resultCode == 3 ) {
            if (requestCode == 3) {
                ReceiveEntity receive = (ReceiveEntity) data.getSerializableExtra("carDate");
                carCode = receive.getCarCode();
                // The code of the picked driver comes from the receive entity's user code.
                driverCode = receive.getUserCode();
                tvCarNo.setText(receive.getCarNo());
                tvDriverName.setText(receive.getDriverName());
                tvDriverPhone.setText(receive.getDriverMobile());
                tvDriverIdCard.setText(receive.getIdCard());
            }
        }
    }

 /*
 请求装货数据
 * */
 private void getLoadModifyInfo() {
     // Fetches the entry for bookNo and fills the form on msgcode "1"; otherwise the server's msg
     // is shown, and a malformed reply is only logged.
     AsyncHttpClient client = new AsyncHttpClient(); //创建异步请求的客户端对象
     client.setTimeout(60000); //设置请求超时时间
     RequestParams params = new RequestParams();
     mLoadingDialog = LoginUtils.setDialog_wait(LoadModifyActivity.this, "10");

     params.put("bookNo", bookNo);

        client.post("http://app-server.example//api/bookEntry/getBookEntry", params, new AsyncHttpResponseHandler() {
            @Override
            public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String msgcode = CommonUtils.getStringNodeValue(jsonObject, "msgcode");
                    String msg = CommonUtils.getStringNodeValue(jsonObject, "msg");
                    if ("1".equals(msgcode)) {
                        JSONObject result=jsonObject.getJSONObject("result");
                        // Gson maps the "result" object onto the entity by its field names;
                        // unknown keys are ignored.
                        EnterFactoryItemEntity bean=new Gson().fromJson(result.toString(),EnterFactoryItemEntity.class);
                        if (bean!=null){
                           setBeanInfo(bean);
                        }

                    } else {

                        MyToastView.showToast(msg, LoadModifyActivity.this);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                MyToastView.showToast("请求失败，请检查网络或服务器", LoadModifyActivity.this);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                mLoadingDialog.dismiss();
            }
        });

    }

   /*
    保存装货数据
    * */
    private void saveLoadInfo() {
        // Posts every form value plus the hidden codes and numbers; a reply with msgcode "1"
        // broadcasts "refreshEnterFrag" and closes the screen.
        AsyncHttpClient client = new AsyncHttpClient(); //创建异步请求的客户端对象
        client.setTimeout(60000); //设置请求超时时间
        RequestParams params = new RequestParams();
        mLoadingDialog  = LoginUtils.setDialog_wait(LoadModifyActivity.this, "10");
        params.add("bookNo",bookNo);
        params.add("billNo",billNo);
        params.add("transOrderDetailNo",transOrderDetailNo);
        // billType, the bill and detail numbers and bookNo are sent back unchanged from what was
        // loaded or passed in.
        params.add("billType", billType);//单据类型
        params.add("operateType",intentFlag);
        params.add("putGoodsPlace",etPutGoodsPlace.getText().toString().trim());//发货地点
        params.add("targetPlace",etTargetPlace.getText().toString().trim());
        params.add("cgSupplyName",tvCgSupplyName.getText().toString().trim());//供应商名称
        params.add("cgZyContractNo",tvCgZyContractNo.getText().toString().trim());//主要合同号
        //装车信息
        params.add("loadType",loadType);//装车类型
        params.add("carCode", carCode);
        params.add("carNo",tvCarNo.getText().toString().trim() );
        params.add("driverCode",driverCode);
        params.add("driverName",tvDriverName.getText().toString().trim());
        params.add("driverPhone",tvDriverPhone.getText().toString().trim());
        params.add("driverIdCard", tvDriverIdCard.getText().toString().trim());
        //装卸货信息
        params.add("userCode",userCode);
        params.add("originalWeight",etOriginalWeight.getText().toString().trim());//原始重量
        params.add("grossLoad",etGrossLoad.getText().toString().trim());//毛重
        params.add("tare",etTare.getText().toString().trim());//皮重

        client.post("http://app-server.example//api/bookEntry/saveBookData", params, new AsyncHttpResponseHandler() {
            @Override
            public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog is dismissed here and again in onFinish; the later call is guarded by
                // isFinishing, which is true once finish has run on success.
                mLoadingDialog.dismiss();
                String json = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String msgcode = CommonUtils.getStringNodeValue(jsonObject, "msgcode");
                    String msg =CommonUtils.getStringNodeValue(jsonObject, "msg");
                    // The server's msg is shown on both success and failure, after finish when the
                    // save succeeded.
                    if ("1".equals(msgcode)) {
                        Intent intent = new Intent();
                        intent.setAction("refreshEnterFrag");
                        sendBroadcast(intent);
                        finish();
                    }
                    MyToastView.showToast(msg, LoadModifyActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed leaves it unknown whether the save happened,
                    // so the user is asked to check the list.
                    MyToastView.showToast("提交结果未知，请在列表中核实", LoadModifyActivity.this);
                }
                return null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // The guard skips the dismiss once the screen is finishing or when no dialog was
                // ever assigned.
                if (!isFinishing() && mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                MyToastView.showToast("请求失败，请检查网络或服务器", LoadModifyActivity.this);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isFinishing() && mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns true only when every required field is filled, checking in form order and showing
     * the first missing field; despite its name, true means the form is complete.
     */
    private boolean isNull() {
        if (TextUtils.isEmpty(etPutGoodsPlace.getText().toString().trim())) {
            MyToastView.showToast("发货地址不能为空", this);
            return false;
        }
        if (TextUtils.isEmpty(etTargetPlace.getText().toString().trim())) {
            MyToastView.showToast("收货地址不能为空", this);
            return false;
        }
        if (TextUtils.isEmpty(tvCgSupplyName.getText().toString().trim())) {
            MyToastView.showToast("供应商名称不能为空", this);
            return false;
        }
        if (TextUtils.isEmpty(tvCgZyContractNo.getText().toString().trim())) {
            MyToastView.showToast("主业合同号不能为空", this);
            return false;
        }
     //装车信息
        if (TextUtils.isEmpty(tvLoadType.getText().toString().trim())) {
            MyToastView.showToast("装车类型不能为空", this);
            return false;
        }
        if (TextUtils.isEmpty(tvCarNo.getText().toString().trim())) {
            MyToastView.showToast("车牌号不能为空", this);
            return false;
        }
        if (TextUtils.isEmpty(tvDriverName.getText().toString().trim())) {
            MyToastView.showToast("司机姓名不能为空", this);
            return false;
        }
        if (TextUtils.isEmpty(tvDriverPhone.getText().toString().trim())) {
            MyToastView.showToast("手机号码不能为空", this);
            return false;
        }
        if (TextUtils.isEmpty(tvDriverIdCard.getText().toString().trim())) {
            MyToastView.showToast("身份证号不能为空", this);
            return false;
        }
        // The net weight is empty whenever the tare is above the gross, so such a form stops here.
        if (TextUtils.isEmpty(etOriginalWeight.getText().toString().trim())) {
            MyToastView.showToast("原净重不能为空", this);
            return false;
        }
        if (TextUtils.isEmpty(etGrossLoad.getText().toString().trim())) {
            MyToastView.showToast("毛重不能为空", this);
            return false;
        }
        // The gross and tare checks each run only after that field has been found non-empty, and a
        // value rejected by AppUtils.isthreeNumber blocks saving.
        if (!AppUtils.isthreeNumber(etGrossLoad.getText().toString().trim())){
            MyToastView.showToast("毛重输入的整数不能超多三位数",this);
            return  false;
        }

        if (TextUtils.isEmpty(etTare.getText().toString().trim())) {
            MyToastView.showToast("皮重不能为空", this);
            return false;
        }

        if(!AppUtils.isthreeNumber(etTare.getText().toString().trim())){
            MyToastView.showToast("皮重输入的整数不能超多三位数",this);
            return  false;
        }

        return true;
    }
    /**
     * Called back by DictApi with the load-type list for tvLoadType.
     */
    @Override
    public void getData(List<DictItemBean> list, TextView textView) {
        //显示装车类型选择
         showBottomDialog(list,textView,0);
    }

    /**
     * Builds a bottom-sheet list from the given items and writes the picked name into textView.
     * Flag 0 also stores the item code as loadType; any other flag treats the pick as a contract
     * number and starts the address lookup. Each call replaces the shared dialog field.
     */
    private void showBottomDialog(final List<DictItemBean> list ,final TextView textView,final int flag) {
        dialog = new Dialog(this, R.style.dialog_bottom_style);
        View view = View.inflate(this, R.layout.bottom_dialog, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_type);
        linearLayout.setVisibility(View.GONE);
        ListView lv = (ListView) view.findViewById(R.id.lv_list);
        lv.setVisibility(View.VISIBLE);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        DictItemAdapter mAdapter = new DictItemAdapter(this, list);
        lv.setAdapter(mAdapter);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The sheet spans 93% of the screen width, so on a 1080-pixel-wide screen it is 1004
        // pixels wide after the cast truncates.
        lp.width = (int) (ScreenSizeUtil.getScreenWidth(this) * 0.93);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_select_pic);
        dialog.show();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flag 0 is the load-type case from getData, and flag 1 is the contract case.
                if (flag == 0){
                    textView.setText(list.get(position).getEnumFieldName());
                    loadType = (list.get(position).getEnumFieldCode());
                }else {
                    textView.setText(list.get(position).getEnumFieldName());
                    // The Handler is bound to the looper of the thread that creates it, and
                    // sendEmptyMessage queues the lookup, so it runs after this click handler
                    // returns and the sheet is dismissed.
                    new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            mLoadingDialog = LoginUtils.setDialog_wait(LoadModifyActivity.this, "10");
                            // The "addressInfo" query reads the contract number just set above,
                            // and the first result fills the shipping and receiving places.
                            new LoginManager(LoadModifyActivity.this ,true,"正在获取...").queryBulkSuppliers("addressInfo",tvCgSupplyName.getText().toString(),supplyCode,tvCgZyContractNo.getText().toString(),new AsyncHttpResponseHandler() {
                                @Override
                                public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    String json = new String(responseBody);
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        if ("1".equals(jsonObject.get("msgcode"))){
                                            JSONArray array = jsonObject.getJSONArray("result");
                                            // Only the first entry is used. An empty array makes
                                            // get(0) throw a JSONException, which is caught: the
                                            // place fields keep their current text and 获取地址失败
                                            // is shown.
                                            JSONObject jsonObject1 = (JSONObject) array.get(0);
                                            etPutGoodsPlace.setText(jsonObject1.getString("putGoodsPlace"));
                                            etTargetPlace.setText(jsonObject1.getString("targetPlace"));
                                        }else {
                                            MyToastView.showToast(jsonObject.getString("msg"),LoadModifyActivity.this);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        MyToastView.showToast("获取地址失败", LoadModifyActivity.this);
                                    }
                                    return null;
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();

                                    mLoadingDialog.dismiss();
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    super.onFailure(statusCode, headers, responseBody, error);
                                }
                            });
                        }
                    }.sendEmptyMessage(0);
                }
                // The sheet closes on every pick, for both flags.
                dialog.dismiss();
            }
        });
    }

}
