/*
 * Shows a pull-to-refresh, paged list of transport orders from the server, with the request and
 * row parsing picked by the "orderType" string in the "userCode" preferences. "tansper" loads
 * through setList into lv with a TransportAdapter. Any other value, or none, loads through
 * setList_tanscom into lv_xl with a TransportAdapterTanscom, and also fetches company cars to
 * suggest car numbers. Both paths share the page/page1 counters, the isD status code, the filter
 * strings and the trans list, which is cleared on page 1 and appended to after that.
 * Pull-to-refresh, load-more, the search button, the popup menu items, the "refresh_Tragment"
 * broadcast and onResume all set the page and call the same loader.
 */
package com.sybenex.shangang.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.HistoryActivity;
import com.sybenex.shangang.activity.MainActivity;
import com.sybenex.shangang.adapter.FilterAdapter;
import com.sybenex.shangang.adapter.TransportAdapter;
import com.sybenex.shangang.adapter.TransportAdapterTanscom;
import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.Car;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.GoodsDetailEntity;
import com.sybenex.shangang.entity.TransEntity;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.DateTimePickDialogUtil;
import com.sybenex.shangang.view.xlistview.XListView;
import com.sybenex.shangang.widget.CustemObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IXListViewListener so the list calls onRefresh and onLoadMore. Both are ignored while
 * isLoading is true.
 */
public class TrackFragment extends Fragment implements XListView.IXListViewListener {
    /**
     * Set in onAttach and read first thing in onCreateView, so the fragment lifecycle must attach
     * before the view is created.
     */
    private MainActivity mMainActivity;
    private TextView tv, tv_right;
    private ImageView iv_left;
    /**
     * Both fields are bound to the same view id fragment_transcom_list, but only one is assigned
     * per orderType. lv belongs to the "tansper" path and lv_xl to the other, and code on each
     * path must touch only its own field.
     */
    private XListView lv, lv_xl;
    /**
     * Shared by both loaders and handed by reference to whichever adapter is built. The adapters'
     * notifyDataSetChanged calls therefore show rows added here without the list being passed
     * again.
     */
    private ArrayList<TransEntity> trans = new ArrayList<TransEntity>();
    /**
     * carList and cars are only created, and getCars only runs, when orderType is not "tansper".
     * Code that reads them must sit behind the same check.
     */
    private ArrayList<CustemObject> carList;
    private ArrayList<Car> cars;
    private ArrayList<Car> carsList;
    View view;
    private MyApplication apps;
    private String orderType;
    /**
     * page is the page number as sent to the server and page1 is its int twin. Every change writes
     * both, as in page = page1 + "". billNo is set only by the search button, and carNo is read
     * from car_no on each request.
     */
    private String userCode, billNo, page = "1", carNo;
    /**
     * Starts at 0, but refresh03 sets it to 1 before the first request is sent.
     */
    private int page1 = 0;
    private Button search;
    /**
     * isD is a status code sent with every request. The popup items set it to "0", "1", "2" or
     * "3", and it stays in force for later refreshes, load-mores and searches. carCode_select and
     * carNo_select are set only by the car suggestion click handler in setView.
     */
    private String isD = "1", carCode_select = "", carNo_select = "";
    private String carCode;
    private TransportAdapter transportAdapter;
    private TransportAdapterTanscom transportAdapter_tanscom;
    /**
     * Empty until a search reads the date TextViews. They are then sent unchanged with every later
     * request, including refreshes.
     */
    private String startDate = "", endDate = "";
    private TextView tvStartDate, tvEndDate;
    private EditText bill_no;
    private AutoCompleteTextView car_no;
    /**
     * Car numbers from the last getCars response, in the order the server sent them. They feed
     * both carList and the suggestion adapter.
     */
    private String[] carDatas;
    /**
     * Created on the first tap of tv_right and reused for every later tap.
     */
    private TopPopWindow topPopWindow;
    // 刷新广播
    private MyReceiver myReceiver;
    /**
     * Set true when a loader starts. It is cleared either at once when the network check fails, or
     * in the handler's onFinish.
     */
    private boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Kept so onResume can read the shared destory_list flag.
        apps = (MyApplication) mMainActivity.getApplication();
        // 获取orderType
        SharedPreferences prerf = mMainActivity.getSharedPreferences(
                "userCode", Context.MODE_PRIVATE);
        // Either value may be null when it was never stored. A null orderType takes the
        // non-"tansper" path everywhere in this class.
        userCode = prerf.getString("userCode", null);
        orderType = prerf.getString("orderType", null);
        // The receiver reloads page 1 on the "refresh_Tragment" broadcast. It is unregistered in
        // onDestroyView, so registering here pairs one registration with each created view.
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_Tragment");
        getActivity().registerReceiver(myReceiver, intentFilter);
        
        // Both branches inflate the same layout. Only the non-"tansper" branch creates the car
        // lists and starts getCars, because setView and the getCars callback use them only on that
        // path.
        if ("tansper".equals(orderType)) {
            view = inflater.inflate(R.layout.fragment_transcom,
                    container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_transcom,
                    container, false);
            cars = new ArrayList<Car>();
            carsList = new ArrayList<Car>();
            carList = new ArrayList<CustemObject>();
            // Runs after the three lists exist, because its callback clears cars and appends to
            // carList.
            getCars();
        }
        // 设置界面
        refresh03();
        addListener();
        return view;
    }

    /**
     * Rebuilds the header, filters and listeners through setView, resets to page 1, binds the list
     * for the current orderType and starts the first load. It runs from onCreateView and again
     * from onResume when apps.destory_list is set.
     */
    public void refresh03() {
        setView();
        page1 = 1;
        page = "1";
        if ("tansper".equals(orderType)) {
            lv = (XListView) view.findViewById(R.id.fragment_transcom_list);
            // The list field is assigned before the loader is called, because the loader's
            // response callback calls lv or lv_xl directly.
            setList(userCode);
            lv.setPullLoadEnable(true);
            lv.setXListViewListener(this);
        }
        else {
            lv_xl = (XListView) view.findViewById(R.id.fragment_transcom_list);
            setList_tanscom(userCode);
            lv_xl.setPullLoadEnable(true);
            lv_xl.setXListViewListener(this);
        }
    }

    /**
     * Company path. It reads the car filter, checks the network, then asks getCompanyTransOrder
     * for the current page with the stored userCode, billNo, carNo, dates and isD. The response is
     * parsed into trans, and the list is updated in place or rebound.
     */
    private void setList_tanscom(String usercode) {
        isLoading = true;
        // carNo is read from the text field on every call, so typed text filters refreshes and
        // load-mores even when search was never pressed.
        carNo = car_no.getText().toString().trim();
        if (!CommonUtils.getNetworkRequest(mMainActivity)) {
            isLoading = false;
            // Undoes the page advance made by onLoadMore. For example, page1 goes from 2 to 3 on
            // load-more; offline it returns to 2 and page to "2", so the next load-more asks for
            // page 3 again. Page 1 has nothing to undo.
            if (!page.equals("1")) {
                page1--;
                page = page1 + "";
            }
            return;
        }
        LoginManager manager = new LoginManager(mMainActivity, true, "正在获取...");
        manager.getCompanyTransOrder("1", "10", page, userCode, billNo, carNo, startDate, endDate, isD, new AsyncHttpResponseHandler(mMainActivity) {

                    public List<DictItemBean> onSuccess(int statusCode,
                            Header[] headers, byte[] responseBody) {
                        // The byte array is decoded with the platform default charset.
                        String json = new String(responseBody);
                        // When IsForNet rejects the body, the else branch shows the server's
                        // message as a toast. In that case trans and the list are left unchanged.
                        if (CommonMainParser.IsForNet(json)) {
                            try {
                                JSONObject jobj = new JSONObject(json);
                                // A missing result or transOrderList makes org.json throw; the
                                // catch below logs it, stops the indicators and keeps the rows.
                                JSONObject jobj1 = jobj.getJSONObject("result");
                                JSONArray jo = jobj1
                                        .getJSONArray("transOrderList");
                                // On page 1 the old rows are dropped once the array is read; on
                                // any other page the new rows are appended after the existing ones.
                                if (page.equals("1")) {
                                    trans.clear();
                                }
                                for (int i = 0; i < jo.length(); i++) {
                                    JSONObject mObject = jo.getJSONObject(i);
                                    TransEntity entity = new TransEntity();
                                    // The server key transOrderCode fills the TransOrderDetailNo
                                    // setter on this path, while setList reads transOrderDetailNo
                                    // for the same setter.
                                    entity.setTransOrderDetailNo(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "transOrderCode"));
                                    // The key read here is literally "getGoodsOrderCode". The
                                    // value of "goodsOrderCode" goes into ItemTypeName a few lines
                                    // below.
                                    entity.setGoodsOrderCode(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "getGoodsOrderCode"));
                                    entity.setStatus(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "status"));
                                    entity.setGetBillPlace(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "getBillPlace"));
                                    entity.setPutGoodsPlace(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "putGoodsPlace"));
                                    entity.setTargetPlace(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "targetPlace"));
                                    entity.setLoadCarTime(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "loadCarTime"));
                                    entity.setItemTypeName(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "goodsOrderCode"));
                                    entity.setItemTotalWeight(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "itemWeight"));
                                    entity.setItemQuantity(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "itemQuantity"));
                                    entity.setItemRemaindWeight(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "itemRemaindWeight"));
                                    entity.setItemRemaindQuantity(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "itemRemaindQuantity"));
                                    
                                    entity.setItemPriceType(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "itemPriceType"));
                                    entity.setItemName(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "itemName"));
                                    entity.setItemPrice(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "itemPrice"));
                                    entity.setItemTotalPrice(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "itemTotalPrice"));
                                    entity.setLinkman1(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "linkman1"));
                                    entity.setLinkman2(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "linkman2"));
                                    entity.setLinkman3(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "linkman3"));
                                    // On this path the linkman mobile keys end in the linkman's
                                    // digit ("linkman1Mobile1" and so on). setList reads them
                                    // without that suffix.
                                    entity.setLinkman1Mobile(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "linkman1Mobile1"));
                                    entity.setLinkman2Mobile(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "linkman2Mobile2"));
                                    entity.setLinkman3Mobile(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "linkman3Mobile3"));
                                    entity.setPubUser(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "buyerName"));
                                    entity.setBillNo(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "billNo"));
                                    entity.setGoodsDesc(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "goodsDesc"));
                                    entity.setRecordUserMoblie(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "recordUserMobile"));
                                    entity.setItemDesc(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "itemDesc"));
                                    // goodsOrderType is read twice, into FangShi here and into
                                    // GoodsOrderType further down, so both setters get the same
                                    // value.
                                    entity.setFangShi(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "goodsOrderType"));
                                    // BILL_STATUS and CREATE_TIME are read with upper-case keys,
                                    // unlike the camel-case keys around them.
                                    entity.setBillStatus(CommonUtils
                                            .getStringNodeValue(mObject,
                                                     "BILL_STATUS"));
                                    
                                    entity.setDriverName(CommonUtils.getStringNodeValue(mObject,
                                                    "driverName"));
                                    entity.setCarNo(CommonUtils.getStringNodeValue(mObject,
                                                    "carNo"));
                                    entity.setPhone(CommonUtils.getStringNodeValue(mObject,
                                                    "phone"));
                                   
                                    entity.setReserve_car_no(CommonUtils.getStringNodeValue(mObject,
                                                    "reserveCarNo"));
                                    entity.setReserve_car_code(CommonUtils.getStringNodeValue(mObject,
                                                    "reserveCarCode"));
                                    entity.setDispatch_type(CommonUtils.getStringNodeValue(mObject,
                                                    "dispatchType"));
                                    entity.setReserveCarType(CommonUtils.getStringNodeValue(mObject,
                                                    "reserveCarType"));
                                    entity.setOutTime(CommonUtils.getStringNodeValue(mObject,
                                                     "CREATE_TIME"));
                                    entity.setGoodsOrderType(CommonUtils.getStringNodeValue(mObject,
                                                    "goodsOrderType"));
                                    entity.setCgZyContractNo(CommonUtils.getStringNodeValue(mObject,
                                                    "cgZyContractNo"));
                                    
                                    
                                    // optJSONArray returns null when the key is absent, so a row
                                    // without otherItemList is kept without an item list.
                                    JSONArray jarray = mObject.optJSONArray("otherItemList");
                                    if (jarray != null) {
                                        List<GoodsDetailEntity> list = new ArrayList<GoodsDetailEntity>();
                                        for (int j = 0; j < jarray.length(); j++) {
                                            JSONObject jso = jarray.getJSONObject(j);
                                            GoodsDetailEntity entity1 = new GoodsDetailEntity();
                                            entity1.setItemDesc(CommonUtils.getStringNodeValue(jso, "itemDesc"));
                                            entity1.setItemName(CommonUtils.getStringNodeValue(jso, "itemName"));
                                            list.add(entity1);
                                        }
                                        entity.setOtherItemList(list);
                                    }

                                    // A row is appended only after all its fields and its optional
                                    // item list are set. A JSONException in mid-row leaves that
                                    // row out, but earlier rows stay in trans.
                                    trans.add(entity);
                                }
                                // Page 1, or any page while no adapter exists yet, builds a
                                // fresh adapter over trans and ends a load-more in progress.
                                // Later pages reuse the adapter made then.
                                if (page.equals("1") || transportAdapter_tanscom == null) {
                                    setAdapter_tanscom(trans);
                                    // This branch does not call stopRefresh. On a pull-to-refresh,
                                    // onRefresh has already called it right after starting the
                                    // request.
                                    lv_xl.stopLoadMore();
                                } else {
                                    // The adapter built on page 1 already holds trans by
                                    // reference, so appended rows only need a notify.
                                    transportAdapter_tanscom.notifyDataSetChanged();
                                    lv_xl.stopRefresh();
                                    lv_xl.stopLoadMore();
                                }
                            } catch (JSONException e) {
                                // Rows parsed before the failure stay in trans, and the notify
                                // lets the list show them.
                                e.printStackTrace();
                                if (transportAdapter_tanscom != null) {
                                    transportAdapter_tanscom.notifyDataSetChanged();
                                }
                                lv_xl.stopRefresh();
                                lv_xl.stopLoadMore();
                            }
                        } else {
                            // 请求失败
                            MyToastView.showToast(
                                    CommonMainParser
                                            .getServierInfosParser(json),
                                    mMainActivity);
                        }
                        return null;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // isLoading is cleared here and not in onSuccess, so the onRefresh and
                        // onLoadMore guards stay shut until the handler finishes.
                        isLoading = false;
                    }

                });
    }

    /**
     * Path for "tansper". It is the same flow as setList_tanscom, but the request is
     * getTrackMessageInfo and it uses the passed usercode. The array key is transDetailOrder, and
     * the rows go through lv and transportAdapter.
     */
    private void setList(String usercode) {
        isLoading = true;
        if (!CommonUtils.getNetworkRequest(mMainActivity)) {
            isLoading = false;
            if (!page.equals("1")) {
                page1--;
                page = page1 + "";
            }
            return;
        }
        // Unlike setList_tanscom, the car text is read only after the network check succeeds.
        carNo = car_no.getText().toString().trim();
        LoginManager manager = new LoginManager(mMainActivity, true, "正在获取...");
        // The arguments are ordered differently from getCompanyTransOrder: usercode, isD, page,
        // "10", then the bill, car and date filters.
        manager.getTrackMessageInfo(usercode, isD, page, "10", billNo, carNo,
                startDate, endDate, new AsyncHttpResponseHandler(
                        mMainActivity) {

                    public List<DictItemBean> onSuccess(int statusCode,
                            Header[] headers, byte[] responseBody) {
                        String json = new String(responseBody);
                        if (CommonMainParser.IsForNet(json)) {
                            try {
                                JSONObject jobj = new JSONObject(json);
                                JSONObject jobj1 = jobj.getJSONObject("result");
                                JSONArray jo = jobj1
                                        .getJSONArray("transDetailOrder");
                                // Page 1 clears only after the array has been read, so a malformed
                                // page-1 response keeps the old rows on screen.
                                if (page.equals("1")) {
                                    trans.clear();
                                }
                                for (int i = 0; i < jo.length(); i++) {
                                    JSONObject mObject = jo.getJSONObject(i);
                                    TransEntity entity = new TransEntity();
                                    entity.setPubUser(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "buyerName"));
                                    entity.setBillNo(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "billNo"));
                                    entity.setGoodsDesc(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "goodsDesc"));
                                    entity.setGetBillPlace(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "getBillPlace"));
                                    entity.setPutGoodsPlace(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "putGoodsPlace"));
                                    entity.setTargetPlace(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "targetPlace"));
                                    entity.setLoadCarTime(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "loadCarTime"));
                                    entity.setItemTypeName(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "itemTypeName"));
                                    entity.setItemUnitWeight(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "itemUnitWeight"));
                                    entity.setItemQuantity(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "itemQuantity"));
                                    entity.setItemPrice(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "itemPrice"));
                                    entity.setItemTotalPrice(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "itemTotalPrice"));
                                    entity.setItemPriceType(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "itemPriceType"));
                                    entity.setStatus(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "status"));
                                    entity.setTransOrderDetailNo(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "transOrderDetailNo"));
                                    // The key is spelled "recordUserMoblie" on this path, while
                                    // setList_tanscom reads "recordUserMobile" into the same
                                    // setter.
                                    entity.setRecordUserMoblie(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "recordUserMoblie"));
                                    entity.setOriUserMobile(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "oriUserMobile"));
                                    entity.setOriUserName(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "oriUserName"));
                                    entity.setCarrierMobile(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "carrierMobile"));
                                    entity.setCarrierName(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "carrierName"));
                                    entity.setTransOrderNo(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "transOrderNo"));
                                    entity.setLinkman1Mobile(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "linkman1Mobile"));
                                    entity.setLinkman2Mobile(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "linkman2Mobile"));
                                    entity.setLinkman3Mobile(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "linkman3Mobile"));
                                    entity.setTransOrderType(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "transOrderType"));
                                    entity.setTransOrderUserCode(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "transOrderUserCode"));
                                    entity.setTransOrderOwnerName(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "transOrderOwnerName"));
                                    entity.setTransOrderOwnerMobile(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "transOrderOwnerMobile"));
                                    entity.setActualWeight(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "actualWeight"));
                                    entity.setActualQuantity(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "actualQuantity"));
                                    entity.setActualAmount(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "actualAmount"));
                                    entity.setItemDesc(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "itemDesc"));
                                    entity.setWarehouseName(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "warehouseName"));
                                    entity.setCarCode(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "carCode"));
                                    entity.setCarNo(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "carNo"));
                                    entity.setWarehouseName(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "warehouseName"));
                                    entity.setSecondUploadFlag(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "secondUploadFlag"));
                                    entity.setArrivalQuantity(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "arrivalQuantity"));
                                    entity.setArrivalWeight(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "arrivalWeight"));
                                    entity.setArrivalDate(CommonUtils
                                            .getStringNodeValue(mObject,
                                                    "arrivalDate"));
                                    
                                    entity.setCgZyContractNo(CommonUtils.getStringNodeValue(mObject,
                                                    "cgZyContractNo"));
                                    entity.setPrintDuration(CommonUtils.getStringNodeValue(mObject,
                                                    "printDuration"));
                                    
                                    // As in setList_tanscom, a row without otherItemList is kept
                                    // without an item list.
                                    JSONArray jarray = mObject.optJSONArray("otherItemList");
                                    if (jarray != null) {
                                        List<GoodsDetailEntity> list = new ArrayList<GoodsDetailEntity>();
                                        for (int j = 0; j < jarray.length(); j++) {
                                            JSONObject jso = jarray.getJSONObject(j);
                                            GoodsDetailEntity entity1 = new GoodsDetailEntity();
                                            entity1.setItemDesc(CommonUtils.getStringNodeValue(jso, "itemDesc"));
                                            entity1.setItemName(CommonUtils.getStringNodeValue(jso, "itemName"));
                                            list.add(entity1);
                                        }
                                        entity.setOtherItemList(list);
                                    }
                                    trans.add(entity);
                                }
                                // Page 1, or any page while no adapter exists yet, replaces
                                // the adapter and ends a load-more in progress; later pages
                                // notify transportAdapter.
                                if (page.equals("1") || transportAdapter == null) {
                                    setAdapter(trans);
                                    // As on the company path, the pull-to-refresh indicator is
                                    // stopped by onRefresh and not here.
                                    lv.stopLoadMore();
                                } else {
                                    transportAdapter.notifyDataSetChanged();
                                    lv.stopRefresh();
                                    lv.stopLoadMore();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (transportAdapter != null) {
                                    transportAdapter.notifyDataSetChanged();
                                }
                                lv.stopRefresh();
                                lv.stopLoadMore();
                            }
                        } else {
                            // 请求失败
                            MyToastView.showToast(
                                    CommonMainParser
                                            .getServierInfosParser(json),
                                    mMainActivity);
                        }
                        return null;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        isLoading = false;
                    }

                });
    }

    /**
     * Each call makes a new adapter over the given list and rebinds lv_xl. Repeated page-1 loads
     * therefore replace, not reuse, the adapter.
     */
    private void setAdapter_tanscom(ArrayList<TransEntity> mlist) {
        transportAdapter_tanscom = new TransportAdapterTanscom(
                mMainActivity, mlist);
        lv_xl.setAdapter(transportAdapter_tanscom);
    }

    /**
     * Same as setAdapter_tanscom, for the "tansper" path and lv.
     */
    private void setAdapter(ArrayList<TransEntity> mlist) {
        transportAdapter = new TransportAdapter(mMainActivity, mlist);
        lv.setAdapter(transportAdapter);
    }

    //页面主要控件
    private void setView() {
        // The header is a nested view with id transort. It gets a fixed title, the back image is
        // hidden, and tv_right becomes the menu trigger.
        View profile = view.findViewById(R.id.transort);
        tv = (TextView) profile.findViewById(R.id.actionbar_text);
        iv_left = (ImageView) profile.findViewById(R.id.return_img);
        tv.setText("运输订单");
        iv_left.setVisibility(View.GONE);
        
        tv_right = (TextView) profile.findViewById(R.id.track_right);
        // The loaders read car_no directly, but bill_no is only read by the search button into
        // billNo.
        bill_no = (EditText) view.findViewById(R.id.bill_no);
        car_no = (AutoCompleteTextView) view.findViewById(R.id.car_no);

        // Only the label differs by orderType. addListener opens the same popup for both.
        if ("tansper".equals(orderType)) {
            tv_right.setText("历史运输单");
        } else {
            tv_right.setText("操作");
            // Only car numbers already in cars at this call become suggestions. Cars that getCars
            // adds afterwards appear once its response rebuilds the adapter.
            ArrayList<String> list = new ArrayList<String>();
            // cars is non-null here because onCreateView creates it under the same non-"tansper"
            // condition.
            for (int i = 0; i < cars.size(); i++) {
                list.add(cars.get(i).getCarNo());
            }
            FilterAdapter adapter = new FilterAdapter<String>(
                    getActivity(), list);
            car_no.setAdapter(adapter);
            // The selected number is looked up in cars, and the first car with an equal number
            // wins because of the break. With no match, carCode_select stays "" and carNo_select
            // keeps the typed text.
            car_no.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View arg1,
                        int position, long arg3) {
                    carCode_select = "";
                    carNo_select = car_no.getText().toString();
                    for (int i = 0; i < cars.size(); i++) {
                        if (cars.get(i).getCarNo().equals(carNo_select)) {
                            carCode_select = cars.get(i).getCarCode();
                            carNo_select = cars.get(i).getCarNo();
                            break;
                        }
                    }
                }
            });
        }
        // Registered on both paths. Any later edit to car_no clears carCode_select, so a code
        // picked from the list does not survive manual changes to the text.
        car_no.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                carCode_select = "";
            }
        });
        // Each date field hands itself to DateTimePickDialogUtil on tap. The search button later
        // reads whatever text the TextView then holds.
        tvStartDate = (TextView) view.findViewById(R.id.tvStartDate);
        tvStartDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        getActivity(), "");
                dateTimePicKDialog.dateTimePicKDialog(tvStartDate);
            }
        });
        tvEndDate = (TextView) view.findViewById(R.id.tvEndDate);
        tvEndDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        getActivity(), "");
                dateTimePicKDialog.dateTimePicKDialog(tvEndDate);
            }
        });
        search = (Button) view.findViewById(R.id.search);
        // Search reads both date TextViews and the bill field, turns the Chinese date markers into
        // dashes, and checks the range. It then reloads page 1 on the current orderType path.
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startDate = tvStartDate.getText().toString();
                endDate = tvEndDate.getText().toString();
                billNo = bill_no.getText().toString();
                billNo = bill_no.getText().toString();

                // 时间判断
                if (!startDate.equals("")) {
                    // Text of the form Y年M月D日 becomes Y-M-D: both 年 and 月 become dashes and 日 is
                    // removed.
                    startDate = startDate.replace("年", "-").replace("月", "-")
                            .replace("日", "");
                } else {
                    startDate = "";
                }
                if (!endDate.equals("")) {
                    endDate = endDate.replace("年", "-").replace("月", "-")
                            .replace("日", "");
                } else {
                    endDate = "";
                }

                // 时间不为空判断 开始时间不能大于结束时间
                if (!startDate.equals("") && !endDate.equals("")) {
                    // The range is checked only when both dates are set. With one or neither set,
                    // the request goes ahead with no comparison.
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    Date date = null;
                    Date now = null;
                    try {
                        date = startDate.equals("") ? null : formatter
                                .parse(startDate);
                        now = endDate.equals("") ? null : formatter
                                .parse(endDate);
                        // An end date before the start date shows a toast and returns before any
                        // request. Equal dates pass.
                        if (now.getTime() < date.getTime()) {
                            MyToastView.showToast("结束时间小于开始时间",
                                    getActivity());
                            return;
                        } else if (now.getTime() != date.getTime()) {
                            now.getTime();
                            date.getTime();
                        }
                    } catch (ParseException e) {
                        // A date that does not match yyyy-MM-dd stops the search after the stack
                        // trace. The page counters and filters already read into the fields are
                        // kept.
                        e.printStackTrace();
                        return;
                    }
                }

                // The search starts again from page 1 and keeps the isD value; only the filters
                // read above change.
                page1 = 1;
                page = "1";
                if ("tansper".equals(orderType)) {
                    setList(userCode);
                } else {
                    setList_tanscom(userCode);
                }
            }
        });
    }

    /**
     * Runs once per refresh03 call. The same popup opens whatever orderType is.
     */
    private void addListener() {
        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("tansper".equals(orderType)) {
                }
                showTopRightPopMenu();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh during a request is dropped, not queued, so the page counters are not
        // reset under a running load.
        if (!isLoading) {
            page1 = 1;
            page = "1";
            // This check matches refresh03: only "tansper" takes the setList path; any other
            // orderType, including none stored, takes setList_tanscom.
            if (!"tansper".equals(orderType)) {
                setList_tanscom(userCode);
                // Called right after the loader returns and not in its callback, so the header
                // indicator stops before the response is parsed.
                lv_xl.stopRefresh();
            }
            else {
                setList(userCode);
                lv.stopRefresh();
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            // Example: page1 1 becomes 2, page becomes "2", and parsing "2" gives page1 2 again,
            // so the two counters stay equal.
            page1++;
            page = page1 + "";
            page1 = Integer.parseInt(page);
            if (!"tansper".equals(orderType)) {
                setList_tanscom(userCode);
                // As with stopRefresh in onRefresh, this runs right after the request starts. The
                // response callback calls stopLoadMore again.
                lv_xl.stopLoadMore();
            }
            else {
                setList(userCode);
                lv.stopLoadMore();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is shared through the application object. Clearing it after refresh03 means
        // each set of the flag causes one reload on the next resume.
        if (apps.destory_list) {
            refresh03();
            apps.destory_list = false;
        }
    }

    /**
     * The cast means the fragment can only be hosted by MainActivity. Any other activity makes it
     * throw ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMainActivity = (MainActivity) activity;
    }
    
    private void showTopRightPopMenu() {
        // The popup is built once with a width of 360 pixels. Later taps reuse it, and its
        // listeners keep reading the fragment's current fields.
        if (topPopWindow == null) {
            topPopWindow = new TopPopWindow(getActivity(), 360, 1000);
            // Losing focus on the content view dismisses the popup.
            topPopWindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        topPopWindow.dismiss();
                    }
                }
            });
        }
        // Focusable is set before showing, and update applies the current state. The popup drops
        // down under tv_right with no offset.
        topPopWindow.setFocusable(true);
        topPopWindow.showAsDropDown(tv_right, 0, 0);
        topPopWindow.update();
    }
    
    /**
     * 顶部  -- 右上角 PopupWindow
     *
     */
    class TopPopWindow extends PopupWindow {
        public final static String TAG = "TopPopWindow";
        private Context context;
        private View mView;
        private LinearLayout ll_popmenu_record;
        private LinearLayout ll_popmenu_book;
        private LinearLayout ll_all;
        private LinearLayout ll_isTi;
        private LinearLayout ll_history;
        private String userCode;
        
        /**
         * Builds the menu from layout_top_popupwindow. Each status item writes the fragment's isD
         * and resets both page counters, then dismisses and reloads through the loader that
         * matches orderType. The history item only opens HistoryActivity.
         */
        public TopPopWindow(Context context, int width, int height) {
            this.context = context;
            mView = View.inflate(context, R.layout.layout_top_popupwindow, null);
            ll_popmenu_record = (LinearLayout) mView.findViewById(R.id.ll_popmenu_record);
            ll_popmenu_book = (LinearLayout) mView.findViewById(R.id.ll_popmenu_book);
            ll_all = (LinearLayout) mView.findViewById(R.id.ll_all);
            ll_isTi = (LinearLayout) mView.findViewById(R.id.ll_isTi);
            ll_history = (LinearLayout) mView.findViewById(R.id.ll_history);
            SharedPreferences prerf = context.getSharedPreferences("userCode", Context.MODE_PRIVATE);
            // orderType is read again from preferences; it may be absent, and then the company
            // request is used as in refresh03.
            final String orderType = prerf.getString("orderType", null);

            // On "tansper" the record and book items are hidden, leaving the all, isTi and history
            // items.
            if ("tansper".equals(orderType)) {
                ll_popmenu_record.setVisibility(View.GONE);
                ll_popmenu_book.setVisibility(View.GONE);
            }
            ll_all.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // isD "0", set by the all item. Like every status item, it resets to page 1 so
                    // the loader clears trans before adding the new rows.
                    isD = "0";
                    page = "1"; 
                    page1 = 1;
                    dismiss();
                    if (!"tansper".equals(orderType)) {
                        setList_tanscom(userCode);
                    } else {
                        setList(userCode);
                    }
                }
            });
            ll_popmenu_record.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // isD "1", the same value the fragment starts with.
                    isD = "1";
                    page = "1"; 
                    page1 = 1;
                    dismiss();
                    if (!"tansper".equals(orderType)) {
                        setList_tanscom(userCode);
                    } else {
                        setList(userCode);
                    }
                    
                }
            });
            ll_popmenu_book.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // isD "2", set by the book item.
                    isD = "2";
                    page = "1"; 
                    page1 = 1;
                    dismiss();
                    if (!"tansper".equals(orderType)) {
                        setList_tanscom(userCode);
                    } else {
                        setList(userCode);
                    }
                    
                }
            });
            ll_isTi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // isD "3", set by the isTi item.
                    isD = "3";
                    page = "1"; 
                    page1 = 1;
                    dismiss();
                    if (!"tansper".equals(orderType)) {
                        setList_tanscom(userCode);
                    } else {
                        setList(userCode);
                    }
                    
                }
            });
            // Opening history changes neither isD nor the page, so the list keeps its current
            // filter.
            ll_history.setOnClickListener(new View.OnClickListener() {//历史运输单

                @Override
                public void onClick(View v) {
                    dismiss();
                    CommonUtils.launchActivity(mMainActivity, HistoryActivity.class);
                }
            });
            // This userCode field hides the fragment's field inside this class, so the listeners
            // above pass this value. It is assigned after the listeners are attached, but they
            // only read it when clicked, so they see it.
            this.userCode = prerf.getString("userCode", null);
            // 设置弹出窗体的View  
            this.setContentView(mView); 
            // 设置弹出窗体的宽  
            this.setWidth(width); 
            // 设置弹出窗体的高  
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); 
            // 设置弹出窗体的背景  
            this.setBackgroundDrawable(new ColorDrawable(0)); 
        }
    
    }

    /**
     * 获取车辆列表
     */
    protected void getCars() {
        // Rereads userCode from preferences and requests the company's cars. On success it
        // rebuilds cars, carDatas and carList and replaces the car_no suggestion adapter.
        SharedPreferences prerf = this.getActivity().getSharedPreferences("userCode", Context.MODE_PRIVATE);
        userCode = prerf.getString("userCode", null);
            LoginManager manager = new LoginManager(getActivity(), true, "正在获取...");
            manager.getCompanyCars(userCode, new AsyncHttpResponseHandler(getActivity()) {

                @Override
                public List<DictItemBean> onSuccess(int statusCode,
                        Header[] headers, byte[] responseBody) {
                    // cars is cleared before the response is checked, so a rejected or malformed
                    // response leaves no cars for the suggestion click handler.
                    cars.clear();
                    String json = new String(responseBody);
                    if (CommonMainParser.IsForNet(json)) {
                        try {
                            JSONObject jobj = new JSONObject(json);
                            JSONObject jobj1 = jobj.getJSONObject("result");
                            JSONArray jo = jobj1
                                    .getJSONArray("cars");
                            // An empty car array replaces nothing, leaving the adapter built in
                            // setView in place.
                            if (jo.length() != 0) {
                                for (int i = 0; i < jo.length(); i++) {
                                    JSONObject mObject = jo.getJSONObject(i);
                                    Car car = new Car();
                                    // carCode and carNo are fragment fields, so after the loop
                                    // they hold the last car's values. The loaders overwrite carNo
                                    // from the text field on their next call.
                                    carCode = CommonUtils.getStringNodeValue(
                                            mObject, "carCode");
                                    carNo = CommonUtils.getStringNodeValue(
                                            mObject, "carNo");
                                    car.setCarNo(carNo);
                                    car.setCarCode(carCode);
                                    cars.add(car);
                                }
                                // carDatas keeps the order of cars, so index i in both refers to
                                // the same car.
                                carDatas = new String[cars.size()];
                                for (int i = 0; i < cars.size(); i++) {
                                    Car object = cars.get(i);
                                    carDatas[i] = object.getCarNo();
                                }
                                // carList is not cleared here. It is fresh because onCreateView
                                // creates a new list just before calling getCars.
                                for (int i = 0; i < carDatas.length; i++) {
                                    CustemObject custemObject = new CustemObject();
                                    custemObject.carNo = carDatas[i];
                                    carList.add(custemObject);
                                }
                                // This replaces the suggestion adapter from setView. The click
                                // listener set there stays and now finds the picked number in the
                                // filled cars list.
                                car_no.setAdapter(new FilterAdapter<String>(mMainActivity,
                                        new ArrayList<String>(Arrays.asList(carDatas))));
                            }
                        } catch (JSONException e) {
                            // A parse failure leaves cars with the cars added so far, while
                            // carDatas and the adapter keep their earlier values.
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
                
                @Override
                public void onFinish() {
                    super.onFinish();
                }

            });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a view that is created again registers a
        // new receiver without a duplicate.
        getActivity().unregisterReceiver(myReceiver);
    }
    
    /**
     * Reloads page 1 on the current orderType path, keeping isD and all filters. Unlike onRefresh,
     * it does not check isLoading.
     */
    public class MyReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Both counters are reset before the loader reads page, so the response clears trans
            // and rebinds the adapter.
            page1 = 1;
            page = "1";
            // As in onRefresh, only "tansper" selects setList; every other value goes to the
            // company request.
            if (!"tansper".equals(orderType)) {
                setList_tanscom(userCode);
            }
            else {
                setList(userCode);
            }        
        }
    }
    
}
