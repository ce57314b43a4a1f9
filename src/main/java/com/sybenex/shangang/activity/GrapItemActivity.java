/*
 * Shows the details of one goods order, passed in the launching intent as a serializable
 * GrapEntity, and lets the driver grab it. onCreate reads the order and the stored user code,
 * binds the views, and fills them in setdatas, which also works out the weight and price to
 * submit. It then asks the server whether a captcha is needed and wires the listeners. The grab
 * button checks the locally drawn captcha unless the server turned it off, asks for confirmation,
 * and then submit posts userCode, order number, qdWeight and qdPrice. On success the returned
 * transport order number is saved and the page closes; on failure the server message appears in a
 * dialog.
 */
package com.sybenex.shangang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.adapter.MyItemIfoAdapter;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.entity.GrapEntity;
import com.sybenex.shangang.http.AsyncHttpClient;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.http.RequestParams;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.CodeUtils;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.LoginUtils;
import com.sybenex.shangang.util.MyList;
import com.sybenex.shangang.util.SharedPreferencesUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @goal 抢单详情页面
 * 
 */
public class GrapItemActivity extends BaseActivity {

	private TextView typeName;
	private TextView creatuser;
	private TextView itemQuantity;
	private TextView itemTotalWeight;
	private TextView itemPrice;
	private TextView loadCarTime;
	private TextView billPlace;
	private TextView putGoodsPlace;
	private TextView targetPlace;
	private TextView itemWeight;
	/**
	 * Raw product of weight and unit price before rounding; it only feeds qdPrice in split mode.
	 */
	private double qdPrice1;
	private String iteWeight01;
	private TextView totalPrace;
	private Button bt_grap;
	private TextView tv;
	private RelativeLayout rl_left;
	/**
	 * The order being shown. It is read from the intent in onCreate, and every later method
	 * dereferences it without a null check.
	 */
	private GrapEntity grap;
	/**
	 * Read from the "userCode" preferences and may be null if never stored; submit sends it as-is.
	 */
	private String userCode;

	private TextView yuan;
	private TextView mile;
	private TextView grap_huoyuan;
	private TextView grap_tidan;
	private TextView pricename;
	private ImageView itemGrapPhone;
	private ImageView itemSplit;
	private TextView tv_weigth;
	private LoadingDialog mLoadingDialog;
	/**
	 * Price and weight sent by submit. They are set only in setdatas and stay null when neither
	 * split branch computes them.
	 */
	private String qdPrice;
	private String qdWeight;
	private ScrollView scrollView;
	private LinearLayout linear;
	private String transDetailOrderNo;
	private MyList lvGoodsInfo;
	private AlertDialog dlg_toast;
	private ImageView ivVerifyCode;// 验证码图片
	private EditText etVerifyCode;// 输入验证码
	/**
	 * Draws the captcha bitmap and keeps the code it drew; getCode is what the grab button
	 * compares the input against.
	 */
	private CodeUtils codeUtils;
	/**
	 * Stays true unless the server answers "1" for this order; while true the grab button demands
	 * a matching captcha.
	 */
	private boolean verifyCodeFlag = true;
	private LinearLayout llVerifyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_grap_details);
		grap = (GrapEntity) this.getIntent().getSerializableExtra("grap");
		SharedPreferences sp_code = getSharedPreferences("userCode", MODE_PRIVATE);
		userCode = sp_code.getString("userCode", null);
		// intView must run first, because setdatas, verifyCodeDisplay and addListener all write to
		// or attach to the views it looks up.
		intView();
		setdatas();
		verifyCodeDisplay(grap.getGoodsOrderNo());
		addListener();

	}

	/**
	 * 让滑动控件停在底部
	 */
	private void tuBottom() {
		// The Handler posts to the main looper, so the scroll runs after the current message, once
		// the content set by setdatas can be laid out; 600 pixels is a fixed offset, not a
		// measured bottom.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 600);
			}
		}, 10);
	}

	/**
	 * 获取控件
	 */
	private void intView() {
		View include = findViewById(R.id.item_grap_details);
		tv = (TextView) include.findViewById(R.id.actionbar_text);
		tv.setText("抢单详情");
		rl_left = (RelativeLayout) include.findViewById(R.id.onclick_layout_left);
		linear = (LinearLayout) include.findViewById(R.id.linear);
		creatuser = (TextView) findViewById(R.id.creatuser);
		typeName = (TextView) findViewById(R.id.tv1);
		itemGrapPhone = (ImageView) findViewById(R.id.item_grap_phone);
		itemSplit = (ImageView) findViewById(R.id.item_spilit);
		tv_weigth = (TextView) findViewById(R.id.tv_weight01);
		itemTotalWeight = (TextView) findViewById(R.id.totalWeight);
		itemPrice = (TextView) findViewById(R.id.itemPrice);
		pricename = (TextView) findViewById(R.id.pricename);
		itemQuantity = (TextView) findViewById(R.id.itemQuantity);
		loadCarTime = (TextView) findViewById(R.id.loadCarTime);
		lvGoodsInfo = (MyList) findViewById(R.id.lvGoodsInfo);
		billPlace = (TextView) findViewById(R.id.getBillPlace);
		putGoodsPlace = (TextView) findViewById(R.id.putGoodsPlace);
		targetPlace = (TextView) findViewById(R.id.targetPlace3);
		itemWeight = (TextView) findViewById(R.id.itemWeight);
		totalPrace = (TextView) findViewById(R.id.totalPrace);
		bt_grap = (Button) findViewById(R.id.bt_grap);
		yuan = (TextView) findViewById(R.id.yuan);
		mile = (TextView) findViewById(R.id.mile);
		grap_huoyuan = (TextView) findViewById(R.id.grap_huoyuan);
		grap_tidan = (TextView) findViewById(R.id.grap_tidan);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		llVerifyCode = (LinearLayout) findViewById(R.id.ll_verifyCode);
		etVerifyCode = (EditText) findViewById(R.id.et_verifyCode);
		ivVerifyCode = (ImageView) findViewById(R.id.iv_verifyCode);
		// Draws the first captcha; the code held by codeUtils from this call is what a grab
		// attempt is checked against until the image is tapped.
		codeUtils = CodeUtils.getInstance();
		Bitmap bitmap = codeUtils.createBitmap();
		ivVerifyCode.setImageBitmap(bitmap);
	}

	/**
	 * 监听事件
	 */
	private void addListener() {
		bt_grap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Also stays required when there was no network or the captcha query failed,
				// because only a "1" reply clears the flag.
				if (verifyCodeFlag) {
					String verifyCode = etVerifyCode.getText().toString().trim();
					if (verifyCode == null || CommonUtils.isNull(verifyCode)) {
						MyToastView.showToast("请输入验证码", GrapItemActivity.this);
						return;
					}
					// The comparison ignores case, so typing "ab3x" matches a drawn "AB3X".
					if (!codeUtils.getCode().equalsIgnoreCase(verifyCode)) {
						MyToastView.showToast("验证码错误", GrapItemActivity.this);
						return;
					}
				}
				// The variable named ok holds the cancel button (bt1_quxiao), and cancel holds the
				// confirm button (bt2_queding).
				final AlertDialog dlg = new AlertDialog.Builder(GrapItemActivity.this).create();
				dlg.show();
				Window window = dlg.getWindow();
				// 设置窗口的内容页面,dialog_01.xml文件中定义view内容
				window.setContentView(R.layout.dialog_01);
				TextView tv = (TextView) window.findViewById(R.id.content_update);
				tv.setText("确定抢单？");
				// 取消按钮:关闭对话框
				Button ok = (Button) window.findViewById(R.id.bt1_quxiao);
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.cancel();
					}
				});

				// 确定按钮:提交抢单
				Button cancel = (Button) window.findViewById(R.id.bt2_queding);
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// submit only starts the asynchronous request, so the dialog closes at
						// once; progress is shown by the loading dialog instead.
						submit();
						dlg.cancel();
					}
				});

			}
		});

		itemGrapPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final AlertDialog dlg = new AlertDialog.Builder(GrapItemActivity.this).create();
				dlg.show();
				Window window = dlg.getWindow();
				// 设置窗口的内容页面,dialog_05.xml文件中定义view内容
				window.setContentView(R.layout.dialog_05);
				TextView tv = (TextView) window.findViewById(R.id.content_phone);
				tv.setText(grap.getLinkmanMobile2());
				// 取消按钮:关闭对话框
				Button ok = (Button) window.findViewById(R.id.bt1_quxiao);
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.cancel();
					}
				});

				// 确定按钮:拨打联系人电话
				Button cancel = (Button) window.findViewById(R.id.bt2_queding);
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// ACTION_CALL needs the call-phone permission; if it is refused, the
						// SecurityException path falls back to ACTION_DIAL, which opens the dialer
						// with the number filled in.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + grap.getLinkmanMobile2()));
						try {
							startActivity(intent);
						} catch (SecurityException e) {
							startActivity(intent.setAction(Intent.ACTION_DIAL));
						}
					}
				});

			}
		});

		rl_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ivVerifyCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the image draws a new code, so a code typed from the previous image no
				// longer matches.
				codeUtils = CodeUtils.getInstance();
				Bitmap bitmap = codeUtils.createBitmap();
				ivVerifyCode.setImageBitmap(bitmap);
			}
		});
	}

	/**
	 * 提交数据((userCode用户code goodsOrderNo 货源编号 qdWeight 签订重量 qdPrice签单价格
	 * )
	 * 
	 */
	private void submit() {
		// When getNetworkRequest returns false, nothing is sent and no loading dialog appears.
		if (CommonUtils.getNetworkRequest(this)) {
			// Dismissed in onFinish, which runs after success or failure.
			mLoadingDialog = LoginUtils.setDialog_wait(this, "8");
			AsyncHttpClient httpClient = new AsyncHttpClient();
			// Timeout in milliseconds: 1000 × 60 = 60 000, one minute.
			httpClient.setTimeout(1000 * 60);
			RequestParams params = new RequestParams();
			params.add("userCode", userCode);
			params.add("goodsOrderNo", grap.getGoodsOrderNo());
			params.add("qdWeight", qdWeight);
			params.add("qdPrice", qdPrice);
			String url = "http://tms.example/api/user/grabOrder";
			httpClient.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] response) {
					String body = new String(response);
					// IsForNet decides success from the body. The order number is then read from
					// result.transDetailOrderNo and stored before the page closes; if that field
					// is missing, the exception is only printed and the page stays open after the
					// success toast.
					if (CommonMainParser.IsForNet(body)) {
						MyToastView.showToast("抢单成功", GrapItemActivity.this);
						try {
							JSONObject result = new JSONObject(body);
							JSONObject jsonObject = result.getJSONObject("result");
							transDetailOrderNo = jsonObject.getString("transDetailOrderNo");
							SharedPreferencesUtil util = SharedPreferencesUtil.getInstanceSharedUtils();
							util.saveDingWei_grap(transDetailOrderNo, GrapItemActivity.this);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// The server message is shown in a dialog whose confirm button also closes
						// this page.
						grap_dialog(CommonMainParser.getServierInfosParser(body));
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
	 * Shows content in the shared dialog_01 layout; cancel only closes the dialog and leaves the
	 * user here, while confirm also finishes the activity.
	 */
	protected void grap_dialog(String content) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面,dialog_01.xml文件中定义view内容
		window.setContentView(R.layout.dialog_01);
		TextView tv = (TextView) window.findViewById(R.id.content_update);
		tv.setText(content);
		// 取消按钮:关闭对话框
		Button ok = (Button) window.findViewById(R.id.bt1_quxiao);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});

		// 确定按钮:关闭对话框并退出页面
		Button cancel = (Button) window.findViewById(R.id.bt2_queding);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
				finish();
			}
		});

	}

	/**
	 * 显示适合数据
	 */
	private void setdatas() {
		// Fills the views and computes qdWeight and qdPrice from the order's split mode; an
		// itemSplit value other than "0" or "1" takes neither branch and leaves both null.
		String itemTotalWeight = grap.getItemTotalWeight();
		String itemUnitWeight = grap.getItemUnitWeight();
		String totalPrice = grap.getItemTotalPrice();
		String itemPrice = grap.getItemPrice();
		// Split "0" means the whole order is taken at once: the weight sent is the total weight
		// and the price sent is the total price. Price type "2" relabels the price as a charter
		// price and shows the total in yuan; any other type shows the unit price.
		if (grap.getItemSplit().equals("0")) {
			if (grap.getItemPriceType().equals("2")) {
				pricename.setText("包车价");
				this.itemPrice.setText(totalPrice);
				yuan.setText("元");
			} else {
				this.itemPrice.setText(itemPrice);
			}
			qdWeight = itemTotalWeight;
			qdPrice = totalPrice;
			this.itemTotalWeight.setText(itemTotalWeight);
			itemWeight.setText(itemTotalWeight);
			itemSplit.setImageResource(R.drawable.item_grap);
		} else if (grap.getItemSplit().equals("1")) {
			// If any of the three figures is empty, qdWeight and qdPrice stay null and itemWeight
			// is left unset.
			if (!CommonUtils.isNull(itemTotalWeight) && !CommonUtils.isNull(itemUnitWeight) && !CommonUtils.isNull(itemPrice)) {
				// Example: total 30, unit 32, unit price 50 gives weight 30 and price 1500; total
				// 100, unit 32 gives weight 32 and price 32 × 50 = 1600.
				if (Double.parseDouble(itemTotalWeight) <= Double.parseDouble(itemUnitWeight)) {
					qdWeight = itemTotalWeight;
					qdPrice1 = Double.parseDouble(qdWeight) * Double.parseDouble(itemPrice);
					qdPrice = String.valueOf(CommonUtils.formatDouble(qdPrice1, 2));
					itemWeight.setText(itemTotalWeight);
				} else {
					qdWeight = itemUnitWeight;
					qdPrice1 = Double.parseDouble(qdWeight) * Double.parseDouble(itemPrice);
					qdPrice = String.valueOf(CommonUtils.formatDouble(qdPrice1, 2));
					itemWeight.setText(itemUnitWeight);
				}
			}
			// In split mode the total-weight field shows the per-truck weight, and its label is
			// changed to match.
			this.itemTotalWeight.setText(itemUnitWeight);
			itemSplit.setImageResource(R.drawable.break_up);
			tv_weigth.setText("单车重量");
		}
		creatuser.setText(grap.getCorpName());
		typeName.setText(grap.getItemTypeName());
		grap_huoyuan.setText(grap.getGoodsOrderNo());
		grap_tidan.setText(grap.getBillNo());

		itemQuantity.setText(grap.getItemQuantity());
		loadCarTime.setText(grap.getValidTime());
		billPlace.setText(grap.getGetBillPlace());
		putGoodsPlace.setText(grap.getPutGoodsPlace());
		targetPlace.setText(grap.getTargetPlace());
		mile.setText(grap.getDistance());
		// Shows the computed price that submit will send, not the order's own total price field.
		totalPrace.setText(qdPrice);
		lvGoodsInfo.setAdapter(new MyItemIfoAdapter(this, grap.getOtherItemList()));
		tuBottom();
	}

	/**
	 * 展示验证码
	 */
	private void verifyCodeDisplay(String orderCode) {
		// Only a body of exactly "1" hides the captcha row and clears verifyCodeFlag; any other
		// body, a failure or no network keeps the captcha required.
		if (CommonUtils.getNetworkRequest(this)) {
			LoginManager manger = new LoginManager(this, true, "正在获取...");
			manger.verifyCodeDisplay(orderCode, new AsyncHttpResponseHandler(GrapItemActivity.this) {
				@Override
				public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String body = new String(responseBody);
					if ("1".equals(body)) {
						llVerifyCode.setVisibility(View.GONE);
						verifyCodeFlag = false;
					}
					return null;
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable ex) {
					super.onFailure(statusCode, headers, responseBody, ex);
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});

		}
	}
}
