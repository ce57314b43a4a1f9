/*
 * Shows a paged, filterable list of records fetched from the server and lets the user act on each
 * row. onCreateView binds the filter views and calls refresh01, which re-reads the stored user
 * code, binds the list view and loads page 1. onResume repeats that load. Search, pull-to-refresh
 * and load-more all go through setList, which relies on the shared page1 counter and the isLoading
 * flag, and either replaces or extends the graps list behind LinAdapter. Row callbacks from the
 * adapter confirm an item through submit, open the upload screen through reupload, or place a
 * phone call once the CALL_PHONE permission passes.
 */
package com.sybenex.shangang.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.DialogUploadActivity;
import com.sybenex.shangang.activity.MainActivity;
import com.sybenex.shangang.adapter.LinAdapter;
import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.base.XListViewInvestListenerFragment;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.defaultView.XListViewInvestListener;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.PermissionsUtils;
import com.sybenex.shangang.util.SharedPreferencesUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("ValidFragment")
public class LineUpFragment extends XListViewInvestListenerFragment implements View.OnClickListener{
    /**
     * Rows currently shown. The adapter built in setAdapter is given this same list, so appending
     * to it and calling notifyDataSetChanged extends the visible rows.
     */
    private ArrayList<JSONObject> graps;
    private MainActivity mMainActivity;
    public SupplyFragment supplyFragment;
    /**
     * Page requested by the next setList call. Fresh loads set it to 1, onLoadMore increments it,
     * and setList steps it back when there is no network.
     */
    private int page1 = 0;
    private LinAdapter mAdapter;
    private XListViewInvestListener lv;
    private String userCode;
    private View view;
    private TextView tv_starttime;//开始时间
    private TextView tv_endtime;//结束时间
    private TextView search;//搜索
    private ImageView clear_start;//清空开始时间
    private ImageView clear_end;//清空结束时间
    /**
     * Tells the shared date picker callback which field to fill: 1 for start, 2 for end. While it
     * is still 0, a selection fills neither field.
     */
    private int clickFlag = 0;
    /**
     * These filters are captured only when search is tapped, so later edits to the views are not
     * sent until the next search. They stay set across refresh01 and paging.
     */
    private String endtime = "";
    private String starttime = "";
    private TimePickerView pvTime;
    private EditText etFlowTo;//收货人
    private String searchStr = "";
    private EditText etBillNo;//提货单号
    private String billNo = "";
    private Button btnUpload;
    /**
     * User type read from the "userTy" preference in onCreateView. Empty or "3" hides the upload
     * button, and empty also makes adapter submissions call submit instead of reupload.
     */
    String type = "";
    private MyApplication apps;

    public LineUpFragment() {
    }

    @SuppressLint("ValidFragment")
    public LineUpFragment(SupplyFragment supplyFragment) {
        this.supplyFragment = supplyFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This is a hard cast, so the host activity must be MainActivity or it throws
        // ClassCastException. mMainActivity is then used for requests, preferences and the
        // adapter.
        mMainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_line, container, false);
        tv_starttime = (TextView) view.findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) view.findViewById(R.id.tv_endtime);
        search = (TextView) view.findViewById(R.id.search);

        clear_start = (ImageView) view.findViewById(R.id.clear_start);
        clear_end = (ImageView) view.findViewById(R.id.clear_end);

        etFlowTo = (EditText) view.findViewById(R.id.etFlowTo);
        etBillNo = (EditText) view.findViewById(R.id.etBillNo);

        btnUpload = (Button) view.findViewById(R.id.btn_upload);
        apps = (MyApplication) mMainActivity.getApplication();

        type = SharedPreferencesUtil.getInstanceSharedUtils().getSharedPreference(getContext()).getString("userTy", "");
        if (apps!=null){
            if (type!=null) {
                if (type.equals("")||type.equals("3")) {
                    btnUpload.setVisibility(View.GONE);
                } else {
                    btnUpload.setVisibility(View.VISIBLE);
                }
            }
        }


        search.setOnClickListener(this);
        tv_starttime.setOnClickListener(this);
        tv_endtime.setOnClickListener(this);
        clear_start.setOnClickListener(this);
        clear_end.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
        // refresh01 must run before the next line because it is what assigns lv via setView.
        // Touching lv earlier would throw NullPointerException.
        refresh01();
        lv.setPullLoadEnable(true);//加载更多
        lv.setXListViewListener(this);
        // pvTime stays null until this runs, so the date fields' click handlers depend on
        // onCreateView having finished.
        initTimePicker1();

        return view;
    }

    @Override
    public void onClick(View view) {
       switch (view.getId()){
           case R.id.tv_starttime:
               clickFlag = 1;//开始时间
               pvTime.show();
               break;
           case R.id.tv_endtime:
               clickFlag = 2;//结束时间
               pvTime.show();
               break;
           case R.id.search:
               starttime = tv_starttime.getText().toString().trim();
               endtime = tv_endtime.getText().toString().trim();
               searchStr = etFlowTo.getText().toString().trim();
               billNo = etBillNo.getText().toString().trim();

               // This pattern matches what getTime writes. If either field is empty or cannot be
               // parsed, parse throws, the catch only logs it, and the search still runs without
               // the order check. Only two valid dates with start later than end stop it: for
               // example, a start one day after the end shows the toast and sends nothing.
               DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
               try {
                   Date dt1 = df.parse(starttime);
                   Date dt2 = df.parse(endtime);
                   if ((dt1).getTime()>(dt2).getTime()){
                       MyToastView.showToast("开始时间不能大于结束时间",getActivity());
                       return;
                   }
               }catch (Exception e){
                   e.printStackTrace();
               }

               // A new search always starts from page 1 so setList replaces the list instead of
               // appending to it.
               page1 = 1;
               setList(userCode);
               break;
           case R.id.clear_start://开始时间
               tv_starttime.setText("");
               break;
           case R.id.clear_end://结束时间
               tv_endtime.setText("");
               break;
           case R.id.btn_upload://补录
               // Type "1" opens the upload screen without an order number, whereas reupload sends
               // type "2" together with one.
               startActivity(new Intent(getContext(), DialogUploadActivity.class).putExtra("type","1"));
               break;

       }
    }

    //初始化view设置
    private void setView() {
        // Called from refresh01 on every load, so the list view is looked up and given this
        // listener again each time.
        lv = (XListViewInvestListener) view.findViewById(R.id.fragment_grap_list);
        lv.setXListViewListener(this);
    }

    @Override
    public void init() { }

    //加载更多和刷新响应事件
    @Override
    public void onRefresh() {
        // A request already in flight skips the reload, but the refresh indicator is stopped
        // either way so it never stays spinning.
        if (!isLoading) {
            page1 = 1;
            setList(userCode);
        }
        lv.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            // The page advances before the request. If setList finds no network it decrements it
            // again, so a failed load-more retries the same page.
            page1 = page1 + 1;
            setList(userCode);
        }
    }

    public void refresh01() {
        page1 = 1;
        // Re-read on each call, so a changed stored user code applies to the next load. If the key
        // is absent, null is passed through to the request.
        userCode = mMainActivity.getSharedPreferences("userCode", Context.MODE_PRIVATE).getString("userCode", null);
        setView();
        // A fresh list replaces the old one. The old adapter keeps its own reference until the
        // page-1 response builds a new adapter around this list.
        graps = new ArrayList<>();
        setList(userCode);
    }

    @Override
    public void onDown(float percent) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void toNet() {

    }

    /**
     * Set while a list or confirm request runs and cleared in each handler's onFinish. While it is
     * true, onRefresh and onLoadMore skip their request.
     */
    private boolean isLoading = false;

    public void setList(String userCode) {
        if (CommonUtils.getNetworkRequest(mMainActivity)) {
            isLoading = true;
            // Sends an empty first argument, the captured bill number, "10", the page as text, the
            // user code, the etFlowTo text and both dates. Unset filters go out as empty strings.
            new LoginManager(mMainActivity, true, "正在获取...").getlinup("",billNo,"10",page1+"", userCode,searchStr, starttime,endtime,new AsyncHttpResponseHandler(mMainActivity) {
                        @Override
                        public List<DictItemBean> onSuccess(int arg0, Header[] arg1, byte[] datas) {
                            JSONObject json = JSONObject.parseObject(new String(datas));
                            if (json != null) {
                                // String.valueOf accepts msgcode as either the number or the
                                // string 1. Any other value shows the server's msg, or a fallback
                                // text when msg is absent.
                                if (json.get("msgcode") != null && String.valueOf(json.get("msgcode")).equals("1")) {
                                    if (json.get("data") != null) {
                                        if (json.getJSONObject("data").get("list") != null && json.getJSONObject("data").getJSONArray("list").size() > 0) {
                                            // Page 1, or any page while no adapter exists yet,
                                            // replaces the list and builds a new adapter. Later
                                            // pages append to the same list and only notify the
                                            // existing adapter.
                                            if (page1 == 1 || mAdapter == null) {
                                                graps.clear();
                                                graps.addAll(json.getJSONObject("data").getJSONArray("list").toJavaList(JSONObject.class));
                                                setAdapter(graps);
                                                lv.stopLoadMore();
                                            } else {
                                                graps.addAll(json.getJSONObject("data").getJSONArray("list").toJavaList(JSONObject.class));
                                                mAdapter.notifyDataSetChanged();
                                                lv.stopRefresh();
                                                lv.stopLoadMore();
                                            }
                                        } else {
                                            // An empty result on page 1 clears the list and
                                            // rebuilds the adapter so stale rows disappear. An
                                            // empty later page leaves the shown rows and just
                                            // stops the indicators.
                                            if (page1 == 1) {
                                                graps.clear();
                                                setAdapter(graps);
                                            }
                                            lv.stopRefresh();
                                            lv.stopLoadMore();
                                        }
                                    }
                                } else {
                                    Toast.makeText(getContext(), json.get("msg") != null ? (json.getString("msg")) : "获取列表失败，请联系管理员", Toast.LENGTH_SHORT).show();
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Runs after success or failure, releasing the guard for the next
                            // refresh or load-more.
                            isLoading = false;
                            lv.stopLoadMore();
                        }
                    }
            );
        } else if (page1 > 1) {
            // Offline: undo the increment from onLoadMore so page1 still names the last loaded
            // page. Page 1 needs no adjustment.
            page1--;
        }
    }

    private void initTimePicker1() {
        //当前时间
        Date date = new Date(System.currentTimeMillis());
        // Each pattern carries a trailing space, which Double.parseDouble tolerates as whitespace,
        // so each yields a plain int. The month comes out 1-based, hence month - 1 when setting
        // the Calendar.
        int year = (int) Double.parseDouble(new SimpleDateFormat("yyyy ").format(date));
        int month = (int) Double.parseDouble(new SimpleDateFormat("MM ").format(date));
        int day = (int) Double.parseDouble(new SimpleDateFormat("dd ").format(date));
        Calendar selectedDate = Calendar.getInstance();//当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);//开始时间
        Calendar endDate = Calendar.getInstance();
        selectedDate.set(year, month - 1, day);
        pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (clickFlag == 1) {
                    tv_starttime.setText(getTime(date));
                } else if (clickFlag == 2) {
                    tv_endtime.setText(getTime(date));
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .build();
    }

    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the fragment returns to the foreground, which also re-reads the
        // user code and resets paging. On first display it follows the load already started in
        // onCreateView.
        refresh01();
    }

    private void setAdapter(ArrayList<JSONObject> goodCar) {
        // The adapter receives graps itself plus the user type, so later appends to graps appear
        // after notifyDataSetChanged.
        mAdapter = new LinAdapter(mMainActivity, goodCar,type);
        mAdapter.setSubmitClickListener(new LinAdapter.SubmitClickListener() {
            @Override
            public void Submit(String traderId,String goodsOrder,String rule) {
                // An empty user type confirms the item on the server. Any other type opens the
                // upload screen for that trader id.
                if (type.equals("")) {
                    submit(traderId, goodsOrder, rule);
                }else {
                    reupload(traderId);
                }
            }
        });
        mAdapter.setCallphoneListener(new LinAdapter.CallphoneListener() {
            @Override
            public void call(String code) {
                // The number is stored before the permission check because passPermissons reads it
                // from this field. Request code 2 identifies this permission request.
                telPhone =code;
                PermissionsUtils.getInstance().chekPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE},permissionsResult,2);
            }
        });
        lv.setAdapter(mAdapter);

    }


    //认签货主
    public void submit(String traderId,String goodsOrder,String rule){
        if (CommonUtils.getNetworkRequest(mMainActivity)) {
            isLoading = true;
            new LoginManager(mMainActivity, true, "正在获取...").goodsOrderCorpConfirm(userCode,traderId,goodsOrder,rule,new AsyncHttpResponseHandler(mMainActivity) {
                        @Override
                        public List<DictItemBean> onSuccess(int arg0, Header[] arg1, byte[] data) {
                            JSONObject json = JSONObject.parseObject(new String(data));
                            // This response reports success in "code" rather than "msgcode". On
                            // success, page 1 is reloaded so the list reflects the confirmation.
                            if (String.valueOf(json.get("code")).equals("1")){
                                Toast.makeText(getContext(),"操作成功",Toast.LENGTH_SHORT).show();
                                page1 = 1;
                                setList(userCode);
                            }else {
                                Toast.makeText(getContext(),json.getString("msg"),Toast.LENGTH_SHORT).show();
                            }
                            return null;
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            isLoading = false;
                        }
                    }
            );
        }
    }

    //补录(申请)
    public void reupload(String traderId){
        // Opens the upload screen with type "2", passing traderId as goodsOrderNo.
        startActivity(new Intent(getContext(), DialogUploadActivity.class).putExtra("type","2").putExtra("goodsOrderNo",traderId));
    }

    String telPhone  = "";
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            // ACTION_CALL dials directly, which needs the CALL_PHONE permission just granted.
            // getActivity() must still return an attached activity here.
            intent.setData(Uri.parse("tel:" + telPhone));
            getActivity().startActivity(intent);
        }
        @Override
        public void forbitPermissons() {
            Toast.makeText(getActivity(), "权限不通过!", Toast.LENGTH_SHORT).show();
        }
    };


}
