/*
 * Shows a paged, filterable list of entry records from the server in a pull-to-refresh list, ten
 * rows per request. getData reads the filter fields (status code, start and end date, two
 * free-text numbers) at request time. Its success handler clears the shared lists on page 1 and
 * appends later pages to allList, which the adapter displays. Search, refresh, load-more and a
 * broadcast receiver all share the page counter, which is stepped back when a later page cannot be
 * fetched. The status choice comes from a dictionary lookup that calls back into getData(List,
 * TextView), which opens a bottom dialog that sets stateCode.
 */
package com.sybenex.shangang.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.AddEnterFactoryActivity;
import com.sybenex.shangang.adapter.DictItemAdapter;
import com.sybenex.shangang.adapter.EnterFactoryAdapter;
import com.sybenex.shangang.base.XListViewInvestListenerFragment;
import com.sybenex.shangang.consts.DictApi;
import com.sybenex.shangang.consts.WordBookView;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.defaultView.XListViewInvestListener;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.EnterFactoryEntity;
import com.sybenex.shangang.entity.EnterFactoryItemEntity;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.ScreenSizeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请入账
 */
@SuppressLint("ValidFragment")
public class EnterFactoryFragment extends XListViewInvestListenerFragment implements
        View.OnClickListener, WordBookView {
    /**
     * Built by setAdapter over allList; when a later page arrives it is reused only to call
     * notifyDataSetChanged.
     */
    private EnterFactoryAdapter adapter;
    /**
     * One-based page sent with each request; search, refresh and the broadcast reset it to 1, and
     * load-more increments it.
     */
    private int page = 1;
    private View view;
    /**
     * Overwritten in initView from the "userCode" preferences, and becomes null if that key is
     * absent.
     */
    private String userCode = "";
    XListViewInvestListener xlEnterFactory;
    /**
     * Holds only the rows of the most recent response, while allList accumulates every page
     * fetched.
     */
    private List<EnterFactoryItemEntity> list;
    /**
     * Backing data of the adapter; it is cleared when page 1 is requested again and appended to on
     * every non-empty page.
     */
    private List<EnterFactoryItemEntity> allList;
    // 申请入账单状态
    TextView tvSendState;
    // 开始时间
    TextView tvStarttime;
    // 结束时间
    TextView tvEndtime;
    ImageView clearStart;
    ImageView clearState;
    ImageView clearEnd;
    EditText etSendNo;
    EditText etContractNo;
    Button search;
    Button btnAdd;
    /**
     * Tells the shared date picker which field to fill: 1 for the start date, 2 for the end date.
     */
    private int clickFlag;
    private TimePickerView pvTime;
    /**
     * Status code sent as the filter; it is set from the chosen dictionary item and cleared
     * together with the status text.
     */
    private String stateCode = "";
    private Dialog dialog;
    /**
     * Registered in onCreateView for the "refreshEnterFrag" action and unregistered in
     * onDestroyView.
     */
    private MyReceiver myReceiver;
    public SupplyFragment supplyFragment;

    /**
     * Takes a constructor argument, which is why the ValidFragment lint check is suppressed on the
     * class.
     */
    public EnterFactoryFragment(SupplyFragment supplyFragment) {
        this.supplyFragment = supplyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_enterfactory, container, false);
        myReceiver = new MyReceiver();
        IntentFilter iF = new IntentFilter();
        iF.addAction("refreshEnterFrag");
        // Any "refreshEnterFrag" broadcast reloads the list from page 1.
        getActivity().registerReceiver(myReceiver, iF);
        // Order matters: initView fills userCode and the date fields and initTimePicker1 creates
        // pvTime, both before getData reads them.
        initView();
        initTimePicker1();
        getData();
        return view;
    }

    private void initView() {
        SharedPreferences userCodes = getActivity().getSharedPreferences("userCode", Context.MODE_PRIVATE);
        userCode = userCodes.getString("userCode", null);
        list = new ArrayList<>();
        allList = new ArrayList<>();
        xlEnterFactory = (XListViewInvestListener) view.findViewById(R.id.xlEnterFactory);
        tvSendState = (TextView) view.findViewById(R.id.tvSendState);
        tvStarttime = (TextView) view.findViewById(R.id.tvStarttime);
        tvEndtime = (TextView) view.findViewById(R.id.tvEndtime);
        clearStart = (ImageView) view.findViewById(R.id.clearStart);
        clearState = (ImageView) view.findViewById(R.id.clearState);
        clearEnd = (ImageView) view.findViewById(R.id.clearEnd);
        etSendNo = (EditText) view.findViewById(R.id.etSendNo);
        etContractNo = (EditText) view.findViewById(R.id.etContractNo);
        search = (Button) view.findViewById(R.id.search);
        btnAdd = (Button) view.findViewById(R.id.btnAdd);
        // Enables the load-more footer, so onLoadMore can ask for the next page.
        xlEnterFactory.setPullLoadEnable(true);
        xlEnterFactory.setXListViewListener(this);
        btnAdd.setOnClickListener(this);
        search.setOnClickListener(this);
        tvStarttime.setOnClickListener(this);
        tvEndtime.setOnClickListener(this);
        tvSendState.setOnClickListener(this);
        clearStart.setOnClickListener(this);
        clearEnd.setOnClickListener(this);
        clearState.setOnClickListener(this);
        // Default filter window runs from seven days ago to today, both as yyyy-MM-dd.
        tvStarttime.setText(getTime(-7));
        tvEndtime.setText(getTime(0));
    }

    @Override
    public void init() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onDown(float direction) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearState:
                tvSendState.setText("");
                // The code is cleared too, because getData sends stateCode, not the displayed
                // text.
                stateCode = "";
                break;
            case R.id.clearStart:
                tvStarttime.setText("");
                break;
            case R.id.clearEnd:
                tvEndtime.setText("");
                break;
            case R.id.search:
                // A new search restarts at page 1, so the success handler drops the old rows.
                page = 1;
                getData();
                break;
            case R.id.btnAdd:
                Intent intent = new Intent(getActivity(), AddEnterFactoryActivity.class);
                intent.putExtra("title", "装货添加");
                getActivity().startActivity(intent);
                break;
            case R.id.tvEndtime:
                // Sets the end field as the target before showing the shared picker; the start
                // case below does the same with 1.
                clickFlag = 2;
                pvTime.show();
                break;
            case R.id.tvSendState:
                // This fragment is passed as the WordBookView callback; its getData(List,
                // TextView) opens the choice dialog for tvSendState.
                DictApi.sendResqus(getActivity(), this, "shippOrderStatusApp", tvSendState);
                break;
            case R.id.tvStarttime:
                clickFlag = 1;
                pvTime.show();
                break;
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // With no network no request is sent, and a page already advanced by load-more is stepped
        // back so the next load-more asks for the same page.
        boolean state = CommonUtils.getNetworkRequest(getActivity());
        if (state) {
            // Captures the page this request is for, since page may change before the response
            // arrives.
            final int reqPage = page;
            LoginManager loginManager = new LoginManager(getActivity(), true, "正在提交...");
            // Sends the page, a fixed page size of 10 and then the filters in this order; cleared
            // date fields go out as empty strings.
            loginManager.getBookEntryList(page + "", "10", userCode, stateCode,
                    tvStarttime.getText().toString().trim(), tvEndtime.getText().toString().trim(),
                    etSendNo.getText().toString().trim(), etContractNo.getText().toString().trim(),
                    new AsyncHttpResponseHandler() {
                        @Override
                        public List<DictItemBean> onSuccess(int statusCode,
                                                            Header[] headers, byte[] responseBody) {
                            // Only a first-page response discards the earlier rows.
                            if (reqPage == 1) {
                                list.clear();
                                allList.clear();
                            }
                            try {
                                String s = new String(responseBody);
                                // The payload is expected under the "result" key. A JSONException
                                // is printed; on page 1 the cleared list is shown.
                                JSONObject jsonObject = (new JSONObject(s)).getJSONObject("result");

                                Gson gson = new Gson();
                                EnterFactoryEntity entity = gson.fromJson(jsonObject.toString(), EnterFactoryEntity.class);
                                // A missing or empty dataList leaves allList unchanged, so page 1
                                // shows an empty list and a later page adds nothing.
                                if (entity != null && entity.getDataList() != null && entity.getDataList().size() > 0) {
                                    list = entity.getDataList();
                                    allList.addAll(list);
                                }
                                // Page 1 always builds a new adapter; later pages refresh the
                                // existing one, or create it if none exists yet.
                                if (reqPage == 1) {
                                    setAdapter();
                                } else {
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        setAdapter();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (reqPage == 1) {
                                    setAdapter();
                                }
                            }

                            return null;
                        }

                        @Override
                        public void onFailure(int statusCode,
                                              Header[] headers, byte[] responseBody, Throwable error) {
                            super.onFailure(statusCode, headers, responseBody, error);
                            // The load-more increment is undone only if no newer request has moved
                            // page meanwhile; for example, page 3 failing while page is still 3
                            // sets it back to 2.
                            if (reqPage > 1 && page == reqPage) {
                                page--;
                            }
                            if (responseBody != null) {
                                // Shows the raw response body as the error text.
                                MyToastView.showToast(new String(responseBody),
                                        getActivity());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else if (page > 1) {
            page--;
        }
    }

    /**
     * 显示adapter
     */
    private void setAdapter() {

        // Wraps allList itself, so later appends appear after notifyDataSetChanged without a new
        // adapter.
        adapter = new EnterFactoryAdapter(getActivity(), allList);
        xlEnterFactory.setAdapter(adapter);
    }

    @Override
    public void toNet() {
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
        // Called right after the request is sent, not when its response arrives.
        xlEnterFactory.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Advances first so getData requests the next page; getData or onFailure step it back when
        // that page cannot be fetched.
        page++;
        getData();
        xlEnterFactory.stopLoadMore();
    }

    @Override
    public void getData(List<DictItemBean> list, TextView textView) {
        // Callback for the dictionary lookup started in onClick; shows the items for the tapped
        // field.
        showBottomDialog(list, textView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration made in onCreateView.
        getActivity().unregisterReceiver(myReceiver);
    }

    /**
     * 弹出框
     *
     * @param list
     * @param textView
     */
    private void showBottomDialog(final List<DictItemBean> list, final TextView textView) {
        dialog = new Dialog(getActivity(), R.style.dialog_bottom_style);
        View contentView = View.inflate(getActivity(), R.layout.bottom_dialog, null);
        LinearLayout llType = (LinearLayout) contentView.findViewById(R.id.ll_type);
        // Hides the type row and shows the list, so the bottom_dialog layout works as a
        // single-choice list.
        llType.setVisibility(View.GONE);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_list);
        listView.setVisibility(View.VISIBLE);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        listView.setAdapter(new DictItemAdapter(getActivity(), list));
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // The dialog spans 93% of the screen width; for example, 1080 px gives 1004 px after
        // truncation to int.
        lp.width = (int) (ScreenSizeUtil.getScreenWidth(getActivity()) * 0.93);
        w.setAttributes(lp);
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.dialog_select_pic);
        dialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the item's name but keeps its code in stateCode, which the next getData
                // sends as the status filter.
                textView.setText(list.get(position).getEnumFieldName());
                stateCode = list.get(position).getEnumFieldCode();
                dialog.dismiss();
            }
        });
    }

    /**
     * 时间控件
     */
    private void initTimePicker1() {
        Date date = new Date(System.currentTimeMillis());
        // Year, month and day are parsed from formatted strings; Double.parseDouble ignores the
        // trailing space in each pattern.
        double year = Double.parseDouble(new SimpleDateFormat("yyyy ").format(date));
        double month = Double.parseDouble(new SimpleDateFormat("MM ").format(date));
        double day = Double.parseDouble(new SimpleDateFormat("dd ").format(date));
        Calendar calendar = Calendar.getInstance();
        Calendar calendar1 = Calendar.getInstance();
        Calendar startDate = calendar.getInstance();
        startDate.set(1900, 0, 1);
        // The month is made zero-based for Calendar; for example, March parsed as 3 is set as 2.
        calendar.set((int) year, (int) month - 1, (int) day);
        calendar1.set((int) year, (int) month - 1, (int) day);
        // The picker shows year, month and day only, and writes the selection to the field chosen
        // by clickFlag, which onClick sets before show().
        pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (clickFlag == 1) {
                    tvStarttime.setText(getTime(date));
                } else if (clickFlag == 2) {
                    tvEndtime.setText(getTime(date));
                }

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .build();
    }

    /**
     * Formats as yyyy-MM-dd, the same form as the default dates set in initView.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Returns today shifted by days, with Calendar carrying across month and year boundaries; for
     * example, -7 gives the date one week earlier.
     */
    private String getTime(int days) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, days);
        Date date1 = cal.getTime();
        return format.format(date1);
    }

    /**
     * 广播
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restarts from page 1, so the reload replaces the current rows instead of appending.
            page = 1;
            getData();
        }
    }
}
