/*
 * Shows one freight order passed in as the "offer" extra, lets the user enter a unit price and
 * submits that price as a bid. Each change to the price box recomputes the total from the order's
 * total weight, and submit sends the unit price and that total together. Before a bid is sent, the
 * button handler checks an image verification code unless the server said it is not needed for
 * this order, then asks for confirmation, and refuses if the order already shows a minimum bid
 * price. A successful bid posts "refreshFragment" on the EventBus and closes the screen; a
 * rejected one shows the server's message in a dialog.
 */
package com.sybenex.shangang.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.MyItemIfoAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.OfferEntity;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CodeUtils;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.EditTextInputFilter;
import com.sybenex.shangang.util.LoginUtils;
import com.sybenex.shangang.util.MyList;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

public class OfferDetailsActivity extends BaseActivity implements View.OnClickListener {
	
	private MyList lvGoodsInfo;

	/**
	 * Read from the launching intent in onCreate; every displayed field and the order number come
	 * from it, so the activity expects that extra to be present.
	 */
	private OfferEntity offer;
	
	private InputFilter[] inputFilter = {new EditTextInputFilter()};
	
	private Button bt_regist;
	
	private String priceOrderUnit;//报价单价
	
	/**
	 * Holds the formatted total from count(); null means the current price has no valid total, and
	 * submit refuses to send in that case.
	 */
	private String priceOrderTotal;//报价总价
	
	private String goodsOrderNo;//货单号
	
	/**
	 * Loaded from the "userCode" preferences in onCreate and sent with the bid; null when nothing
	 * was stored.
	 */
	private String userCode;//员工编号
	
	private TextView creatuser1, typeName1, typeName2,itemTotalWeight1, itemQuantity1,loadCarTime1,
	offer_huoyuan,offer_tidan,billPlace1, putGoodsPlace1, targetPlace1, minBidItemPrice,tv_priveOrderTotal,distance;//基本信息

	//报价输入框
	private EditText offermeney1;
	
	//报价金额不能超过两位小数
	private static final int DECIMAL_DIGITS = 2;
	private InputFilter lengthfilter;

	//返回按钮
	private RelativeLayout rg_left;

	private TextView tv;
	
	private ImageView itemOfferPhone;
	
	private double priceOrderTotal_01;//赋值只用
	
	private LoadingDialog mLoadingDialog;
	
	//图形验证
	private LinearLayout llVerifyCode;
	private EditText etVerifyCode;
	private ImageView ivVerifyCode;
	//判断是否展示图形验证
	private boolean verifyCodeFlag = true;
	/**
	 * Holds the helper whose getCode() is compared with the typed code; it is fetched again each
	 * time the image is redrawn.
	 */
	private CodeUtils codeUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_offer_details);
		offer=(OfferEntity) getIntent().getSerializableExtra("offer");
		SharedPreferences sharedPreferences = this.getSharedPreferences("userCode", Context.MODE_PRIVATE);
		userCode = sharedPreferences.getString("userCode", null);
		// inView must run before setdatas and count, which write into the views it looks up.
		inView();
		// The cursor stays hidden until the first touch on the price box.
		offermeney1.setCursorVisible(false);
		offermeney1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				offermeney1.setCursorVisible(true);
				offermeney1.findFocus();
				offermeney1.setFocusable(true);
				offermeney1.setFocusableInTouchMode(true);
				offermeney1.requestFocus();
				// Returning false lets the EditText still handle the touch itself, so tapping
				// places the caret and opens the keyboard as usual.
				return false;
			}
		});
		
		offermeney1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the total after every edit, including deletions down to an empty box.
				count();
			}
		});
		setdatas();
		// Asks the server whether this order needs the image code; until the answer arrives, the
		// code row is shown and checked.
		verifyCodeDisplay(offer.getGoodsOrderNo());
	}
	
	/**
	 * 加载数据
	 */
	private void setdatas() {
		offer_huoyuan.setText(offer.getGoodsOrderNo());
		offer_tidan.setText(offer.getBillNo());
		creatuser1.setText(offer.getCorpName());
		typeName1.setText(offer.getItemTypeName());
		// Any value other than "1" is shown with the charter price label; a null price type would
		// throw here.
		if(offer.getItemPriceType().equals("1")){
			typeName2.setText("单吨价");
		}else{
			typeName2.setText("包车价");
		}
		itemTotalWeight1.setText(offer.getItemTotalWeight());
		itemQuantity1.setText(offer.getItemQuantity());
		loadCarTime1.setText(offer.getValidTime());
		billPlace1.setText(offer.getGetBillPlace());
		putGoodsPlace1.setText(offer.getPutGoodsPlace());
		targetPlace1.setText(offer.getTargetPlace());
		minBidItemPrice.setText(offer.getMinBidItemPrice());
		distance.setText(offer.getDistance());
		// Kept for submit, which sends it as the order number of the bid.
		goodsOrderNo = offer.getGoodsOrderNo();
		
		MyItemIfoAdapter adapter = new MyItemIfoAdapter(this, offer.getOtherItemList());
		lvGoodsInfo.setAdapter(adapter);
	}

	/**
	 * 初始化控件.
	 */
	private void inView() {
		
		/**
		 * 获取actionbar
		 */
		View v = findViewById(R.id.item_offer_details);
		tv = (TextView) v.findViewById(R.id.actionbar_text);
		tv.setText("报价详情");
		rg_left = (RelativeLayout) v.findViewById(R.id.onclick_layout_left);
		rg_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		creatuser1=(TextView) findViewById(R.id.creatuser1);
		typeName1=(TextView) findViewById(R.id.typeName1);
		typeName2=(TextView) findViewById(R.id.typeName2);
		

		itemOfferPhone = (ImageView) findViewById(R.id.item_offer_phone);
		//打电话
		itemOfferPhone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//弹出提示框
				final AlertDialog dlg = new AlertDialog.Builder(OfferDetailsActivity.this).create();
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.dialog_05);

				TextView tv = (TextView) window.findViewById(R.id.content_phone);
				// The same number shown in the dialog is the one dialled below.
				tv.setText(offer.getLinkmanMobile1());
				Button ok = (Button) window.findViewById(R.id.bt1_quxiao);  
				//点击取消
				ok.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// bt1_quxiao only closes the dialog; bt2_queding places the call.
						dlg.cancel();
					}
				});
				//点击确定
				Button cancel = (Button) window.findViewById(R.id.bt2_queding);
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						Intent phoneIntent = new Intent("android.intent.action.CALL", 
								Uri.parse("tel:" + offer.getLinkmanMobile1()));
						// ACTION_CALL needs the phone-call permission; when it is denied a
						// SecurityException is thrown and the same intent is retried as
						// ACTION_DIAL, which only opens the dialer with the number filled in.
						try {
							startActivity(phoneIntent);
						} catch (SecurityException e) {
							startActivity(phoneIntent.setAction(Intent.ACTION_DIAL));
						}
					}
				});
			}
		});
		
		/**
		 * 初始化运输基本信息
		 */
		
		itemTotalWeight1=(TextView) findViewById(R.id.totalWeight1);
		itemQuantity1=(TextView) findViewById(R.id.itemQuantity1);
		loadCarTime1=(TextView) findViewById(R.id.loadCarTime1);
		lvGoodsInfo=(MyList) findViewById(R.id.lvGoodsInfo);		
		billPlace1 = (TextView) findViewById(R.id.getBillPlace1);
		putGoodsPlace1 = (TextView) findViewById(R.id.putGoodsPlace1);
		targetPlace1 = (TextView) findViewById(R.id.targetPlace1);
		minBidItemPrice = (TextView) findViewById(R.id.itemLowprice1);
		
		/**
		 * 初始化报价信息
		 */
		offermeney1 = (EditText) findViewById(R.id.offer_meney);//报价单价
		//过滤器
		lengthfilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				if ("".equals(source.toString())){
					return null;
				}
				String dvalue = dest.toString();
				String[] splitArray = dvalue.split("\\.");
				if (splitArray.length > 1) {
					String dotValue = splitArray[1];
					int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
					if (diff > 0) {
						return source.subSequence(start, end - diff);
					}
				}
				return  null;
			}
		};
		// The price box is limited by EditTextInputFilter.
		offermeney1.setFilters(inputFilter);

		
		/**
		 * 初始化其他
		 */
		distance = (TextView) findViewById(R.id.distance);
		bt_regist = (Button) findViewById(R.id.bt_regist);//提交按钮
		tv_priveOrderTotal = (TextView) findViewById(R.id.priceOrderTotal);//报价总金额
		offer_huoyuan = (TextView) findViewById(R.id.offer_huoyuan);//货单号
		offer_tidan = (TextView) findViewById(R.id.offer_tidan);//提单号

		bt_regist.setOnClickListener(this);
		
		llVerifyCode = (LinearLayout) findViewById(R.id.ll_verifyCode);
		etVerifyCode = (EditText) findViewById(R.id.et_verifyCode);
		ivVerifyCode = (ImageView) findViewById(R.id.iv_verifyCode);
		
		codeUtils = CodeUtils.getInstance();
		// Draws the first image; the text behind it is what codeUtils.getCode() returns later in
		// onClick.
		Bitmap bitmap = codeUtils.createBitmap();
		ivVerifyCode.setImageBitmap(bitmap);
		
		ivVerifyCode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				codeUtils = CodeUtils.getInstance();
				// Tapping the image draws a new one, so a code typed for the old image no longer
				// matches.
				Bitmap bitmap = codeUtils.createBitmap();
				ivVerifyCode.setImageBitmap(bitmap);
			}
		});
		
	}
	
	/**
	 * 计算金额
	 */
	protected void count() {
		priceOrderUnit = offermeney1.getText().toString();
		if(!priceOrderUnit.equals("")){
			try {
				// Example: total weight "30" and unit price "12.5" give 375.0, shown as "375.00"
				// by the "#.00" pattern below; 0.5 would show as ".50", since the pattern has no
				// required integer digit. A weight that does not parse is caught the same way as a
				// bad price.
				priceOrderTotal_01 = Double.parseDouble(offer.getItemTotalWeight()) * Double.parseDouble(priceOrderUnit);
			} catch (NumberFormatException e) {
				// A partial entry such as "." is not a number yet, so no total is kept.
				priceOrderTotal = null;
				tv_priveOrderTotal.setText("0");
				return;
			}
			priceOrderTotal = String.valueOf(new DecimalFormat("#.00").format(priceOrderTotal_01));
			tv_priveOrderTotal.setText(priceOrderTotal);
		}else{
			// The label and priceOrderTotal are both reset here.
			priceOrderTotal = null;
			tv_priveOrderTotal.setText("0");
		}
	}
	
	/**
	 * 提交报价
	 */
	public void submit(){
		
		// Trimmed here, while count() worked on the untrimmed text.
		priceOrderUnit = offermeney1.getText().toString().trim();
		// priceOrderTotal is null whenever the last edit emptied the box or left text that does
		// not parse, so this check also blocks those cases.
		if (priceOrderUnit.equals("") || priceOrderTotal == null) {
			MyToastView.showToast("请输入报价", this);
			return;
		}
		
		if (CommonUtils.getNetworkRequest(this)) {
			// Dismissed in onFinish after either outcome.
			mLoadingDialog = LoginUtils.setDialog_wait(this,"8");
			LoginManager lm = new LoginManager(this, true, "正在报价...");
			// priceOrderTotal is whatever count() last produced for the current price.
			lm.offer(userCode, goodsOrderNo, priceOrderUnit, priceOrderTotal,
						new AsyncHttpResponseHandler(this) {

					@Override
					public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String json = new String(responseBody);
						if (CommonMainParser.IsForNet(json)) {
							MyToastView.showToast("提交成功", OfferDetailsActivity.this);
							//刷新offerfragment
							EventBus.getDefault().post("refreshFragment");
							OfferDetailsActivity.this.finish();
						}else{
							// The server's message is shown in a dialog and the screen stays open
							// so the user can change the price.
							offer_dialog(CommonMainParser.getServierInfosParser(json));
						}
						return null;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						mLoadingDialog.dismiss();
					}
				});
		}
	}
	
	/**
	 * 检验失败
	 */
	protected void offer_dialog(String msg) {
		// Both buttons only close the dialog; the message is its only content.
		final AlertDialog dlg_update = new AlertDialog.Builder(OfferDetailsActivity.this).create();
		dlg_update.show();
		Window window = dlg_update.getWindow();
		window.setContentView(R.layout.dialog_01);

		Button bt1 = (Button) window.findViewById(R.id.bt1_quxiao);
		TextView tv1 = (TextView) window.findViewById(R.id.content_update);
		tv1.setText(msg);

		bt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg_update.cancel();
			}
		});
		Button bt2 = (Button) window.findViewById(R.id.bt2_queding);
		bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dlg_update.cancel();
			}
		});
		}
	
	@Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.bt_regist:{
        	// Skipped once the server reported that this order does not need the code.
        	if (verifyCodeFlag) {
        		String verifyCode = etVerifyCode.getText().toString().trim();
        		if (verifyCode == null || CommonUtils.isNull(verifyCode)) {
        			MyToastView.showToast("请输入验证码", OfferDetailsActivity.this);
        			return;
        		}
        		// The comparison ignores case, so the typed code need not match the image's letter
        		// case.
        		if (!codeUtils.getCode().equalsIgnoreCase(verifyCode)) {
        			MyToastView.showToast("验证码有误", OfferDetailsActivity.this);
        			return;
        		}
			}
        	// A confirmation dialog sits between the button and the network call; bt1_quxiao
        	// closes it without sending anything.
        	final AlertDialog dlg = new AlertDialog.Builder(OfferDetailsActivity.this).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.dialog_01);

			Button ok = (Button) window.findViewById(R.id.bt1_quxiao);  
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});
			Button cancel = (Button) window.findViewById(R.id.bt2_queding);
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					//提交报价是判断 如果minBidItemPrice不为空则返回错误信息
					if(!CommonUtils.isNull(offer.getMinBidItemPrice())){
						offer_dialog("竞价失败：您当前已有一条竞价记录!");
						dlg.cancel();
					}
					else{
						submit();
						dlg.cancel();
					}					

				}
			});
        
        	break;
        }
        }
	}

	
	/**
	 * 判断是否展示验证码
	 * @param orderNo
	 */
	private void verifyCodeDisplay(String orderNo) {
		
		// Without a network the request is skipped, so the code stays required.
		if (CommonUtils.getNetworkRequest(this)) {
			LoginManager lm = new LoginManager(this, true, "正在获取...");
			lm.verifyCodeDisplay(orderNo, new AsyncHttpResponseHandler(this) {
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
				}
				
				@Override
				public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					
					String str = new String(responseBody);
					// Only a body of exactly "1" hides the code row and turns off the check; any
					// other body, or a failed request, leaves both in place.
					if ("1".equals(str)) {
						llVerifyCode.setVisibility(View.GONE);
						verifyCodeFlag = false;
					}
					
					return null;
				}
			});
		}
	}
	

}
