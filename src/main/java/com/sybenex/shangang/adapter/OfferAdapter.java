/*
 * Binds auction offers to rows, showing places, item type, weight, quantity, a price label, the
 * minimum bid and a countdown to the auction's stop time. While a row with a future stop time has
 * been bound, a background thread posts a message about once a second. The handler then calls
 * notifyDataSetChanged, so visible rows are bound again and their countdowns are worked out
 * afresh. isRun and timerStarted decide whether that thread runs, and unregisterDataSetObserver
 * stops it. The day, hour, min and sec fields are shared by all rows.
 */
package com.sybenex.shangang.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.entity.OfferEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/** * 竞价列表适配器 */ 
public class OfferAdapter extends BaseAdapter {
	
	class viewHolder {
		TextView  putGoodsPlace;
		TextView  targetPlace;
		TextView  TypeName;
		TextView  itemTotalWeight;
		TextView  itemQuantity;
		TextView  itemPrice1;
		TextView  itemTotalPrice1;
		TextView  itemStopTime;
		TextView  offerpriceType;
		LinearLayout offer_item;
		TextView itemPriceType;
		TextView minBidItemPrice;
		TextView offerday,offerhour,offerminite,offersecond;
		Button bt1;
	}
	/**
	 * Holder of the row being bound; each getView call overwrites it.
	 */
	private viewHolder vHolder;
	
	private Context context;	
	private List<OfferEntity> list;
	private SimpleDateFormat dateFormat;
	/**
	 * isRun keeps the timer loop going, and timerStarted stops a second thread from being started.
	 */
	private boolean isRun = true;
	private boolean timerStarted;
	private String checked;

	public OfferAdapter() {
		super();
	}

	public OfferAdapter(Context context, List<OfferEntity> list) {
		super();
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		vHolder = null;
		// Final so the row's click listener can reach it.
		final OfferEntity offer = (OfferEntity) list.get(position);
		if (convertView == null) {
			vHolder = new viewHolder();
			convertView = View.inflate(context, R.layout.item_offer, null);
			vHolder.putGoodsPlace = (TextView) convertView.findViewById(R.id.offer_tv2);
			vHolder.targetPlace = (TextView) convertView.findViewById(R.id.offer_tv4);
			vHolder.TypeName = (TextView) convertView.findViewById(R.id.offer_itemTypeName);
			vHolder.itemTotalWeight = (TextView) convertView.findViewById(R.id.offer_itemTotalWeight);
			vHolder.itemQuantity = (TextView) convertView.findViewById(R.id.offer_itemQuantity);
			vHolder.itemPriceType = (TextView) convertView.findViewById(R.id.offer_priceType);
			vHolder.minBidItemPrice = (TextView) convertView.findViewById(R.id.offer_minBidItemPrice);
			vHolder.itemStopTime = (TextView) convertView.findViewById(R.id.offer_itemStopTime);
			vHolder.offerday =  (TextView) convertView.findViewById(R.id.offer_day);
			vHolder.offerhour =  (TextView) convertView.findViewById(R.id.offer_hour);
			vHolder.offerminite =  (TextView) convertView.findViewById(R.id.offer_minute);
			vHolder.offer_item = (LinearLayout) convertView.findViewById(R.id.offer_item);
			vHolder.offersecond =  (TextView) convertView.findViewById(R.id.offer_second);
			convertView.setTag(vHolder);
		}
		vHolder = (viewHolder) convertView.getTag();
		// bt1 is looked up on every bind rather than at inflation, and its listener is replaced
		// each time.
		vHolder.bt1 = (Button) convertView.findViewById(R.id.bt1);
		vHolder.bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		vHolder.TypeName.setText(offer.getItemTypeName());
		vHolder.putGoodsPlace.setText(offer.getPutGoodsPlace());
		vHolder.targetPlace.setText(offer.getTargetPlace());
		vHolder.itemTotalWeight.setText(offer.getItemTotalWeight());
		vHolder.itemQuantity.setText(offer.getItemQuantity());
		// The price type must not be null; "2" and "1" set the label, and any other value leaves
		// it as it was.
		if(offer.getItemPriceType().equals("2")){
			vHolder.itemPriceType.setText("包车价:");
		}else if(offer.getItemPriceType().equals("1")){
			vHolder.itemPriceType.setText("单价：");
		}
		vHolder.itemQuantity.setText(offer.getItemQuantity());
		vHolder.minBidItemPrice.setText(offer.getMinBidItemPrice());
		vHolder.itemStopTime.setText(offer.getAuctionStopTime());

		String auctionStopTime = offer.getAuctionStopTime();
		// The stop time must not be null; an empty one skips the countdown.
		if (!auctionStopTime.equals("")) {
			long currentTimeMillis = System.currentTimeMillis();
			// The "kk" pattern is hour of day from 1 to 24; the English locale fixes how digits
			// and text are read.
			dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss",Locale.ENGLISH);
			try {
				// c is the number of milliseconds left until the stop time.
				long c = dateFormat.parse(auctionStopTime).getTime()-currentTimeMillis;
				// A stop time in the past leaves day, hour, min, sec and the row's countdown
				// unchanged and starts no timer.
				if (c >= 0) {
					// Example: c = 90,061,000 gives day 1, which leaves 3,661,000 ms; that is hour
					// 1, which leaves 61,000 ms; that is min 1 and sec 1.
					day = c / (86400 * 1000);
					hour = c % (86400 * 1000) / (60 * 60 * 1000);
					min = c % (86400 * 1000) % (60 * 60 * 1000)/ (60 * 1000);
					sec = c % (86400 * 1000) % (60 * 60 * 1000) % (60 * 1000)/ 1000;
					vHolder.offerday.setText(day + "");
					vHolder.offerhour.setText(hour+ "");
					vHolder.offerminite.setText(min + "");
					vHolder.offersecond.setText(sec+"");
					// Called on every bind with a future stop time, but only the first call starts
					// a thread.
					startRun();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	/**
	 * Reads "checked" from the private "userCode" preferences into the field; it is null when the
	 * key is absent.
	 */
	public void checked(){
		SharedPreferences sp = context.getSharedPreferences("userCode", Activity.MODE_PRIVATE);
		checked = sp.getString("checked", null);
	}
	

	/**
	 * Shared by all rows, so after a pass they hold the values of the last row bound with a future
	 * stop time.
	 */
	private long day, hour, min, sec;
	/**
	 * The first call starts a single thread that posts message 1 to timeHandler about once a second
	 * while isRun is true. Later calls start nothing until the list lets the adapter go.
	 */
	private void startRun() {
		if (timerStarted) {
			return;
		}
		timerStarted = true;
		isRun = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isRun) {
					try {
						// Sleeps before the first message, so the first tick comes about a second
						// after start.
						Thread.sleep(1000);
						Message message = Message.obtain();
						message.what = 1;
						timeHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * The list lets the adapter go when it leaves the window with its screen: the thread ends, and
	 * the next bind starts it again.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		isRun = false;
		timerStarted = false;
	}

	/**
	 * A Handler made with no arguments uses the looper of the thread that builds the adapter, so
	 * the adapter must be built on the main thread for notifyDataSetChanged to run there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Each bound row works out its own countdown from its stop time again.
				notifyDataSetChanged();
				if (day == 0 && hour == 0 && min == 0 && sec == 0) {
				}
				break;
			}
		}
	};

}
