/*
 * Shows a paged list of goods bills for the current user, filtered by a date range, a flow-to
 * text, a bill number and a contract number. setList sends each request and parses the "goodsBill"
 * array into GrapEntity rows held in one shared list. Page 1 clears that list and builds a new
 * adapter over it, while later pages append to it and notify the adapter. Pull to refresh, search
 * and resume restart at page 1, and load-more advances the page counter. A single date picker
 * fills whichever date field was tapped last.
 */
package com.sybenex.shangang.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.MainActivity;
import com.sybenex.shangang.adapter.GrapAdapter;
import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.base.XListViewInvestListenerFragment;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.defaultView.XListViewInvestListener;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.GoodsDetailEntity;
import com.sybenex.shangang.entity.GrapEntity;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint flags fragments that declare a constructor with arguments; this suppresses that check for
 * the one-argument constructor below.
 */
@SuppressLint("ValidFragment")
public class SupplyChildrenLeftFragment extends XListViewInvestListenerFragment implements View.OnClickListener {
    private View view;
    private MainActivity mMainActivity;
    private XListViewInvestListener lv;
    private GrapAdapter mAdapter;
    private MyApplication apps;
    /**
     * Page sent with each request, as a string; page1 holds the same number as an int for
     * arithmetic, and every method that changes paging sets both together.
     */
    private String page = "1";
    private int page1 = 0;
    private ArrayList<GrapEntity> graps;
    private String userCode;
    private TextView tv_starttime, tv_endtime, search;
    private TimePickerView pvTime;
    /**
     * True from sending a request until its onFinish runs; onRefresh and onLoadMore send nothing
     * while it is set.
     */
    private boolean isLoading = false;
    /**
     * Filter values sent with every request, copied from the screen only when search is pressed,
     * so later edits or clears take effect on the next search.
     */
    private String endtime = "", starttime = "", searchStr = "";
    private ImageView clear_start, clear_end;
    /**
     * Tells the shared picker which field to fill: 1 for start, 2 for end; while it is still 0, a
     * selected date is dropped.
     */
    private int clickFlag = 0;
    private XListViewInvestListener lv1;
    public SupplyFragment supplyFragment;
    private EditText etFlowTo;
    private EditText etBillNo;
    private EditText etCgZyContractNo;
    private String billNo = "";

    /**
     * The framework recreates fragments through this no-argument constructor, which leaves
     * supplyFragment null.
     */
    public SupplyChildrenLeftFragment() {
    }

    public SupplyChildrenLeftFragment(SupplyFragment fragment) {
        supplyFragment = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated first, because setView, called from refresh01, looks up the
        // list inside it; lv is only assigned by that call, so pull-load setup comes after
        // refresh01.
        view = inflater.inflate(R.layout.fragment_grap, container, false);
        tv_starttime = (TextView) view.findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) view.findViewById(R.id.tv_endtime);
        search = (TextView) view.findViewById(R.id.search);
        clear_start = (ImageView) view.findViewById(R.id.clear_start);
        clear_end = (ImageView) view.findViewById(R.id.clear_end);
        etFlowTo = (EditText) view.findViewById(R.id.etFlowTo);
        etBillNo = (EditText) view.findViewById(R.id.etBillNo);
        etCgZyContractNo = (EditText) view.findViewById(R.id.etCgZyContractNo);
        search.setOnClickListener(this);
        tv_starttime.setOnClickListener(this);
        tv_endtime.setOnClickListener(this);
        clear_start.setOnClickListener(this);
        clear_end.setOnClickListener(this);
        // mMainActivity is already set here, because onAttach runs before onCreateView.
        apps = (MyApplication) mMainActivity.getApplication();
        refresh01();
        lv.setPullLoadEnable(true);
        lv.setXListViewListener(this);
        initTimePicker1();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity; any other activity makes this cast throw.
        mMainActivity = (MainActivity) activity;
    }

    /**
     * Resets to page 1, rereads the user code from preferences (null if never stored, passed on as
     * is), binds the list view and starts loading. Runs both on view creation and on every resume.
     */
    public void refresh01() {
        page1 = 1;
        page = "1";
        userCode = mMainActivity.getSharedPreferences("userCode", mMainActivity.MODE_PRIVATE).getString("userCode", null);
        setView();
        setList(userCode);
        // The response handler reads the graps field itself, not a copy, so it fills whichever
        // list the field holds when the response is handled.
        graps = new ArrayList<GrapEntity>();
    }

    public void setList(String userCode) {
        // Offline, no request is sent and isLoading stays false.
        if (CommonUtils.getNetworkRequest(mMainActivity)) {// 网络可用
            isLoading = true;
            // The flow-to text and the dates come from fields set at search time, but the bill
            // number and contract number are read live from their edit texts on every call,
            // load-more included.
            new LoginManager(mMainActivity, true, "正在获取...").getGrapMessageInfo("1", "10", page,
                    userCode, searchStr, starttime, endtime, etBillNo.getText().toString().trim(), etCgZyContractNo.getText().toString().trim(), new AsyncHttpResponseHandler(
                            mMainActivity) {

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Clearing the flag here re-enables refresh and load-more once a
                            // request ends, whatever its outcome.
                            isLoading = false;
                            lv.stopLoadMore();
                        }

                        @Override
                        public List<DictItemBean> onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                            String result = new String(arg2);
                            // IsForNet decides whether the body is a success; otherwise the
                            // server's message is shown as a toast and the list is left as it was.
                            if (CommonMainParser.IsForNet(result)) {
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    JSONObject resultObj = obj.getJSONObject("result");
                                    JSONArray grapInfos = resultObj.getJSONArray("goodsBill");
                                    // Only page "1" starts the list over, once its array is read.
                                    // Later pages append to the same list, so the adapter built
                                    // for page 1 keeps showing all loaded rows.
                                    if (page.equals("1")) {
                                        graps.clear();
                                    }
                                    GrapEntity model;
                                    for (int i = 0; i < grapInfos.length(); i++) {
                                        JSONObject nobj = grapInfos.getJSONObject(i);
                                        model = new GrapEntity();
                                        // Several JSON keys differ from their setters: "itemDesc"
                                        // fills notes, and "createUserMobile" fills
                                        // linkmanMobile2.
                                        model.setPutGoodsPlace(CommonUtils.getStringNodeValue(nobj, "putGoodsPlace"));
                                        model.setTargetPlace(CommonUtils.getStringNodeValue(nobj, "targetPlace"));
                                        model.setItemTypeName(CommonUtils.getStringNodeValue(nobj, "itemTypeName"));
                                        model.setItemName(CommonUtils.getStringNodeValue(nobj, "itemName"));
                                        model.setItemSplit(CommonUtils.getStringNodeValue(nobj, "itemSplit"));
                                        model.setItemTotalWeight(CommonUtils.getStringNodeValue(nobj, "itemTotalWeight"));
                                        model.setItemQuantity(CommonUtils.getStringNodeValue(nobj, "itemQuantity"));
                                        model.setItemPrice(CommonUtils.getStringNodeValue(nobj, "itemPrice"));
                                        model.setItemTotalPrice(CommonUtils.getStringNodeValue(nobj, "itemTotalPrice"));
                                        model.setCorpName(CommonUtils.getStringNodeValue(nobj, "corpName"));
                                        model.setLoadCarTime(CommonUtils.getStringNodeValue(nobj, "loadCarTime"));
                                        model.setNotes(CommonUtils.getStringNodeValue(nobj, "itemDesc"));
                                        model.setGetBillPlace(CommonUtils.getStringNodeValue(nobj, "getBillPlace"));
                                        model.setItemWeight(CommonUtils.getStringNodeValue(nobj, "itemWeight"));
                                        model.setItemUnitWeight(CommonUtils.getStringNodeValue(nobj, "itemUnitWeight"));
                                        model.setGoodsOrderNo(CommonUtils.getStringNodeValue(nobj, "goodsOrderNo"));
                                        model.setBillNo(CommonUtils.getStringNodeValue(nobj, "billNo"));
                                        model.setItemPriceType(CommonUtils.getStringNodeValue(nobj, "itemPriceType"));
                                        model.setDistance(CommonUtils.getStringNodeValue(nobj, "distance"));
                                        model.setLinkmanMobile2(CommonUtils.getStringNodeValue(nobj, "createUserMobile"));
                                        model.setORIENTED(CommonUtils.getStringNodeValue(nobj, "oriented"));
                                        model.setFlowDirection(CommonUtils.getStringNodeValue(nobj, "flowDirection"));
                                        model.setValidTime(CommonUtils.getStringNodeValue(nobj, "validTime"));
                                        model.setCgZyContractNo(CommonUtils.getStringNodeValue(nobj, "cgZyContractNo"));
                                        // optJSONArray returns null when "otherItemList" is
                                        // absent, so such an entry is kept without an item list.
                                        JSONArray otherItemArr = nobj.optJSONArray("otherItemList");
                                        if (otherItemArr != null) {
                                            List<GoodsDetailEntity> otherItemList = new ArrayList<GoodsDetailEntity>();
                                            GoodsDetailEntity detailEntity;
                                            for (int j = 0; j < otherItemArr.length(); j++) {
                                                JSONObject otherItem = otherItemArr.getJSONObject(j);
                                                detailEntity = new GoodsDetailEntity();
                                                detailEntity.setItemDesc(CommonUtils.getStringNodeValue(otherItem, "itemDesc"));
                                                detailEntity.setItemName(CommonUtils.getStringNodeValue(otherItem, "itemName"));
                                                otherItemList.add(detailEntity);
                                            }
                                            model.setOtherItemList(otherItemList);
                                        }
                                        graps.add(model);
                                    }

                                    // Page 1 gets a new adapter over graps; later pages reuse the
                                    // adapter already built on the same list and only notify it.
                                    if (page.equals("1")) {
                                        setAdapter(graps);
                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                        lv.stopRefresh();
                                        lv.stopLoadMore();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Rows parsed before the bad entry are already in graps, so
                                    // notifying shows them; mAdapter is still null if no page has
                                    // been shown yet.
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }

                            } else {
                                MyToastView.showToast(CommonMainParser.getServierInfosParser(result), mMainActivity);
                            }
                            return null;
                        }

                    });
        } else if (!page.equals("1")) {
            page1--;
            page = page1 + "";
        }

    }

    private void setView() {
        // Also registers this fragment for the list's refresh and load-more callbacks.
        lv = (XListViewInvestListener) view.findViewById(R.id.fragment_grap_list);
        lv.setXListViewListener(this);
    }

    private void setAdapter(ArrayList<GrapEntity> graps) {
        // The adapter is given the graps list itself, so rows appended later appear after
        // notifyDataSetChanged without rebuilding it.
        mAdapter = new GrapAdapter(mMainActivity, graps);
        lv.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        // The pull indicator is stopped even when a request is already running and no new one
        // is sent.
        if (!isLoading) {
            // Starting over at page 1 makes the response clear graps and rebuild the adapter.
            page1 = 1;
            page = "1";
            setList(userCode);
        }
        lv.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            // The next page is derived from the string: page "2" parses to 2, becomes 3, and page
            // is set to "3".
            page1 = Integer.parseInt(page);
            page1++;
            page = page1 + "";
            setList(userCode);
        }

    }

    /**
     * Required by the base class; this fragment does its setup in onCreateView instead.
     */
    @Override
    public void init() {

    }

    @Override
    public void onDown(float f) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void toNet() {

    }

    @Override
    public void onClick(View v) {
        // The two date fields share one picker and differ only in the clickFlag they set before
        // showing it.
        switch (v.getId()) {
            case R.id.tv_starttime:
                clickFlag = 1;
                pvTime.show();
                break;
            case R.id.tv_endtime:
                clickFlag = 2;
                pvTime.show();
                break;
            case R.id.search:
                // Only search copies the dates and flow-to text into the fields the requests use.
                starttime = tv_starttime.getText().toString().trim();
                endtime = tv_endtime.getText().toString().trim();
                searchStr = etFlowTo.getText().toString().trim();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date2;
                try {
                    // An empty date makes parse throw; the catch below swallows it, and the search
                    // goes ahead without the order check. Equal dates pass, since only a strictly
                    // later start is refused.
                    Date date1 = sdf.parse(starttime);
                    date2 = sdf.parse(endtime);
                    if (date1.getTime() > date2.getTime()) {
                        MyToastView.showToast("开始时间不能大于结束时间", getActivity());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike refresh and load-more, search does not check isLoading before sending.
                page1 = 1;
                page = "1";
                setList(userCode);
                break;
            case R.id.clear_start:
                // Clears only the shown text; starttime keeps its value until the next search.
                tv_starttime.setText("");
                break;
            case R.id.clear_end:
                tv_endtime.setText("");
                break;
        }

    }

    /**
     * 根据日历选择时间插件
     */
    private void initTimePicker1() {
        Date current = new Date(System.currentTimeMillis());
        // parseDouble trims surrounding whitespace, so the trailing space in each pattern is
        // accepted: "07 " gives 7.0, then 7.
        double d = Double.parseDouble(new SimpleDateFormat("yyyy ").format(current));
        double m = Double.parseDouble(new SimpleDateFormat("MM ").format(current));
        double day = Double.parseDouble(new SimpleDateFormat("dd ").format(current));
        int year = (int) d;
        int month = (int) m;
        int date = (int) day;

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);

        Calendar endDate = Calendar.getInstance();
        endDate.set(year, month - 1, date);

        // Shows only year, month and day columns, with those labels, and writes the picked day in
        // the format search parses.
        pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // With clickFlag still 0, neither field changes.
                if (clickFlag == 1) {
                    tv_starttime.setText(getTime(date));
                } else if (clickFlag == 2) {
                    tv_endtime.setText(getTime(date));
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "").build();
    }

    private String getTime(Date date) {
        // Same yyyy-MM-dd pattern the search step parses, so any picked date passes that parse.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen always reloads page 1 and rereads the user code.
        refresh01();
    }
}
