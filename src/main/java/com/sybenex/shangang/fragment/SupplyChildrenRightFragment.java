/*
 * Shows suppliers a paged, pull-to-refresh list of bidding offers, each with a live countdown to
 * its auction stop time. A load takes two requests: getCurrentTimes asks the server for its
 * current time and then starts setList, which parses the goods bill rows and gives each row its
 * remaining milliseconds, measured from the server time kept on the application object. A
 * Handler-driven Runnable takes one second off every row on each tick and redraws the list through
 * CountTimeAdapter. Refresh, load-more and both response callbacks share the page, page1,
 * isLoading and offers fields. A sticky EventBus string "refreshFragment" reloads from the first
 * page, and each row can expand to list extra goods, open a bid screen, or call the contact.
 */
package com.sybenex.shangang.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.MainActivity;
import com.sybenex.shangang.activity.OfferDetailsActivity;
import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.base.XListViewInvestListenerFragment;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.defaultView.XListViewInvestListener;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.GoodsDetailEntity;
import com.sybenex.shangang.entity.OfferEntity;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 供应商的竞价大厅
 */
@SuppressLint("ValidFragment")
public class SupplyChildrenRightFragment extends XListViewInvestListenerFragment {
    /**
     * Root view inflated in onCreateView; setView looks the list up inside it, so it must be set
     * before any refresh runs.
     */
    private View view;
    /**
     * Pull-to-refresh list, assigned by setView during refresh02; it is null until the first
     * refresh02 call.
     */
    private XListViewInvestListener lv;
    public SupplyFragment supplyFragment;
    private MainActivity mMainActivity;
    /**
     * Rows shown and counted down. refresh02 swaps in a new empty list, and a first-page response
     * clears and refills it before setAdapter wraps it.
     */
    private ArrayList<OfferEntity> offers;
    private CountTimeAdapter countTimeAdapter;
    /**
     * Page number sent to the server, kept as a string; "1" marks a fresh load that replaces rows
     * instead of appending them.
     */
    private String page = "1";
    /**
     * Integer copy of page used for arithmetic in onLoadMore and for rolling back in
     * getCurrentTimes.
     */
    private int page1;
    private int flag = 1;
    private MyApplication apps;
    /**
     * True from the moment setList sends its request until that request's onFinish, so refresh and
     * load-more cannot start a second list request meanwhile.
     */
    private boolean isLoading = false;
    private String userCode;
    /**
     * Server time string from the last time response, in yyyy-MM-dd HH:mm:ss form.
     */
    private String sysTime;
    private SimpleDateFormat dateFormat;
    /**
     * Approval flag read from shared preferences when the bid button is clicked; only "1" lets the
     * user open the offer details.
     */
    private String checked;
    private boolean isopen = true;
    /**
     * Created with the fragment, so the countdown Runnable is posted to and runs on the thread
     * that created it.
     */
    private Handler handler = new Handler();

    //列表倒计时，每秒减少剩余时间并刷新
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Start of the tick, so the time the loop itself takes can be subtracted from the next
            // delay.
            long start = System.currentTimeMillis();
            boolean isNeed = false;
            for (int i = 0; i < offers.size(); i++) {
                OfferEntity item = offers.get(i);
                long allowTime = item.getAllowTime();
                // A row with 1500 ms left drops to 500 and keeps the loop going; on the next tick
                // 500 is not above 1000, so it is set to 0 and stops counting.
                if (allowTime > 1000) {
                    allowTime -= 1000;
                    item.setAllowTime(allowTime);
                    isNeed = true;
                } else {
                    item.setAllowTime(0);
                }

            }
            if (countTimeAdapter != null) {
                countTimeAdapter.notifyDataSetChanged();//更新item
            }

            // The tick keeps rescheduling while any row still has more than one second left, or
            // while the list is empty, so rows loaded later still count down. Once every row has
            // reached zero the loop ends. onCreateView and setAdapter post it again, so a refresh
            // that loads new rows restarts it.
            if (isNeed || offers.size() == 0) {
                // 将省下来的时间从1000中减掉
                long totoalTime = 1000 - (System.currentTimeMillis() - start);
                // If the loop and the redraw took 30 ms, the next tick is posted 970 ms later, so
                // ticks stay close to one second apart.
                handler.postDelayed(this, totoalTime);
            }
        }
    };

    public SupplyChildrenRightFragment() {
        super();
    }

    /**
     * Keeps the given parent SupplyFragment in the public supplyFragment field.
     */
    public SupplyChildrenRightFragment(SupplyFragment supplyFragment) {
        super();
        this.supplyFragment = supplyFragment;
    }

    @Override
    public void init() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is added to the container by the
        // fragment system.
        view = inflater.inflate(R.layout.fragment_offer, container, false);

        // Registered here and unregistered in onDestroyView. Because the subscriber is sticky, the
        // last String posted as sticky is handed over straight away on registration.
        EventBus.getDefault().register(this);

        // Must run before the two calls below, because refresh02 calls setView, which assigns lv.
        refresh02();
        lv.setPullLoadEnable(true);
        lv.setXListViewListener(this);

        // Starts the one-second countdown loop on the main thread through handler; onDestroyView
        // removes it.
        handler.postDelayed(runnable, 1000);
        return view;
    }

    /**
     * Runs on the main thread, where it may call refresh02 and touch the list views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshFragmentEvent(String msg) {
        // Only the exact string "refreshFragment" reloads the list; any other string posted on the
        // bus is ignored.
        if (!CommonUtils.isNull(msg)) {
            if ("refreshFragment".equals(msg)) {
                refresh02();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or this cast throws ClassCastException; every dialog,
        // preference read and request in this class goes through mMainActivity.
        mMainActivity = (MainActivity) activity;
    }

    public void refresh02() {
        // Both page fields go back to the first page, so the coming response clears the rows and
        // builds a new adapter.
        page1 = 1;
        page = "1";
        SharedPreferences sp = mMainActivity.getSharedPreferences("userCode", Context.MODE_PRIVATE);
        // The user code saved under the "userCode" preferences file; null when it was never saved,
        // and it is passed as-is to the list request.
        userCode = sp.getString("userCode", null);
        // The current adapter keeps the old list until the first-page response calls setAdapter
        // with this new one.
        offers = new ArrayList<OfferEntity>();
        apps = (MyApplication) mMainActivity.getApplication();
        setView();
        setData();
    }

    private void setData() {
        // While a list request is in flight, nothing is sent; otherwise the server time is fetched
        // first, and its response starts the list request.
        if (!isLoading) {
            getCurrentTimes();
        }
    }

    private void setList(String userCode) {
        // Without a network nothing is sent and isLoading stays false.
        if (CommonUtils.getNetworkRequest(mMainActivity)) {
            // Cleared again in onFinish below.
            isLoading = true;
            // The current page string is sent as the page argument; the other arguments are fixed
            // in this call.
            new LoginManager(mMainActivity, true, "正在获取...").getGrapMessageInfo("2", "10", page, userCode, "", "", "", "", "", new AsyncHttpResponseHandler(mMainActivity) {
                private SimpleDateFormat dateFormat;

                @Override
                public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    // A result that IsForNet rejects is not parsed, and the server message is
                    // shown as a toast instead.
                    if (CommonMainParser.IsForNet(result)) {
                        try {
                            //进行解析
                            JSONObject jsonTokenResult = new JSONObject(result);
                            JSONObject jsonToken = jsonTokenResult.getJSONObject("result");
                            JSONArray GoodsBillArray = jsonToken.getJSONArray("goodsBill");
                            // Page "1" means a fresh load: once its array is read, old rows are
                            // cleared and a new adapter is built below. Any other page appends to
                            // the existing list.
                            if (page.equals("1")) {
                                offers.clear();
                            }

                            for (int i = 0; i < GoodsBillArray.length(); i++) {
                                JSONObject jsonObject2 = GoodsBillArray.getJSONObject(i);
                                OfferEntity entity = new OfferEntity();
                                //	订单号
                                entity.setGoodsOrderNo(CommonUtils.getStringNodeValue(jsonObject2, "goodsOrderNo"));
                                //	装货地
                                entity.setPutGoodsPlace(CommonUtils.getStringNodeValue(jsonObject2, "putGoodsPlace"));
                                //	目的地
                                entity.setTargetPlace(CommonUtils.getStringNodeValue(jsonObject2, "targetPlace"));
                                //	货物类型
                                entity.setItemTypeName(CommonUtils.getStringNodeValue(jsonObject2, "itemTypeName"));
                                //	货物名称
                                entity.setItemName(CommonUtils.getStringNodeValue(jsonObject2, "itemName"));
                                //	规格
                                entity.setItemSplit(CommonUtils.getStringNodeValue(jsonObject2, "itemSplit"));
                                //	重量
                                entity.setItemTotalWeight(CommonUtils.getStringNodeValue(jsonObject2, "itemTotalWeight"));
                                //	数量
                                entity.setItemQuantity(CommonUtils.getStringNodeValue(jsonObject2, "itemQuantity"));
                                //	竞价品价格
                                entity.setItemPrice(CommonUtils.getStringNodeValue(jsonObject2, "itemPrice"));
                                //	运费
                                entity.setItemTotalPrice(CommonUtils.getStringNodeValue(jsonObject2, "itemTotalPrice"));
                                //	货主
                                entity.setCorpName(CommonUtils.getStringNodeValue(jsonObject2, "corpName"));
                                //	希望装车时间
                                entity.setLoadCarTime(CommonUtils.getStringNodeValue(jsonObject2, "loadCarTime"));
                                //	备注
                                entity.setNotes(CommonUtils.getStringNodeValue(jsonObject2, "itemDesc"));
                                //	提货地址
                                entity.setGetBillPlace(CommonUtils.getStringNodeValue(jsonObject2, "getBillPlace"));
                                //	重量
                                entity.setItemTotalWeight(CommonUtils.getStringNodeValue(jsonObject2, "itemWeight"));
                                // 价格类型  1单价， 2包车价
                                entity.setItemPriceType(CommonUtils.getStringNodeValue(jsonObject2, "itemPriceType"));

                                //	报价上限
                                entity.setItemLowprice(CommonUtils.getStringNodeValue(jsonObject2, "itemLowPrice"));
                                // 竞价品最小价格
                                entity.setMinBidItemPrice(CommonUtils.getStringNodeValue(jsonObject2, "minBidItemPrice"));

                                entity.setAuctionStopTime(CommonUtils.getStringNodeValue(jsonObject2, "auctionStopTime"));

                                entity.setDistance(CommonUtils.getStringNodeValue(jsonObject2, "distance"));

                                entity.setGoodsOrderNo(CommonUtils.getStringNodeValue(jsonObject2, "goodsOrderNo"));

                                entity.setBillNo(CommonUtils.getStringNodeValue(jsonObject2, "billNo"));

                                entity.setLinkmanMobile1(CommonUtils.getStringNodeValue(jsonObject2, "linkmanMobile1"));
                                entity.setORIENTED(CommonUtils.getStringNodeValue(jsonObject2, "oriented"));
                                // 有效时间
                                entity.setValidTime(CommonUtils.getStringNodeValue(jsonObject2, "validTime"));

                                // optJSONArray gives null when "otherItemList" is missing, so the
                                // row then has no extra goods and addChildView hides its detail
                                // area.
                                JSONArray otherItemArray = jsonObject2.optJSONArray("otherItemList");
                                if (otherItemArray != null) {

                                    List<GoodsDetailEntity> goods = new ArrayList<>();
                                    for (int j = 0; j < otherItemArray.length(); j++) {
                                        JSONObject detail = otherItemArray.getJSONObject(j);
                                        GoodsDetailEntity goodsDetailEntity = new GoodsDetailEntity();
                                        goodsDetailEntity.setItemDesc(CommonUtils.getStringNodeValue(detail, "itemDesc"));
                                        goodsDetailEntity.setItemName(CommonUtils.getStringNodeValue(detail, "itemName"));
                                        goods.add(goodsDetailEntity);
                                    }
                                    entity.setOtherItemList(goods);
                                }

                                // Server time stored by getCurrentTimes; remaining time is
                                // measured against the server clock, not the device clock.
                                long sysTime = apps.timeDate;
                                long endTime = 0;
                                dateFormat = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                try {
                                    // If the stop time fails to parse, endTime stays 0, so
                                    // allowTime becomes negative until the next countdown tick
                                    // sets it to 0.
                                    endTime = dateFormat.parse(
                                            CommonUtils.getStringNodeValue(jsonObject2,
                                                    "auctionStopTime")).getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Example: stop time 10:00:00 and server time 09:59:30 give
                                // allowTime = 30000 ms, shown as 0 days 0 h 0 min 30 s.
                                entity.setAllowTime(endTime - sysTime);

                                offers.add(entity);
                            }

                            // A later page keeps the existing adapter, which holds this same
                            // offers list, so notifying it is enough. Without an adapter yet, a
                            // later page builds one and ends the load-more.
                            if (page.equals("1") || countTimeAdapter == null) {
                                setAdapter(offers);
                                lv.stopLoadMore();
                            } else {
                                countTimeAdapter.notifyDataSetChanged();
                                lv.stopRefresh();
                                lv.stopLoadMore();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        MyToastView.showToast(CommonMainParser.getServierInfosParser(result), mMainActivity);
                    }
                    return null;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Clears the in-flight flag so the next refresh or load-more can send a
                    // request.
                    isLoading = false;
                    lv.stopLoadMore();
                }
            });


        }
    }

    /**
     * First of the two requests in a load: it stores the server time in apps.timeDate and starts
     * setList from its success callback.
     */
    public void getCurrentTimes() {
        if (CommonUtils.getNetworkRequest(mMainActivity)) {
            new LoginManager(mMainActivity, true, "正在获取...").currentTime(new AsyncHttpResponseHandler(mMainActivity) {
                @Override
                public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    if (CommonMainParser.IsForNet(result)) {
                        //获取列表接口
                        setList(userCode);
                        try {
                            //进行解析
                            JSONObject jsonResult = new JSONObject(result);
                            JSONObject jsonToken = jsonResult.getJSONObject("result");
                            sysTime = CommonUtils.getStringNodeValue(jsonToken, "sysTime");
                            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                            long sysTime1 = dateFormat.parse(sysTime).getTime();
                            // Shared through the application object and read by setList for every
                            // row when computing allowTime.
                            apps.timeDate = sysTime1;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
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


    //适配器
    protected void setAdapter(ArrayList<OfferEntity> offers) {
        // The adapter wraps this same list object, so later appends only need
        // notifyDataSetChanged.
        countTimeAdapter = new CountTimeAdapter(offers);
        lv.setAdapter(countTimeAdapter);
        // Removing first keeps a single countdown loop; two posted copies would each take a second
        // off every tick.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    private void setView() {
        lv = (XListViewInvestListener) view.findViewById(R.id.fragment_offer_list);

    }

    @Override
    public void setListener() {


    }

    @Override
    public void onRefresh() {
        // Resets paging as refresh02 does; the first page's response replaces the rows.
        // stopRefresh is called at once, not when the response arrives.
        if (!isLoading) {
            page1 = 1;
            page = "1";
            flag = 2;
            setData();
        }
        lv.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            // Moves to the next page from the current one, so page "3" becomes 4 and is sent as
            // "4".
            page1 = Integer.parseInt(page);
            page1++;
            page = page1 + "";
            setData();
        }
    }

    @Override
    public void toNet() {

    }

    /**
     * ListView实现倒计时的adapter
     */

    private class CountTimeAdapter extends BaseAdapter {
        private SimpleDateFormat dateFormat;
        /**
         * The list passed in by setAdapter, which is the fragment's offers list at that time; the
         * expand toggle and the bid and phone rows read it.
         */
        private ArrayList<OfferEntity> offers;

        public CountTimeAdapter(ArrayList<OfferEntity> offers) {
            this.offers = offers;
        }

        @Override
        public int getCount() {
            return offers.size();
        }

        @Override
        public Object getItem(int position) {
            return offers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Captured as final so the bid and phone listeners below use the row that was bound
            // here.
            final OfferEntity offer = offers.get(position);
            final viewHolder vfinalHolder;
            viewHolder holder = null;
            if (convertView == null) {
                holder = new viewHolder();
                convertView = View.inflate(mMainActivity, R.layout.item_offer, null);
                holder.putGoodsPlace = (TextView) convertView.findViewById(R.id.offer_tv2);
                holder.targetPlace = (TextView) convertView.findViewById(R.id.offer_tv4);
                holder.TypeName = (TextView) convertView.findViewById(R.id.offer_itemTypeName);
                holder.itemTotalWeight = (TextView) convertView.findViewById(R.id.offer_itemTotalWeight);
                holder.itemQuantity = (TextView) convertView.findViewById(R.id.offer_itemQuantity);
                holder.itemPriceType = (TextView) convertView.findViewById(R.id.offer_priceType);
                holder.minBidItemPrice = (TextView) convertView.findViewById(R.id.offer_minBidItemPrice);
                //拍卖截止时间
                holder.itemStopTime = (TextView) convertView.findViewById(R.id.offer_itemStopTime);
                holder.offer_tidan = (TextView) convertView.findViewById(R.id.offer_tidan);
                holder.offerday = (TextView) convertView.findViewById(R.id.offer_day);
                holder.offerhour = (TextView) convertView.findViewById(R.id.offer_hour);
                holder.offerminite = (TextView) convertView.findViewById(R.id.offer_minute);
                holder.offersecond = (TextView) convertView.findViewById(R.id.offer_second);
                //我要竞价
                holder.bt1 = (Button) convertView.findViewById(R.id.bt1);
                holder.offer_phone = (ImageView) convertView.findViewById(R.id.offer_phone);
                holder.offer_ding = (ImageView) convertView.findViewById(R.id.item_offerding);
                holder.llItemDetail = (LinearLayout) convertView.findViewById(R.id.llItemDetail);
                holder.llChild = (LinearLayout) convertView.findViewById(R.id.llChild);
                holder.ivDown = (ImageView) convertView.findViewById(R.id.ivDown);
                convertView.setTag(holder);
                // The position is stored on the child views on every bind, so the expand listener
                // finds the row the recycled view shows now.
                holder.llItemDetail.setTag(position);
                holder.llChild.setTag(position);
                holder.ivDown.setTag(position);
            } else {
                holder = (viewHolder) convertView.getTag();
                // A recycled view gets its new position here; without this, its tags would still
                // point at the row it showed before.
                holder.llItemDetail.setTag(position);
                holder.llChild.setTag(position);
                holder.ivDown.setTag(position);

            }
            vfinalHolder = holder;

            // A new listener is set on every bind; it reads the position from the tag at click
            // time, not from this call.
            holder.llItemDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int llChildPos = (int) vfinalHolder.llChild.getTag();
                    OfferEntity item = offers.get(llChildPos);
                    // The expanded state lives on the entity, so it survives view recycling and
                    // the redraw that every countdown tick triggers.
                    if (!item.ischeck()) {
                        vfinalHolder.ivDown.setImageResource(R.mipmap.up60);
                        offers.get(llChildPos).setIscheck(true);
                        addChildView(vfinalHolder, llChildPos);
                    } else {
                        offers.get(llChildPos).setIscheck(false);
                        vfinalHolder.llChild.setVisibility(View.GONE);
                        vfinalHolder.ivDown.setImageResource(R.mipmap.down60);
                    }
                }
            });


            // Applies the stored expanded state; because each tick redraws the list, expanded rows
            // get their detail views rebuilt about once a second.
            int pos = (int) holder.llChild.getTag();
            if (offers.get(pos).ischeck()) {
                holder.llChild.setVisibility(View.VISIBLE);
                holder.ivDown.setImageResource(R.mipmap.up60);
                addChildView(holder, pos);
            } else {
                holder.llChild.setVisibility(View.GONE);
                holder.ivDown.setImageResource(R.mipmap.down60);
            }

            //置顶标志
            if (offer.getORIENTED().equals("0")) {
                holder.offer_ding.setImageURI(null);
            } else {
                holder.offer_ding.setImageResource(R.drawable.ding_02);
            }
            holder.bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //先判断用户账号是否通过审核
                    checked();
                    // The flag is read fresh on each click, so a change to the stored approval
                    // takes effect without reloading the list.
                    if ("1".equals(checked)) {
                        Intent intent = new Intent(mMainActivity, OfferDetailsActivity.class);
                        Bundle extra = new Bundle();
                        // The whole row entity is passed to OfferDetailsActivity as a Serializable
                        // under the key "offer".
                        extra.putSerializable("offer", offer);
                        intent.putExtras(extra);
                        mMainActivity.startActivity(intent);
                    } else {
                        // 未通过审核弹出dialog
                        dialog_offer();
                    }
                }

                // Writes the fragment's checked field, which the click handler above reads
                // straight after calling it.
                public void checked() {
                    SharedPreferences sp = mMainActivity.getSharedPreferences("userCode", Context.MODE_PRIVATE);
                    checked = sp.getString("checked", null);
                }
            });

            //电话
            holder.offer_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is shown before its content is set, because the window used by
                    // setContentView below is taken from the shown dialog.
                    final AlertDialog dlg = new AlertDialog.Builder(mMainActivity).create();
                    dlg.show();
                    Window window = dlg.getWindow();
                    window.setContentView(R.layout.dialog_05);
                    TextView content_phone = (TextView) window.findViewById(R.id.content_phone);
                    content_phone.setText(offer.getLinkmanMobile1());
                    Button bt1_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
                    //取消
                    bt1_quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlg.cancel();
                        }
                    });
                    //确定
                    Button bt2_queding = (Button) window.findViewById(R.id.bt2_queding);
                    bt2_queding.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Places the call directly; if that throws SecurityException, the same
                            // intent is sent again as ACTION_DIAL, which opens the dialer with the
                            // number.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + offer.getLinkmanMobile1()));
                            try {
                                mMainActivity.startActivity(intent);
                            } catch (SecurityException e) {
                                mMainActivity.startActivity(intent.setAction(Intent.ACTION_DIAL));
                            }
                        }
                    });
                }
            });

            holder.TypeName.setText(offer.getItemTypeName());
            holder.putGoodsPlace.setText(offer.getPutGoodsPlace());
            holder.targetPlace.setText(offer.getTargetPlace());
            holder.itemTotalWeight.setText(offer.getItemTotalWeight());
            holder.itemQuantity.setText(offer.getItemQuantity());
            // "2" shows the charter price label and "1" the unit price label.
            if (offer.getItemPriceType().equals("2")) {
                holder.itemPriceType.setText("包车价");
            } else if (offer.getItemPriceType().equals("1")) {
                holder.itemPriceType.setText("单价");
            }
            holder.itemQuantity.setText(offer.getItemQuantity());
            holder.minBidItemPrice.setText(offer.getMinBidItemPrice());
            holder.itemStopTime.setText(offer.getAuctionStopTime());
            holder.offer_tidan.setText(offer.getBillNo());
            // Example: allowTime 90061000 ms is 90061 s, shown as 1 day, 1 hour, 1 minute and 1
            // second.
            long countDownTime = offer.getAllowTime() / 1000;
            long day = countDownTime / (60 * 60 * 24);
            long hour = (countDownTime / (60 * 60)) % 24;
            long minute = (countDownTime / 60) % 60;
            long second = (countDownTime / 1) % 60;
            holder.offerday.setText("" + day);
            holder.offerhour.setText(hour + "");
            holder.offerminite.setText(minute + "");
            holder.offersecond.setText(second + "");
            return convertView;
        }

        /**
         * 账号未通过审核时弹出的提示框
         */
        protected void dialog_offer() {
            // Both buttons just close the dialog; it only tells the user that the account has not
            // been approved.
            final AlertDialog dlg = new AlertDialog.Builder(mMainActivity).create();
            dlg.show();
            Window window = dlg.getWindow();
            window.setContentView(R.layout.dialog_01);
            TextView content_update = (TextView) window.findViewById(R.id.content_update);
            content_update.setText("您的账号未通过审核，请到我的车辆和我的信息页面完善用户信息");
            //取消
            Button bt1_quxiao = (Button) window.findViewById(R.id.bt1_quxiao);
            bt1_quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.cancel();
                }
            });
            //确定
            Button bt2_queding = (Button) window.findViewById(R.id.bt2_queding);
            bt2_queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.cancel();
                }
            });
        }


        /**
         * Holds the row's views, stored as the row view's tag so a recycled row skips the
         * findViewById calls.
         */
        class viewHolder {
            private TextView putGoodsPlace;//装货地点
            private TextView targetPlace;//目的地
            private TextView TypeName;//货物种类
            private TextView offer_tidan;//货物提单号
            private TextView itemTotalWeight;//货物的总重量
            private TextView itemQuantity;//数量
            private TextView itemPriceType;//价格类型
            private TextView minBidItemPrice;//竞价阀值
            private TextView itemStopTime;//拍卖结束时间
            private TextView offerday;//倒计时天数
            private TextView offerhour;//倒计时小时数
            private TextView offerminite;//倒计时分钟数
            private TextView offersecond;//倒计时秒数
            private Button bt1;//我要竞价btn
            /**
             * Clickable area that toggles the detail section.
             */
            private LinearLayout llItemDetail;
            /**
             * Container that addChildView fills with the extra goods rows.
             */
            private LinearLayout llChild;
            /**
             * Arrow that switches between the up and down images with the expanded state.
             */
            private ImageView ivDown;
            private ImageView offer_phone;// 框电话图标
            private ImageView offer_ding;//判断是否置顶的标志

        }
    }

    /**
     * 订单详情展开模块添加子控件
     *
     * @param holder
     * @param position
     */
    private void addChildView(CountTimeAdapter.viewHolder holder, int position) {

        // Clearing first lets the method run on every redraw without stacking duplicate rows.
        holder.llChild.removeAllViews();

        // Rows are read from the fragment's offers field, so position must index that list.
        if (offers.get(position).getOtherItemList() != null
                && offers.get(position).getOtherItemList().size() > 0) {

            // Made visible here because a recycled view may have been hidden.
            holder.llChild.setVisibility(View.VISIBLE);
            for (int i = 0; i < offers.get(position).getOtherItemList().size(); i++) {
                //货物明细的子布局
                TextView tvtitle = new TextView(mMainActivity);
                tvtitle.setPadding(20, 5, 0, 5);
                tvtitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvtitle.setText(offers.get(position).getOtherItemList().get(i).getItemName());

                LinearLayout linearLayout = new LinearLayout(mMainActivity);
                linearLayout.setPadding(35, 0, 0, 10);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // Each description is split on ";", so "a;b" becomes two indented lines under the
                // item name.
                String itemDescs[] = offers.get(position).getOtherItemList().get(i).getItemDesc()
                        .split(";");
                linearLayout.removeAllViews();

                if (itemDescs.length > 0) {
                    for (int j = 0; j < itemDescs.length; j++) {
                        TextView textView = new TextView(mMainActivity);
                        textView.setPadding(5, 10, 0, 5);
                        textView.setText(itemDescs[j]);
                        linearLayout.addView(textView);
                    }
                }
                holder.llChild.addView(tvtitle);
                holder.llChild.addView(linearLayout);
//子布局结束
            }
        } else {
            // Hides the area when the row has no extra goods, even if it was expanded.
            holder.llChild.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDown(float x) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call and the countdown started in onCreateView.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(runnable);
    }
}
