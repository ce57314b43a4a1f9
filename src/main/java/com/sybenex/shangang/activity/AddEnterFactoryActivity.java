/*
 * Drives a form that registers a load entering the factory: route addresses, purchase supplier,
 * main-business contract, load type, car, driver and weights. The car and driver fields start from
 * the values saved in the "userCode" preferences, and pickers started for a result replace the
 * supplier and the car, and for orders that are not "tansper" the driver as well. Once a supplier
 * is chosen, a contract lookup can run; choosing a contract fills the material name and starts a
 * second lookup that fills both addresses. Gross and tare watchers keep the net weight in step,
 * isNull validates the form in a fixed order, and saveLoadInfo posts it, then on success
 * broadcasts a refresh and closes.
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

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.DictItemAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.consts.DictApi;
import com.sybenex.shangang.consts.WordBookView;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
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
 * Passes itself as the WordBookView to the load-type lookup; getData is that interface's method
 * here and decides how the delivered items are used.
 */
public class AddEnterFactoryActivity extends BaseActivity implements WordBookView {

    @BindView(R.id.actionbar_text)
    TextView actionbarText;
    @BindView(R.id.etPutGoodsPlace)
    EditText etPutGoodsPlace;
    @BindView(R.id.etTargetPlace)
    EditText etTargetPlace;
    @BindView(R.id.tvCgSupplyName)
    TextView tvCgSupplyName;
    @BindView(R.id.tvCgZyContractNo)
    TextView tvCgZyContractNo;
    @BindView(R.id.tvLoadType)
    TextView tvLoadType;
    @BindView(R.id.tvCarNo)
    TextView tvCarNo;
    @BindView(R.id.tvDriverName)
    TextView tvDriverName;
    @BindView(R.id.tvDriverPhone)
    TextView tvDriverPhone;
    @BindView(R.id.tvDriverIdCard)
    TextView tvDriverIdCard;
    @BindView(R.id.onclick_layout_left)
    RelativeLayout onclickLayoutLeft;
    @BindView(R.id.etGrossLoad)
    EditText etGrossLoad;
    @BindView(R.id.etTare)
    EditText etTare;
    @BindView(R.id.etOriginalWeight)
    TextView etOriginalWeight;
    @BindView(R.id.subBtn)
    Button subBtn;
    @BindView(R.id.wuLiaoMingCheng)
    TextView wuLiaoMingCheng;

    /**
     * Read from the saved login data and shown as the driver's phone number; submit sends the
     * phone view's text rather than this field.
     */
    private String loginName = "";
    private String userCode = "";
    /** The logged-in driver, or the driver a carrier picks with the car. */
    private String driverCode = "";
    private String userName = "";
    private String idCard = "";
    /**
     * Sent as carCode on submit; it starts from preferences and is replaced by whichever car
     * picker returns a result.
     */
    private String carCode = "";
    private String carNo = "";
    /**
     * Holds the dictionary code of the chosen load type, while tvLoadType shows its name; submit
     * sends this code, so it stays empty until an item has been applied.
     */
    private String loadType = "";
    private String title;
    private String supplyCode = ""; //供应商编码
    /**
     * Compared with "tansper" to decide which car picker opens.
     */
    private String orderType = "";
    /**
     * Reassigned whenever a contract or address lookup starts; each lookup's onFinish dismisses
     * whatever this field holds at that moment.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Rebuilt for every contract lookup, so items from an earlier supplier never pile up.
     */
    private List<DictItemBean> listCgContract;
    private int clickFlag = 0;// 0代表首次加载装车类型默认值、1代表点击装车类型弹出选择框
    /**
     * The most recent bottom picker; each showBottomDialog call replaces it, and both the cancel
     * button and an item click dismiss it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_enterfactory);
        ButterKnife.bind(this);
        // initView must run after bind because it writes to bound views; the load-type request
        // then runs with clickFlag still 0, so its first item becomes the default.
        initView();
        // 获取装车、拉车类型
        DictApi.sendResqus(this, this, "loadType", tvLoadType);

    }

    /**
     * Each getString uses null as its default, so a missing key leaves that field null rather than
     * the empty string it was declared with. The driver views are filled from the same saved data,
     * so a logged-in driver sees their own details without picking anything.
     */
    private void initView() {
        title = getIntent().getStringExtra("title");
        actionbarText.setText(title);

        SharedPreferences sp = getSharedPreferences("userCode", MODE_PRIVATE);
        loginName = sp.getString("loginName", null);
        userCode = sp.getString("userCode", null);
        driverCode = userCode;
        userName = sp.getString("userName", null);
        idCard = sp.getString("idCard", null);
        carCode = sp.getString("carCode", null);
        carNo = sp.getString("carNo", null);
        orderType = sp.getString("orderType", null);

        tvCarNo.setText(carNo);
        tvDriverIdCard.setText(idCard);
        tvDriverName.setText(userName);
        tvDriverPhone.setText(loginName);

        originalWeight();

    }

    /**
     * Both watchers compute the same net weight, gross minus tare, so whichever field changes last
     * updates it. Example: gross 30.5 and tare 12.25 give 18.25, formatted by
     * AppUtils.getTwoDecimal with 3. Gross 10 with tare 12 clears net and shows the
     * gross-must-exceed-tare toast. Equal weights pass and give zero.
     */
    private void originalWeight() {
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
                // A net value is computed only when both fields are non-empty; with tare empty
                // nothing changes here, because the tare watcher already cleared net when tare was
                // emptied.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    //如果皮重不为空的话
                    if (!TextUtils.isEmpty(etTare.getText().toString().trim())) {
                        double grossLoadW, tareW;
                        try {
                            grossLoadW = Double.parseDouble(s.toString().trim());
                            tareW = Double.parseDouble(etTare.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            // A partial entry such as "." is not a number yet.
                            return;
                        }
                        // The comparison is strict less-than, so equal weights are accepted; net
                        // is blanked so that no negative weight is shown or submitted.
                        if (grossLoadW < tareW) {
                            etOriginalWeight.setText("");
                            MyToastView.showToast("毛重必须大于皮重，请重新输入", AddEnterFactoryActivity.this);
                            return;
                        }
                        etOriginalWeight.setText(AppUtils.getTwoDecimal(3, (grossLoadW - tareW)) + "");
                    }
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
                // Mirrors the gross watcher with the roles swapped: here s is the tare, and gross
                // is read from its own field.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    //如果毛重不为空
                    if (!TextUtils.isEmpty(etGrossLoad.getText().toString().trim())) {
                        double grossLoadW, tareW;
                        try {
                            grossLoadW = Double.parseDouble(etGrossLoad.getText().toString().trim());
                            tareW = Double.parseDouble(s.toString().trim());
                        } catch (NumberFormatException e) {
                            // A partial entry such as "." is not a number yet.
                            return;
                        }
                        if (grossLoadW < tareW) {
                            etOriginalWeight.setText("");
                            MyToastView.showToast("毛重必须大于皮重，请重新输入", AddEnterFactoryActivity.this);
                            return;
                        }
                        etOriginalWeight.setText(AppUtils.getTwoDecimal(3, (grossLoadW - tareW)) + "");
                    }
                } else {
                    etOriginalWeight.setText("");
                }
            }
        });
    }

    @OnClick({R.id.onclick_layout_left,
            R.id.tvCgSupplyName,
            R.id.tvCgZyContractNo,
            R.id.tvLoadType,
            R.id.tvCarNo,
            R.id.subBtn})
    public void onViewClicked(View view) {
        // Handles every clickable view of the form; the picker cases start activities with request
        // codes that onActivityResult matches, and the submit case runs saveLoadInfo only after
        // validation passes.
        switch (view.getId()) {
            case R.id.onclick_layout_left:
                finish();
                break;
            case R.id.tvCgSupplyName:
                // Request code 1001 pairs with result code 1001 in onActivityResult.
                Intent intent1 = new Intent(this, CgSupplyCompanyActivity.class);
                startActivityForResult(intent1, 1001);
                break;
            case R.id.tvCgZyContractNo:
                // A contract lookup needs the supplier's name and code, so it is refused until a
                // supplier has been picked.
                if ("".equals(tvCgSupplyName.getText().toString())) {
                    MyToastView.showToast("请选择采购供应商", this);
                    return;
                }
                listCgContract = new ArrayList<>();
                mLoadingDialog = LoginUtils.setDialog_wait(this, "10");
                LoginManager loginManager = new LoginManager(this, true, "正在获取...");
                // The first argument selects the query kind; the supplier name and supplyCode
                // filter the contracts, and the contract argument is left blank. Each result's
                // cgZyContractNo becomes the item's display name, and its itemName carries the
                // material name that the picker later copies into wuLiaoMingCheng.
                loginManager.queryBulkSuppliers("contrctNo", tvCgSupplyName.getText().toString(), supplyCode, "",
                        new AsyncHttpResponseHandler() {
                            @Override
                            public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] response) {
                                String json = new String(response);
                                try {
                                    JSONObject jb = new JSONObject(json);
                                    // jb.get returns the raw value, so only a JSON string "1"
                                    // matches; any other code falls through with no picker and no
                                    // message.
                                    if ("1".equals(jb.get("msgcode"))) {

                                        JSONArray jsonArray = jb.getJSONArray("result");
                                        int length = jsonArray.length();
                                        for (int i = 0; i < length; i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            DictItemBean b = new DictItemBean();
                                            b.setEnumFieldName(jsonObject.optString("cgZyContractNo"));
                                            b.setItemName(jsonObject.optString("itemName"));
                                            listCgContract.add(b);
                                        }
                                        // Flag 1 tells the picker that these items are contracts,
                                        // so a selection also starts the address lookup.
                                        showBottomDialog(listCgContract, tvCgZyContractNo, 1);
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    MyToastView.showToast("获取合同号失败", AddEnterFactoryActivity.this);
                                }
                                return null;
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Dismisses the waiting dialog created when this lookup started.
                                mLoadingDialog.dismiss();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                super.onFailure(statusCode, headers, responseBody, error);
                            }
                        });
                break;
            // Setting clickFlag to 1 before the request makes getData open the picker instead of
            // silently taking the first item; the flag is never reset, so every later delivery
            // also shows the picker.
            case R.id.tvLoadType:
                // 获取装车、拉车类型
                clickFlag = 1;
                DictApi.sendResqus(this, this, "loadType", tvLoadType);
                break;
            case R.id.tvCarNo:
                // A "tansper" order type opens the plain car list with request code 2, which
                // returns only a car; any other order type opens HavReceiveActivity with request
                // code 3, which also returns the driver. Both pass intentFlag "3".
                if ("tansper".equals(orderType)) {
                    Intent intent = new Intent(this, MyCarInformationActivityNormal.class);
                    intent.putExtra("intentFlag", "3");
                    startActivityForResult(intent, 2);
                } else {
                    Intent intent = new Intent(this, HavReceiveActivity.class);
                    intent.putExtra("intentFlag", "3");
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.subBtn:
                // isNull returns true when the form is complete. The button is disabled before
                // posting so a second tap cannot submit the same entry twice; the response
                // handlers re-enable it.
                if (isNull()) {
                    subBtn.setEnabled(false);
                    saveLoadInfo();
                } else {
                    // A failed check leaves the button usable so the user can correct the form and
                    // retry.
                    subBtn.setEnabled(true);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires the result code to equal the request code it answers, so a canceled
        // picker, whose result code matches none of these, changes nothing.
        if (resultCode == 1001) {
            if (requestCode == 1001) {
                SupplyBean bean = (SupplyBean) data.getSerializableExtra("data");
                tvCgSupplyName.setText(bean.getSupplyName());
                supplyCode = bean.getSupplyCode();
                // A new supplier invalidates the old contract and its material name, so both are
                // cleared and must be picked again; the addresses are left as they are.
                tvCgZyContractNo.setText("");
                wuLiaoMingCheng.setText("");
            }
        } else if (resultCode == 2) {
            if (requestCode == 2) {
                // Only the car changes here; the driver fields keep their current values.
                MyCarInformationEntity entity = (MyCarInformationEntity) data.getSerializableExtra("carDate");
                carCode = entity.getCarCode();
                tvCarNo.setText(entity.getCarNo());
            }
        } else if (resultCode == 3) {
            if (requestCode == 3) {
                ReceiveEntity myCar = (ReceiveEntity) data.getSerializableExtra("carDate");
                carCode = myCar.getCarCode();
                // This picker returns a car together with its driver, so driverCode and every
                // driver view are overwritten; this is how a carrier submits for another driver.
                driverCode = myCar.getUserCode();
                tvCarNo.setText(myCar.getCarNo());
                tvDriverName.setText(myCar.getDriverName());
                tvDriverPhone.setText(myCar.getDriverMobile());
                tvDriverIdCard.setText(myCar.getIdCard());
            }
        }
    }

    /**
     * Checks the fields from top to bottom and stops at the first failure with a toast naming it,
     * returning true only if every check passes. Order matters at the end: the emptiness,
     * isthreeNumber and lone-point checks all run before Double.parseDouble, so the parse only
     * sees text those checks allowed. Example: gross "25" with tare "." stops at the point check,
     * and gross "10" with tare "12" stops at the comparison.
     */
    private boolean isNull() {
        if (TextUtils.isEmpty(etPutGoodsPlace.getText().toString().trim())) {
            MyToastView.showToast("发货地址不能为空", this);
            return false;
        } else if (TextUtils.isEmpty(etTargetPlace.getText().toString().trim())) {
            MyToastView.showToast("收货地址不能为空", this);
            return false;
        } else if (TextUtils.isEmpty(tvCgSupplyName.getText().toString().trim())) {
            MyToastView.showToast("供应商名称不能为空", this);
            return false;
        } else if (TextUtils.isEmpty(tvCgZyContractNo.getText().toString().trim())) {
            MyToastView.showToast("主业合同号不能为空", this);
            return false;
        } else if (TextUtils.isEmpty(tvLoadType.getText().toString().trim())) {
            MyToastView.showToast("装车类型不能为空", this);
            return false;
        } else if (TextUtils.isEmpty(tvCarNo.getText().toString().trim())) {
            MyToastView.showToast("车牌号不能为空", this);
            return false;
        } else if (TextUtils.isEmpty(tvDriverName.getText().toString().trim())) {
            MyToastView.showToast("司机姓名不能为空", this);
            return false;
        } else if (TextUtils.isEmpty(tvDriverPhone.getText().toString().trim())) {
            MyToastView.showToast("手机号码不能为空", this);
            return false;
        } else if (TextUtils.isEmpty(tvDriverIdCard.getText().toString().trim())) {
            MyToastView.showToast("身份证号不能为空", this);
            return false;
        } else if (TextUtils.isEmpty(etGrossLoad.getText().toString().trim())) {
            MyToastView.showToast("毛重不能为空", this);
            return false;
        } else if (!AppUtils.isthreeNumber(etGrossLoad.getText().toString().trim())) {
            MyToastView.showToast("毛重输入的整数不能超多三位数", this);
            return false;
        } else if (TextUtils.isEmpty(etTare.getText().toString().trim())) {
            MyToastView.showToast("皮重不能为空", this);
            return false;
        } else if (!AppUtils.isthreeNumber(etTare.getText().toString().trim())) {
            MyToastView.showToast("皮重输入的整数不能超多三位数", this);
            return false;
        } else if (".".equals(etGrossLoad.getText().toString().trim()) || ".".equals(etTare.getText().toString().trim())) {
            // The decimal field takes digits and one point, so a lone point is its one non-number.
            MyToastView.showToast("请输入正确的重量", this);
            return false;
        } else if (Double.parseDouble(etGrossLoad.getText().toString().trim()) < Double.parseDouble(etTare.getText().toString().trim())) {
            MyToastView.showToast("毛重必须大于皮重，请重新输入", this);
            return false;
        } else if (TextUtils.isEmpty(etOriginalWeight.getText().toString().trim())) {
            MyToastView.showToast("原净重不能为空", this);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Posts the form as request parameters with a 60000 ms timeout, which is one minute. bookNo,
     * billNo and transOrderDetailNo are sent blank with billType "add". Text fields are sent
     * trimmed from the views, while loadType, carCode, driverCode and userCode come from fields,
     * since the views show names rather than codes.
     */
    private void saveLoadInfo() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        RequestParams params = new RequestParams();
        params.add("bookNo", "");
        params.add("billNo", "");
        params.add("transOrderDetailNo", "");
        params.add("billType", "add");
        params.add("operateType", "1");
        params.add("putGoodsPlace", etPutGoodsPlace.getText().toString().trim());
        params.add("targetPlace", etTargetPlace.getText().toString().trim());
        params.add("cgSupplyName", tvCgSupplyName.getText().toString().trim());
        params.add("cgZyContractNo", tvCgZyContractNo.getText().toString().trim());
        params.add("itemName", wuLiaoMingCheng.getText().toString().trim());
        params.add("loadType", loadType);
        params.add("carCode", carCode);
        params.add("carNo", tvCarNo.getText().toString().trim());
        params.add("driverCode", driverCode);
        params.add("driverName", tvDriverName.getText().toString().trim());
        params.add("driverPhone", tvDriverPhone.getText().toString().trim());
        params.add("driverIdCard", tvDriverIdCard.getText().toString().trim());
        params.add("userCode", userCode);
        params.add("originalWeight", etOriginalWeight.getText().toString().trim());
        params.add("grossLoad", etGrossLoad.getText().toString().trim());
        params.add("tare", etTare.getText().toString().trim());

        client.post("http://tms.example//api/bookEntry/saveBookData", params, new AsyncHttpResponseHandler() {

            @Override
            public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!AddEnterFactoryActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                String json = new String(responseBody);
                // Re-enabled before parsing, so the button is usable again whatever the response
                // says.
                AddEnterFactoryActivity.this.subBtn.setEnabled(true);
                try {
                    JSONObject map = new JSONObject(json);
                    String code = CommonUtils.getStringNodeValue(map, "msgcode");
                    final String msg = CommonUtils.getStringNodeValue(map, "msg");
                    // On success a "refreshEnterFrag" broadcast is sent so a registered receiver
                    // can reload its list, and then the form closes.
                    if ("1".equals(code)) {
                        Intent intent = new Intent();
                        intent.setAction("refreshEnterFrag");
                        sendBroadcast(intent);
                        finish();
                        MyToastView.showToast(msg, AddEnterFactoryActivity.this);
                    } else {
                        MyToastView.showToast(msg, AddEnterFactoryActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that cannot be parsed does not prove the save failed, so the user is
                    // told to check the list instead of resubmitting.
                    MyToastView.showToast("提交结果未知，请在列表中核实", AddEnterFactoryActivity.this);
                }
                return null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (!AddEnterFactoryActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Re-enabled so the user can retry after a network or server error.
                AddEnterFactoryActivity.this.subBtn.setEnabled(true);
                MyToastView.showToast("请求失败，请检查网络或服务器", AddEnterFactoryActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                AddEnterFactoryActivity.this.subBtn.setEnabled(true);
                if (!AddEnterFactoryActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void getData(List<DictItemBean> dictItemBeans, TextView textView) {
        // With clickFlag 0, the first automatic load, the first item becomes the default: its name
        // is shown and its code is stored in loadType, while an empty or null list leaves both
        // untouched. After the user has tapped the field, the items open in the bottom picker with
        // flag 0 instead.
        if (clickFlag == 0) {
            if (null != dictItemBeans && dictItemBeans.size() > 0) {
                textView.setText(dictItemBeans.get(0).getEnumFieldName());
                loadType = dictItemBeans.get(0).getEnumFieldCode();
            }
        } else {
            showBottomDialog(dictItemBeans, textView, 0);
        }
    }

    private void showBottomDialog(final List<DictItemBean> list, final TextView viewStr, final int flag) {// flag 为1的时候代表是采购主业合同号，要执行后面获取该合同号下的发货地址、收货地址
        // Builds a bottom sheet that lists the items through DictItemAdapter; the shared layout
        // hides its type section and shows only the list. A picked item always sets viewStr to its
        // display name, and the flag decides what else changes.
        dialog = new Dialog(this, R.style.dialog_bottom_style);
        // 设置布局
        View contentView = View.inflate(this, R.layout.bottom_dialog, null);
        // 类型 布局
        LinearLayout ll_type = (LinearLayout) contentView.findViewById(R.id.ll_type);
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
        DictItemAdapter adapter = new DictItemAdapter(this, list);
        lv_list.setAdapter(adapter);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is 93 percent of the screen width in pixels, truncated: a 1080-pixel screen
        // gives 1004.
        params.width = (int) (0.93 * ScreenSizeUtil.getScreenWidth(AddEnterFactoryActivity.this)); // 单位 像素
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);// 位于底部
        window.setWindowAnimations(R.style.dialog_select_pic);
        dialog.show();

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flag 0 is the load-type case, which stores the item's code for submit.
                if (flag == 0) {
                    viewStr.setText(list.get(position).getEnumFieldName());
                    loadType = list.get(position).getEnumFieldCode();
                } else {
                    viewStr.setText(list.get(position).getEnumFieldName());
                    // Contract items carry the material name, which is shown next to the contract
                    // number.
                    wuLiaoMingCheng.setText(list.get(position).getItemName());

                    // A Handler created on the UI thread queues the address lookup, so it starts
                    // after this click handler returns and the picker has been dismissed; it reads
                    // the contract number from tvCgZyContractNo, which was set just above.
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            mLoadingDialog = LoginUtils.setDialog_wait(AddEnterFactoryActivity.this, "10");
                            LoginManager loginManager = new LoginManager(AddEnterFactoryActivity.this, true, "正在获取...");
                            // The "addressInfo" query, given the supplier and the contract,
                            // returns the addresses for that contract.
                            loginManager.queryBulkSuppliers("addressInfo", tvCgSupplyName.getText().toString(), supplyCode,
                                    tvCgZyContractNo.getText().toString(), new AsyncHttpResponseHandler() {
                                        @Override
                                        public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] response) {
                                            String json = new String(response);
                                            try {
                                                JSONObject jb = new JSONObject(json);
                                                if ("1".equals(jb.get("msgcode"))) {

                                                    JSONArray jsonArray = jb.getJSONArray("result");
                                                    // Only the first result is used; an empty array or a
                                                    // missing key throws JSONException, which ends in
                                                    // the address-failed toast.
                                                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                                                    // 收货地址targetPlace  发货地址putGoodsPlace
                                                    etPutGoodsPlace.setText(jsonObject.getString("putGoodsPlace"));
                                                    etTargetPlace.setText(jsonObject.getString("targetPlace"));
                                                } else {
                                                    // A non-success code shows the server's msg; a
                                                    // missing msg key throws and falls into the catch.
                                                    MyToastView.showToast(jb.getString("msg"), AddEnterFactoryActivity.this);
                                                }
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                                MyToastView.showToast("获取地址失败", AddEnterFactoryActivity.this);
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
                // Runs for both flags, so the picker closes after every selection.
                dialog.dismiss();
            }
        });
    }
}
