/*
 * Shows a paged list of past transport orders for the user saved in shared preferences, and picks
 * one of two request-and-parse paths by the stored orderType. "tansper" loads unfiltered pages
 * into HistoryEntity rows. "tanscom" also shows a search bar whose bill number, picked car and
 * date range filter each request, and it fills TransEntity rows. The page string is shared state:
 * pull-to-refresh, the search button and a "refresh_History" broadcast reset it to "1", load-more
 * increments it, and pageBack winds it back when a load-more request is not sent or fails. In
 * "tanscom" mode a company car list is fetched once to feed the car number autocompletion and to
 * map a picked number to its car code.
 */
package com.sybenex.shangang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.FilterAdapter;
import com.sybenex.shangang.adapter.HistoryAdapter;
import com.sybenex.shangang.adapter.HistoryAdapterTanscom;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.Car;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.GoodsDetailEntity;
import com.sybenex.shangang.entity.HistoryEntity;
import com.sybenex.shangang.entity.TransEntity;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.DateTimePickDialogUtil;
import com.sybenex.shangang.util.LoginUtils;
import com.sybenex.shangang.view.xlistview.XListView;
import com.sybenex.shangang.widget.CustemObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the XListView listener, so pull gestures on the list call onRefresh and
 * onLoadMore here directly.
 */
public class HistoryActivity extends BaseActivity implements XListView.IXListViewListener{
	private MyReceiver myReceiver;
	/**
	 * Current page sent with each request, kept as a string; onLoadMore and pageBack parse it,
	 * step it by one and write it back through page1, and both response handlers compare it with
	 * "1" to decide whether to clear the list first.
	 */
	private String page = "1";
	private int page1;
	private RelativeLayout iv_left;
	private TextView tv;
	private LoadingDialog mLoadingDialog;
	/**
	 * Rows for "tansper" mode, created in onCreate only in that mode; setAdapter is handed this
	 * same instance, and page-1 responses clear it before appending.
	 */
	private ArrayList<HistoryEntity> historys;
	/**
	 * Company cars filled by getCars, searched by exact car number when an autocomplete suggestion
	 * is picked; allocated only in "tanscom" mode.
	 */
	private ArrayList<Car> cars;
	/**
	 * Rows for "tanscom" mode, handed to setAdapter_tanscom and cleared by page-1 responses before
	 * new rows are appended.
	 */
	private ArrayList<TransEntity> trans;
	/**
	 * Both values come from the "userCode" preferences file and are null when absent; with no
	 * matching orderType, no load path runs at all.
	 */
	private String userCode;
	private String orderType;
	private XListView lv;
	private HistoryAdapter historyAdapter;
	private HistoryAdapterTanscom historyAdapter_tanscom;
	private String carCode;
	private String carNo;
	private String[] carDatas;
	private ArrayList<CustemObject> carList;
	private ArrayList<Car> carsList;
	private LinearLayout llSearch;
	private EditText bill_no;
	private AutoCompleteTextView car_no;
	protected String carNo_select="";
	/**
	 * Car code sent as the car filter: set when a picked suggestion matches a loaded car and
	 * cleared by every text edit, so typed text alone never filters by car.
	 */
	private String carCode_select="";
	private TextView tvStartDate;
	private TextView tvEndDate;
	private String searchDate;
	private Button search;
	private String billNo;
	/**
	 * Start and end filters in dash form once the search button normalizes them; like billNo they
	 * stay null until the first search press, so earlier requests pass null filters.
	 */
	protected String startDate;
	protected String endDate;
	private TextView tv_right;
	/**
	 * Reads userCode and orderType before setView, because setView uses orderType to show or hide
	 * the search bar and decide whether to wire its listeners. The view lookups just above must
	 * also come first, since setView attaches listeners to those fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_history);
		SharedPreferences sharedPreferences = getSharedPreferences("userCode", Context.MODE_PRIVATE);
		userCode = sharedPreferences.getString("userCode", null);
		orderType = sharedPreferences.getString("orderType", null);
		
		llSearch=(LinearLayout) findViewById(R.id.llSearch);
		bill_no=(EditText) findViewById(R.id.bill_no);
		car_no=(AutoCompleteTextView) findViewById(R.id.car_no);
		tvStartDate=(TextView)findViewById(R.id.tvStartDate);
		tvEndDate=(TextView)findViewById(R.id.tvEndDate);
		search=(Button)findViewById(R.id.search);
		setView();
		//广播接收者
		myReceiver = new MyReceiver();
		// Any broadcast with action "refresh_History" makes MyReceiver reload page 1; onDestroy
		// unregisters it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh_History");
		this.registerReceiver(myReceiver, intentFilter);
		// Only "tansper" and "tanscom" start a load; any other value, or none, leaves the list
		// empty.
		if("tansper".equals(orderType)){
			setList(userCode);
			historys = new ArrayList<HistoryEntity>();
		}else if("tanscom".equals(orderType)){
			// The car lists are allocated before getCars because its callback clears and appends
			// to cars and appends to carList.
			cars = new ArrayList<Car>();
			carsList= new ArrayList<Car>();
			carList=new ArrayList<CustemObject>();
			// The car request and the first history request are sent back to back; the history
			// request does not wait for the car list.
			getCars();
			setList_tanscom(userCode);
			trans = new ArrayList<TransEntity>();
		}
		addListener();
	}

	
	/**
	 * Binds the list and title bar and, outside "tansper" mode, wires the search bar: car
	 * autocompletion, the two date pickers and the search button.
	 */
	private void setView() {
		lv = (XListView) findViewById(R.id.fragment_history_list);
		// Enables the pull-up gesture that leads to onLoadMore.
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);
		//设置标题栏
		View v = findViewById(R.id.histoty);
		tv = (TextView) v.findViewById(R.id.actionbar_text);
		iv_left = (RelativeLayout) v.findViewById(R.id.onclick_layout_left);
		tv.setText("历史运输单");
		
		tv_right=(TextView) v.findViewById(R.id.track_right);
		tv_right.setVisibility(View.GONE);
		if ("tansper".equals(orderType)) {
			llSearch.setVisibility(View.GONE);
		}else{
			llSearch.setVisibility(View.VISIBLE);
			bill_no=(EditText) findViewById(R.id.bill_no);
			car_no.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					// Reads the picked number back from the field and finds its code by exact
					// match in cars; the first match wins, and with no match the code stays empty
					// so no car filter is sent.
					carCode_select="";
					carNo_select=car_no.getText().toString();
					for (int i = 0; i < cars.size(); i++) {
						if(cars.get(i).getCarNo().equals(carNo_select)){
							carCode_select=cars.get(i).getCarCode();
							break;
						}
					}
					}
				});
			car_no.addTextChangedListener(new TextWatcher() {

				  @Override  
				  public void onTextChanged(CharSequence s, int start, int before, int count) {  
					  
				  }
				  
				  @Override  
				  public void beforeTextChanged(CharSequence s, int start, int count,  
				      int after) {  
				  }

				  @Override  
				  public void afterTextChanged(Editable s) { 
					  // Any edit drops the car code, so a code is only ever paired with a number
					  // picked from the suggestions.
					  carCode_select="";
				  }
			});
			//选择时间
			tvStartDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap builds a new picker that writes the chosen date as text into the
					// tapped TextView, which search later reads back.
					DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
							HistoryActivity.this, "");
					dateTimePicKDialog.dateTimePicKDialog(tvStartDate);
				}
			});
			tvEndDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
							HistoryActivity.this, "");
					dateTimePicKDialog.dateTimePicKDialog(tvEndDate);
				}
			});
			//查询按钮监听
			search.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View view) {
				
					// Filters are read from the widgets at press time, so edits made after a
					// search apply only on the next press.
					startDate = tvStartDate.getText().toString();
					endDate = tvEndDate.getText().toString();
					billNo = bill_no.getText().toString();
					
					if(!startDate.equals("")){
						// Turns the picker's text into dash form by replacing the year and month
						// characters with dashes and dropping the day character, so text shaped
						// like Y年M月D日 becomes Y-M-D for the yyyy-MM-dd parser below.
						startDate=startDate.replace("年", "-").replace("月", "-").replace("日", "");
					}else{
						startDate="";
					}
					if(!endDate.equals("")){
						endDate=endDate.replace("年", "-").replace("月", "-").replace("日", "");
					}else{
						endDate="";
					}
					// 只有起止日期都填写时才校验先后顺序
					if(!startDate.equals("") && !endDate.equals("")){
				        // A start later than the end shows a toast and returns before the page
				        // reset, so no request is sent; an unparsable date also returns without a
				        // request.
				        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd"); 
			            Date date1=null;
			            Date date2=null;
						try {
							if(startDate.equals("")){
								
							}else{
								date1 = format.parse(startDate);
							}
							if(!endDate.equals("")){
								date2 = format.parse(endDate);
							}
							
							if(date2.getTime()<date1.getTime()){
								MyToastView.showToast("结束时间小于开始时间", HistoryActivity.this);
								return;
							}
							if(date2.getTime()==date1.getTime()){
								
							}else{
								long diff = date2.getTime()-date1.getTime();
							}
					
						} catch (ParseException e) {
							e.printStackTrace();
							return;
						}
					}
				
					// Resets to page 1 so the response clears the current rows and rebinds the
					// adapter with the filtered results.
					page1 =1;
					page = "1";
					setList_tanscom(userCode);
				}
			});
		}
		
	}

	//请求网络
	private void setList_tanscom(final String userCode) {
		// Sends one page request with the current search filters. Without network nothing is sent,
		// and pageBack undoes a load-more increment.
		if (CommonUtils.getNetworkRequest(HistoryActivity.this)) {
			// 请求网络
			final LoginManager loginManager = new LoginManager(HistoryActivity.this, true, "正在获取...");
			// This loading dialog is dismissed at the start of onSuccess.
			mLoadingDialog = LoginUtils.setDialog_wait(HistoryActivity.this, "4");
			// Captures the page this request asks for, so onFailure can tell whether a later
			// request has since changed page.
			final String reqPage = page;
			// The page size is fixed at "10"; the car filter is carCode_select, which is empty
			// unless a suggestion was picked.
			loginManager.getHistory(userCode,orderType,page,"10",billNo,carCode_select,startDate,endDate, new AsyncHttpResponseHandler(HistoryActivity.this) {
				@Override
				public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					mLoadingDialog.dismiss();
					String jsonString = new String(responseBody);
					// Checks the live page, not reqPage, so the clear depends on page's value when
					// the response arrives.
					if(page.equals("1")){
						trans.clear();
						if(historyAdapter_tanscom != null) historyAdapter_tanscom.notifyDataSetChanged();
					}
					// When IsForNet rejects the body, the server message is shown as a toast and
					// no rows are added, though page-1 rows were already cleared above.
					if (CommonMainParser.IsForNet(jsonString)) {
						try {
							JSONObject json = new JSONObject(jsonString);
							JSONObject jsonObject2 = json.getJSONObject("result");
							// A missing result or transOrderList throws JSONException, caught
							// below, so neither the adapter rebind nor the notify runs.
							JSONArray jsonArray = jsonObject2.getJSONArray("transOrderList");
							for (int i = 0; i < jsonArray.length(); i++) {
								
								JSONObject jsonObject = jsonArray.getJSONObject(i);	
								TransEntity entity = new TransEntity();
								// Several keys map to differently named fields: transOrderCode
								// fills TransOrderDetailNo, goodsOrderCode fills ItemTypeName,
								// WEIGHT_TIME fills OutTime and getGoodsOrderCode fills
								// GoodsOrderCode.
								entity.setTransOrderDetailNo(CommonUtils.getStringNodeValue(jsonObject, "transOrderCode"));
								entity.setStatus(CommonUtils.getStringNodeValue(jsonObject, "status"));
								entity.setGetBillPlace(CommonUtils.getStringNodeValue(jsonObject, "getBillPlace"));
								entity.setPutGoodsPlace(CommonUtils.getStringNodeValue(jsonObject, "putGoodsPlace"));
								entity.setTargetPlace(CommonUtils.getStringNodeValue(jsonObject, "targetPlace"));
								entity.setLoadCarTime(CommonUtils.getStringNodeValue(jsonObject, "loadCarTime"));
								entity.setItemTypeName(CommonUtils.getStringNodeValue(jsonObject, "goodsOrderCode"));
								entity.setItemTotalWeight(CommonUtils.getStringNodeValue(jsonObject, "itemWeight"));
								entity.setItemQuantity(CommonUtils.getStringNodeValue(jsonObject, "itemQuantity"));
								entity.setItemRemaindWeight(CommonUtils.getStringNodeValue(jsonObject, "itemRemaindWeight"));
								entity.setItemRemaindQuantity(CommonUtils.getStringNodeValue(jsonObject, "itemRemaindQuantity"));
								entity.setItemPriceType(CommonUtils.getStringNodeValue(jsonObject, "itemPriceType"));
								entity.setItemPrice(CommonUtils.getStringNodeValue(jsonObject, "itemPrice"));
								entity.setItemTotalPrice(CommonUtils.getStringNodeValue(jsonObject, "itemTotalPrice"));
								entity.setItemName(CommonUtils.getStringNodeValue(jsonObject, "itemName"));
								entity.setLinkman1(CommonUtils.getStringNodeValue(jsonObject, "linkman1"));
								entity.setLinkman2(CommonUtils.getStringNodeValue(jsonObject, "linkman2"));
								entity.setLinkman3(CommonUtils.getStringNodeValue(jsonObject, "linkman3"));
								entity.setLinkman1Mobile(CommonUtils.getStringNodeValue(jsonObject, "linkman1Mobile1"));
								entity.setLinkman2Mobile(CommonUtils.getStringNodeValue(jsonObject, "linkman2Mobile2"));
								entity.setLinkman3Mobile(CommonUtils.getStringNodeValue(jsonObject, "linkman3Mobile3"));
								entity.setPubUser(CommonUtils.getStringNodeValue(jsonObject, "buyerName"));
								entity.setBillNo(CommonUtils.getStringNodeValue(jsonObject, "billNo"));
								entity.setGoodsDesc(CommonUtils.getStringNodeValue(jsonObject, "goodsDesc"));
								entity.setRecordUserMoblie(CommonUtils.getStringNodeValue(jsonObject, "recordUserMobile"));
								
								entity.setItemDesc(CommonUtils.getStringNodeValue(jsonObject, "itemDesc"));
								entity.setTransOrderNo(CommonUtils.getStringNodeValue(jsonObject, "transOrderNo"));
								entity.setDriverName(CommonUtils.getStringNodeValue(jsonObject, "driverName"));
								entity.setCarNo(CommonUtils.getStringNodeValue(jsonObject, "carNo"));
								entity.setPhone(CommonUtils.getStringNodeValue(jsonObject, "phone"));
								entity.setOutTime(CommonUtils.getStringNodeValue(jsonObject, "WEIGHT_TIME"));
								entity.setGoodsOrderCode(CommonUtils.getStringNodeValue(jsonObject, "getGoodsOrderCode"));
								entity.setGoodsOrderType(CommonUtils.getStringNodeValue(jsonObject, "goodsOrderType"));
								entity.setCheckSheetPhoto(CommonUtils.getStringNodeValue(jsonObject, "checkSheetPhoto"));
								entity.setSecondUploadFlag(CommonUtils.getStringNodeValue(jsonObject, "secondUploadFlag"));
								entity.setSecondCheckSheetPhoto(CommonUtils.getStringNodeValue(jsonObject, "secondCheckSheetPhoto"));
								
								// optJSONArray returns null when the key is absent, so an entry
								// without otherItemList is kept with no extra items.
								JSONArray jsonArrayDetail = jsonObject.optJSONArray("otherItemList");
								if(jsonArrayDetail != null){
									List<GoodsDetailEntity> otherItemList = new ArrayList<GoodsDetailEntity>();
									for (int j = 0; j < jsonArrayDetail.length(); j++) {
										JSONObject jsonDetail = jsonArrayDetail.getJSONObject(j);
										GoodsDetailEntity detailEntity = new GoodsDetailEntity();
										detailEntity.setItemDesc(CommonUtils.getStringNodeValue(jsonDetail, "itemDesc"));
										detailEntity.setItemName(CommonUtils.getStringNodeValue(jsonDetail, "itemName"));
										otherItemList.add(detailEntity);
									}
									entity.setOtherItemList(otherItemList);
								}
								// Rows are appended in response order after any rows from earlier
								// pages.
								trans.add(entity);	
							}
							// Page "1", or any page while no adapter exists yet, builds a fresh
							// adapter over the list and ends a load-more in progress. Later pages
							// reuse the existing adapter and stop the pull indicators.
							if(page.equals("1") || historyAdapter_tanscom == null){
								setAdapter_tanscom(trans);
								lv.stopLoadMore();
							}else{
								historyAdapter_tanscom.notifyDataSetChanged();
								lv.stopRefresh();
								
								lv.stopLoadMore();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						MyToastView.showToast(CommonMainParser.getServierInfosParser(jsonString), getApplicationContext());
					}
					return null;
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Undoes the load-more step only if page still equals the page this request
					// asked for.
					super.onFailure(statusCode, headers, responseBody, error);
					pageBack(reqPage);
				}
			});
		}else{
			// No request was sent, so the page just set by onLoadMore is stepped back right away.
			pageBack(page);
		}
	}
	/**
	 * Replaces whatever adapter the list had with a new one over the given list.
	 */
	protected void setAdapter_tanscom(
			ArrayList<TransEntity> trans) {
		historyAdapter_tanscom = new HistoryAdapterTanscom(HistoryActivity.this,trans);
		lv.setAdapter(historyAdapter_tanscom);
	}

	//请求网络-数据
	private void setList(final String userCode) {
		// Same request flow as setList_tanscom but without search filters. It parses
		// result.transDetailOrder into HistoryEntity rows, using the same page-1 clear and adapter
		// rules.
		if (CommonUtils.getNetworkRequest(HistoryActivity.this)) {
			// 请求网络
			final LoginManager loginManager = new LoginManager(HistoryActivity.this, true, "正在获取...");
			mLoadingDialog = LoginUtils.setDialog_wait(HistoryActivity.this, "4");
			// Kept so onFailure steps the page back only while no newer request has changed page.
			final String reqPage = page;
			loginManager.getHistory(userCode,orderType,  page,"10", new AsyncHttpResponseHandler(HistoryActivity.this) {

				@Override
				public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					mLoadingDialog.dismiss();
					String jsonS = new String(responseBody);
					if(page.equals("1")){
						historys.clear();
						if(historyAdapter != null) historyAdapter.notifyDataSetChanged();
					}
					if (CommonMainParser.IsForNet(jsonS)) {
						try {
							JSONObject json_jsonObject = new JSONObject(jsonS);
							JSONObject jsonObject2 = json_jsonObject.getJSONObject("result");
							// A missing result or transDetailOrder throws JSONException, caught
							// below, so the list view is neither rebound nor notified.
							JSONArray jsonArray = jsonObject2.getJSONArray("transDetailOrder");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								
								HistoryEntity entity = new HistoryEntity();
								entity.setPubUser(CommonUtils.getStringNodeValue(jsonObject, "buyerName"));
								entity.setBillNo(CommonUtils.getStringNodeValue(jsonObject, "billNo"));
								entity.setGoodsDesc(CommonUtils.getStringNodeValue(jsonObject, "goodsDesc"));
								entity.setGetBillPlace(CommonUtils.getStringNodeValue(jsonObject, "getBillPlace"));
								entity.setPutGoodsPlace(CommonUtils.getStringNodeValue(jsonObject, "putGoodsPlace"));
								entity.setTargetPlace(CommonUtils.getStringNodeValue(jsonObject, "targetPlace"));
								entity.setLoadCarTime(CommonUtils.getStringNodeValue(jsonObject, "loadCarTime"));
								entity.setItemTypeName(CommonUtils.getStringNodeValue(jsonObject, "itemTypeName"));
								entity.setItemUnitWeight(CommonUtils.getStringNodeValue(jsonObject, "itemUnitWeight"));
								entity.setItemQuantity(CommonUtils.getStringNodeValue(jsonObject, "itemQuantity"));
								entity.setItemPrice(CommonUtils.getStringNodeValue(jsonObject, "itemPrice"));
								entity.setItemTotalPrice(CommonUtils.getStringNodeValue(jsonObject, "itemTotalPrice"));
								entity.setItemPriceType(CommonUtils.getStringNodeValue(jsonObject, "itemPriceType"));
								entity.setStatus(CommonUtils.getStringNodeValue(jsonObject, "status"));
								// Unlike the "tanscom" parser, the mobile keys here carry no
								// trailing digit (linkman1Mobile), and the recorder's mobile is
								// read from "recordUserMoblie".
								entity.setTransOrderDetailNo(CommonUtils.getStringNodeValue(jsonObject, "transOrderDetailNo"));
								entity.setRecordUserMoblie(CommonUtils.getStringNodeValue(jsonObject, "recordUserMoblie"));
								entity.setOriUserMobile(CommonUtils.getStringNodeValue(jsonObject, "oriUserMobile"));
								entity.setOriUserName(CommonUtils.getStringNodeValue(jsonObject, "oriUserName"));
								entity.setCarrierMobile(CommonUtils.getStringNodeValue(jsonObject, "carrierMobile"));
								entity.setCarrierName(CommonUtils.getStringNodeValue(jsonObject, "carrierName"));
								entity.setLinkman1Mobile(CommonUtils.getStringNodeValue(jsonObject, "linkman1Mobile"));
								entity.setLinkman2Mobile(CommonUtils.getStringNodeValue(jsonObject, "linkman2Mobile"));
								entity.setLinkman3Mobile(CommonUtils.getStringNodeValue(jsonObject, "linkman3Mobile"));
								entity.setActualWeight(CommonUtils.getStringNodeValue(jsonObject, "actualWeight"));
								entity.setActualQuantity(CommonUtils.getStringNodeValue(jsonObject, "actualQuantity"));
								entity.setActualAmount(CommonUtils.getStringNodeValue(jsonObject, "actualAmount"));
								entity.setItemDesc(CommonUtils.getStringNodeValue(jsonObject, "itemDesc"));
								entity.setTransOrderNo(CommonUtils.getStringNodeValue(jsonObject, "transOrderNo"));
																
								entity.setWeighWeight(CommonUtils.getStringNodeValue(jsonObject, "weighWeight"));
								entity.setWeightTime(CommonUtils.getStringNodeValue(jsonObject, "weightTime"));
								
								entity.setCheckSheetPhoto(CommonUtils.getStringNodeValue(jsonObject, "checkSheetPhoto"));
								entity.setSecondUploadFlag(CommonUtils.getStringNodeValue(jsonObject, "secondUploadFlag"));
								entity.setSecondCheckSheetPhoto(CommonUtils.getStringNodeValue(jsonObject, "secondCheckSheetPhoto"));
								
								entity.setArrivalQuantity(CommonUtils.getStringNodeValue(jsonObject, "arrivalQuantity"));
								entity.setArrivalWeight(CommonUtils.getStringNodeValue(jsonObject, "arrivalWeight"));
								entity.setArrivalDate(CommonUtils.getStringNodeValue(jsonObject, "arrivalDate"));
								
								// Same rule as the tanscom parser: a missing otherItemList key
								// yields null, so the entry is kept with no extra items.
								JSONArray jsonArrayDetail = jsonObject.optJSONArray("otherItemList");
								if(jsonArrayDetail != null){
									List<GoodsDetailEntity> otherItemList = new ArrayList<GoodsDetailEntity>();
									for (int j = 0; j < jsonArrayDetail.length(); j++) {
										JSONObject jsonDetail = jsonArrayDetail.getJSONObject(j);
										GoodsDetailEntity detailEntity = new GoodsDetailEntity();
										detailEntity.setItemDesc(CommonUtils.getStringNodeValue(jsonDetail, "itemDesc"));
										detailEntity.setItemName(CommonUtils.getStringNodeValue(jsonDetail, "itemName"));
										otherItemList.add(detailEntity);
									}
									entity.setOtherItemList(otherItemList);
								}
								
								// Rows are appended after those of earlier pages unless page "1"
								// cleared the list above.
								historys.add(entity);
								
							
							}
							// Page "1", or any page while no adapter exists yet, binds a new
							// adapter and ends a load-more in progress. Later pages notify the
							// existing adapter.
							if(page.equals("1") || historyAdapter == null){
								setAdapter(historys);
								lv.stopLoadMore();
							}else{
								historyAdapter.notifyDataSetChanged();
								lv.stopRefresh();
								
								lv.stopLoadMore();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						MyToastView.showToast(CommonMainParser.getServierInfosParser(jsonS), getApplicationContext());
					}
					return null;
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					pageBack(reqPage);
				}
			});
		}else{
			pageBack(page);
		}
	}

	/**
	 * @param data
	 *            需要填充的数据
	 */
	protected void setAdapter(ArrayList<HistoryEntity> data) {
		// Replaces whatever adapter the list had with a new one over the given rows.
		historyAdapter = new HistoryAdapter(HistoryActivity.this,data);
		lv.setAdapter(historyAdapter);
	}
	/**
	 * Runs after setView, which looks up iv_left; tapping the title bar's left area finishes the
	 * activity.
	 */
	private void addListener(){
		//返回按钮监听
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Resets to page 1 and reloads for the current mode. stopRefresh is called straight after
	 * sending, not when the response arrives, so the pull indicator can end before the rows
	 * change.
	 */
	@Override
	public void onRefresh() {
		page1 =1;
		page = "1";
		if ("tansper".equals(orderType)) {
			setList(userCode);
		}else if("tanscom".equals(orderType)){
			setList_tanscom(userCode);
		}
		lv.stopRefresh();
	}

	/**
	 * Steps a load-more page back when its request was not sent or failed, so the next load asks
	 * for that page again.
	 */
	private void pageBack(String reqPage){
		// Example: onLoadMore moves page from "2" to "3"; if that request fails while page is
		// still "3", page returns to "2", and the next load-more asks for "3" again. Page "1" is
		// never stepped back, and a failure for "3" after a refresh set page to "1" changes
		// nothing.
		if(!reqPage.equals("1") && reqPage.equals(page)){
			page1 = Integer.parseInt(page) - 1;
			page = page1+"";
		}
	}

	/**
	 * Increments the page before sending, e.g. "1" becomes "2", which is why a failed or unsent
	 * request must go through pageBack.
	 */
	@Override
	public void onLoadMore() {
		page1 =Integer.parseInt(page);
		page1 = page1 +1;
		page = page1+"";
		if ("tansper".equals(orderType)) {
			setList(userCode);
		}else if("tanscom".equals(orderType)){
			setList_tanscom(userCode);
		}
	}

	
	/**
	 * Fetches the company's cars for the car number autocompletion. It reads userCode again from
	 * the same preferences file, and it is called only in "tanscom" mode, where cars and carList
	 * exist.
	 */
	protected void getCars() {
		SharedPreferences sharedPreferences = getSharedPreferences("userCode", Context.MODE_PRIVATE);
		userCode = sharedPreferences.getString("userCode", null);
		final LoginManager loginManager = new LoginManager(HistoryActivity.this, true, "正在获取...");
		loginManager.getCompanyCars(userCode,  new AsyncHttpResponseHandler(HistoryActivity.this) {
		@Override
		public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// Clears cars on every response so a repeated call does not duplicate entries in the
			// lookup used by onItemClick.
			cars.clear();
			String jsonS = new String(responseBody);
			if (CommonMainParser.IsForNet(jsonS)) {
				try {
					JSONObject json_jsonObject = new JSONObject(jsonS);
					JSONObject jsonObject2 = json_jsonObject.getJSONObject("result");
					JSONArray jsonArray = jsonObject2.getJSONArray("cars");
					// An empty car array returns before any adapter is set, so the field offers no
					// suggestions.
					if(jsonArray.length()==0) return null;
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject jsonObject=jsonArray.getJSONObject(j);
						Car car=new Car();
						// After the loop, the carCode and carNo fields hold the values of the last
						// car in the array.
						carCode = CommonUtils.getStringNodeValue(jsonObject, "carCode");
						carNo = CommonUtils.getStringNodeValue(jsonObject, "carNo");
						car.setCarNo(carNo);
						car.setCarCode(carCode);
						cars.add(car);
					}
					
					//自动填充车辆数据
					carDatas = new String[cars.size()];
					for (int i = 0; i < cars.size(); i++) {
						Car car = cars.get(i);
						carDatas[i] = car.getCarNo();
					}
					for (int i = 0; i < carDatas.length; i++) {
						CustemObject custemObject = new CustemObject();
						custemObject.carNo = carDatas[i];
						carList.add(custemObject);
					}
					// Suggestions follow the order of cars, and a picked suggestion is matched
					// back by exact text in onItemClick.
					ArrayList<String> countryList = new ArrayList<String>();
					for (int i = 0; i < cars.size(); i++) {
						countryList.add(cars.get(i).getCarNo() );

					}
					FilterAdapter<String> autoCountryAdapter = new FilterAdapter<String>(HistoryActivity.this,
							countryList);
					car_no.setAdapter(autoCountryAdapter);
					
					
				} catch (JSONException e) {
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
	
	/**
	 * 广播接收者
	 * 
	 */
	public class MyReceiver extends BroadcastReceiver {
		/**
		 * Runs the same reset and reload as onRefresh and ignores the intent's extras.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			page1 =1;
			page = "1";
			if ("tansper".equals(orderType)) {
				setList(userCode);
			}else if("tanscom".equals(orderType)){
				setList_tanscom(userCode);
			}
			lv.stopRefresh();
		}
	}
	
	/**
	 * Pairs with registerReceiver in onCreate, so broadcasts stop reaching this activity once it
	 * is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}
}
