/*
 * Builds the "me" profile screen inside MainActivity. It reads the user code, name, phone, order
 * type and push choice from the "userCode" shared preferences and fills the views. It then asks
 * the server whether the user is certified and writes the answer both to the button and back to
 * preferences. The root view is inflated and wired only once, and init must run before addListener
 * because the listeners use the views it looks up. The click handlers open other activities, with
 * the set chosen by orderType. The rest toggle push, offer a call to the company, list message
 * kinds, check the version and log out.
 */
package com.sybenex.shangang.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.CarrierInformationActivity;
import com.sybenex.shangang.activity.HavReceiveActivity;
import com.sybenex.shangang.activity.LoginActivity;
import com.sybenex.shangang.activity.MainActivity;
import com.sybenex.shangang.activity.MyCarInformationActivityNormal;
import com.sybenex.shangang.activity.MyPersonalInformationActivity;
import com.sybenex.shangang.activity.MyRoadActivity;
import com.sybenex.shangang.activity.ReceiveVehicleActivity;
import com.sybenex.shangang.activity.RestPassWordActivity;
import com.sybenex.shangang.activity.ServiceMessageActivity;
import com.sybenex.shangang.activity.WebViewActivity;
import com.sybenex.shangang.base.MyApplication;
import com.sybenex.shangang.defaultView.LoadingDialog;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.LoginManager;
import com.sybenex.shangang.parser.CommonMainParser;
import com.sybenex.shangang.util.AppUtils;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.DialogClickInterface;
import com.sybenex.shangang.util.LoginUtils;
import com.sybenex.shangang.util.SharedPreferencesUtil;
import com.sybenex.shangang.util.ShowBottomDialogUtil;
import com.sybenex.shangang.util.ShowBottomDialogUtil.GetMyData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends Fragment {

	/**
	 * Cached root view, null until the first onCreateView. Later calls return the same instance,
	 * so listeners and loaded data survive view recreation.
	 */
	private View rootView;
	private CheckBox checkbox1;
	/**
	 * Push preference from "checkboxBoolean". It defaults to true when nothing is stored, so a new
	 * user sees the box ticked.
	 */
	private boolean checkBoxLogin;
	private TextView mTxtLoginName, mTxtUserName;
	LinearLayout myPersonalInformation;
	RelativeLayout version, myCar, myCarInformation, myPersonalInformation2, myRoadInformation,myPhone,modifyPassword;
	public Button mExit;
	private MyApplication apps;
	private TextView version_code;
	private String userName;
	/**
	 * Picks the listener branch in addListener. Only the exact string "tansper" gets the
	 * personal/vehicle/route screens; null or any other value gets the carrier screens.
	 */
	private String orderType;
	private String phone;
	/**
	 * Filled each time the phone dialog opens and read later by its confirm button. It is the
	 * empty string when the application has no comPhone.
	 */
	private String phone_number_me;
	private Button bt_renzheng;
	private LoadingDialog mLoadingDialog;
	private TextView shouna;
	private ImageView personal_icon_02;
	private TextView yijing;
	private ImageView personal_icon_04;
	View view;
	/**
	 * Set in onAttach, which the lifecycle runs before onCreateView. Every preference read and
	 * activity start here depends on it.
	 */
	private MainActivity mActivity;
	private SharedPreferences sp;
	private String userCode;
	private RelativeLayout relativeMessage;
	/**
	 * Three message kinds with codes "1", "2" and "3", built once in intMessageDatas.
	 */
	private List<DictItemBean> messageList;
	private ShowBottomDialogUtil showBottomDialogUtil;
	/**
	 * Always 0 as assigned here, and compared against 1 in the checkbox listener.
	 */
	private int flag;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating and wiring only on the first call keeps the loaded state and stops listeners
		// from being registered twice.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.main_me, null);
			// Same preference file that init reads again for the name, phone and order type.
			sp = mActivity.getSharedPreferences("userCode", Context.MODE_PRIVATE);
			userCode = sp.getString("userCode", null);
			checkBoxLogin= sp.getBoolean("checkboxBoolean", true);
			apps = (MyApplication) mActivity.getApplication();
			init();
			checkbox1.setChecked(checkBoxLogin);
			// Starts the asynchronous certification check. The button text changes only when the
			// response arrives.
			refresh04();
			// The box is set from the stored choice before the listener is registered, so only a
			// tap shows the push toast.
			flag =0;
			addListener(flag);
		}
		// A reused view may still be attached to the container from an earlier view. Returning it
		// without removing it would make the framework throw IllegalStateException when it adds
		// the view to the new container.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	/**
	 * Public entry point, so the certification status can be checked again from outside the
	 * fragment.
	 */
	public void refresh04() {
		setDatas();
	}
	// 判断用户是否认证
	private void setDatas() {
		// With no network nothing is sent and no wait dialog appears, so the button keeps its
		// layout text.
		if (CommonUtils.getNetworkRequest(mActivity)) {
			mLoadingDialog = LoginUtils.setDialog_wait(mActivity, "12");
			new LoginManager(mActivity, true, "正在获取...").authentication(userCode, new AsyncHttpResponseHandler(mActivity) {
						private JSONObject checked;

						//请求成功
						public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							// The body is decoded with the platform default charset.
							String response = new String(responseBody);
							// Only responses accepted by IsForNet are parsed; any other response
							// leaves the button and the stored flag unchanged.
							if (CommonMainParser.IsForNet(response)) {

								try {
									// 解析返回的认证状态
									JSONObject jsonObject = new JSONObject(response);
									JSONObject result = jsonObject.getJSONObject("result");
									// For example, {"result":{"checked":"1"}} sets "认证通过" and
									// saves "1". Any other value, such as "0", sets "待审核" and
									// saves "0".
									String checked = CommonUtils.getStringNodeValue(result, "checked");
									if (checked.equals("1")) {//当返回为1时，判定为认证通过
										bt_renzheng.setText("认证通过");
										SharedPreferencesUtil.getInstanceSharedUtils().saveChecked("1",mActivity);
									} else {//返回不是1，为待审核
										bt_renzheng.setText("待审核");
										SharedPreferencesUtil.getInstanceSharedUtils().saveChecked("0",mActivity);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							return null;
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// The wait dialog opened before the request is closed here, not in
							// onSuccess.
							mLoadingDialog.dismiss();
						}
					});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a version that reaches the application after the view was first
		// built still shows up.
		if (!"".equals(apps.localVersion)) {
			version_code.setText(apps.localVersion);
		}
	}

	private void init() {
		checkbox1 = (CheckBox) rootView.findViewById(R.id.cb_checkbox1);
		// This screen is a tab root, so the action bar's left button is hidden.
		rootView.findViewById(R.id.onclick_layout_left).setVisibility(View.GONE);
		((TextView) rootView.findViewById(R.id.actionbar_text)).setText("我的");
		mTxtLoginName = (TextView) rootView.findViewById(R.id.login_Name);
		mTxtUserName = (TextView) rootView.findViewById(R.id.user_Name);
		myPersonalInformation = (LinearLayout) rootView.findViewById(R.id.lin1);
		myCarInformation = (RelativeLayout) rootView.findViewById(R.id.rela2);
		myPersonalInformation2 = (RelativeLayout) rootView.findViewById(R.id.rela3);
		myRoadInformation = (RelativeLayout) rootView.findViewById(R.id.rela4);		
		myCar = (RelativeLayout) rootView.findViewById(R.id.rela5);
		myPhone = (RelativeLayout) rootView.findViewById(R.id.rela6);
		relativeMessage = (RelativeLayout) rootView.findViewById(R.id.rela7);
		modifyPassword = (RelativeLayout) rootView.findViewById(R.id.rela8);
		version = (RelativeLayout) rootView.findViewById(R.id.banbenhao);
		version_code = (TextView) rootView.findViewById(R.id.version_code);
		bt_renzheng = (Button) rootView.findViewById(R.id.bt_renzheng);
		shouna = (TextView) rootView.findViewById(R.id.shouna);
		personal_icon_02 = (ImageView) rootView.findViewById(R.id.personal_icon_02);
		yijing = (TextView) rootView.findViewById(R.id.yijing);
		personal_icon_04 = (ImageView) rootView.findViewById(R.id.personal_icon_04);
		mExit = (Button) rootView.findViewById(R.id.bt_exit);

		SharedPreferences sharedPreferences = mActivity.getSharedPreferences("userCode", Context.MODE_PRIVATE);
		userName = sharedPreferences.getString("userName", null);
		orderType = sharedPreferences.getString("orderType", null);
		phone = sharedPreferences.getString("phone", null);
		// The phone goes into the login-name view and the user name into the user-name view. Null
		// values leave them blank.
		mTxtLoginName.setText(phone);
		mTxtUserName.setText(userName);
	    // One bottom-dialog helper is created here and reused for every click on the message row.
	    showBottomDialogUtil = new ShowBottomDialogUtil(mActivity);
	    intMessageDatas();
	}
	private void intMessageDatas() {
		// Only code "1" has an action in the message-row handler.
		messageList = new ArrayList<DictItemBean>();
		DictItemBean dictItemBean = new DictItemBean("服务消息","1");
		messageList.add(dictItemBean);
		DictItemBean dictItemBean2 = new DictItemBean("系统消息","2");
		messageList.add(dictItemBean2);
		DictItemBean dictItemBean3 = new DictItemBean("客服消息","3");
		messageList.add(dictItemBean3);
	}

	/**
	 * The parameter hides the field of the same name, and the checkbox listener captures this
	 * copy.
	 */
	private void addListener(final int flag) {
		checkbox1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Every change is saved. The toast appears only when the box turns on and flag is
				// not 1; turning it off saves without a message.
				if (isChecked) {

					SharedPreferencesUtil.getInstanceSharedUtils().saveTuisong(true,mActivity);
					if (flag != 1) {
						MyToastView.showToast("推送已开启", mActivity);
					}
				} else {
					SharedPreferencesUtil.getInstanceSharedUtils().saveTuisong(false,mActivity);
				}

			}
		});

		mExit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// exitMethod does not read its argument.
				exitMethod(2);
			}
		});
		myCar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mActivity, WebViewActivity.class);
				// The web view opens without a transition animation and gets flag_webActivity "2".
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.putExtra("flag_webActivity", "2");
				startActivity(intent);

			}
		});
		// The branch is chosen once when the listeners are wired. Because the root view is cached,
		// a later change to the stored order type has no effect until a new fragment is created.
		if ("tansper".equals(orderType)) {
			myPersonalInformation.setOnClickListener(new OnClickListener() {//个人资料
						@Override
						public void onClick(View v) {
							startActivity(new Intent(mActivity, MyPersonalInformationActivity.class));
						}
					});
			myCarInformation.setOnClickListener(new OnClickListener() {//我的车辆
				@Override
				public void onClick(View v) {
					// Unlike most rows here, this one starts through the activity and passes
					// intentFlag "1".
					Intent intent = new Intent(mActivity,MyCarInformationActivityNormal.class);
					intent.putExtra("intentFlag", "1");
					mActivity.startActivity(intent);
				}
			});
			myPersonalInformation2.setOnClickListener(new OnClickListener() {//个人资料(第二个)
				@Override
				public void onClick(View v) {
					startActivity(new Intent(mActivity, MyPersonalInformationActivity.class));
				}
			});
			myRoadInformation.setOnClickListener(new OnClickListener() {//我的路线
				@Override
				public void onClick(View v) {
					startActivity(new Intent(mActivity, MyRoadActivity.class));
				}
			});	
		} else {
			// The carrier branch also relabels two rows and swaps their icons to match the
			// receive-vehicle screens.
			shouna.setText("收纳车辆");
			yijing.setText("已收纳车辆");
			personal_icon_04.setImageResource(R.drawable.individual_45_45);
			personal_icon_02.setImageResource(R.drawable.check_45_45);
			myPersonalInformation.setOnClickListener(new OnClickListener() {//个人资料
				@Override
				public void onClick(View v)  {
					startActivity(new Intent(mActivity, CarrierInformationActivity.class));
				}
			});
			myPersonalInformation2.setOnClickListener(new OnClickListener() {//个人资料(第二个)
				@Override
				public void onClick(View v) {
					startActivity(new Intent(mActivity, CarrierInformationActivity.class));
				}
			});
			
			myCarInformation.setOnClickListener(new OnClickListener() {//收纳车辆
				@Override
				public void onClick(View v) {
						startActivity(new Intent(mActivity, ReceiveVehicleActivity.class));
				}
			});
			myRoadInformation.setOnClickListener(new OnClickListener() {//已收纳车辆
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,HavReceiveActivity.class);
					intent.putExtra("intentFlag", "1");
					mActivity.startActivity(intent);
				}
			});
		}
		modifyPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(mActivity, RestPassWordActivity.class));
			}
		});
		// 联系电话
		myPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown before its window content is replaced with dialog_05, so the
				// custom layout becomes its whole content.
				final AlertDialog dlg = new android.app.AlertDialog.Builder(mActivity).create();
				dlg.show();
				Window window = dlg.getWindow();
				// 设置窗口的内容页面,xml文件中定义的view内容
				window.setContentView(R.layout.dialog_05);
				// Read on each open, so the current company phone from the application is used.
				phone_number_me = MyApplication.getInstance().comPhone == null ? "" : MyApplication.getInstance().comPhone;
				// 取消按钮关闭对话框
				Button button = (Button) window.findViewById(R.id.bt1_quxiao);
				TextView content_phone = (TextView) window.findViewById(R.id.content_phone);
				content_phone.setText(phone_number_me);
				button.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dlg.cancel();
					}
				});
				Button bt2_queding = (Button) window.findViewById(R.id.bt2_queding);
				bt2_queding.setOnClickListener(new OnClickListener() {
					@Override
					@SuppressLint("MissingPermission")
					public void onClick(View view) {
						// ACTION_CALL dials at once without a confirmation screen and needs the
						// CALL_PHONE permission at runtime. The lint check is suppressed; without
						// the grant the SecurityException is caught and the dialer opens instead.
						Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone_number_me));
						try {
							mActivity.startActivity(intent);
						} catch (SecurityException e) {
							// The same intent is reused with its action changed, so the number
							// stays filled in on the dialer.
							mActivity.startActivity(intent.setAction(Intent.ACTION_DIAL));
						}
					}
				});
			}
		});
		//消息记录
		relativeMessage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The selection callback is set again on every click and replaces the previous
				// one.
				showBottomDialogUtil.showBottomDialog(messageList,null);
				showBottomDialogUtil.setMyData(new GetMyData() {
					@Override
					public void getData(String str) {
						// Codes "2" and "3" start nothing here.
						if ("1".equals(str)) {//服务消息
							mActivity.startActivity(new Intent(mActivity,ServiceMessageActivity.class));
						}
					}
				});
				
			}
		});
		version.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The application flag is raised before checkVersion runs on the host activity.
				apps.version_Toast = true;
				mActivity.checkVersion();
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity; attaching to any other activity throws
		// ClassCastException here.
		mActivity = (MainActivity) activity;
	}
	/**
	 * 退出
	 * @param str
	 */
	public void exitMethod(int str) {
		// Nothing happens until the user confirms in the dialog.
		AppUtils.showDialog(getActivity(),"提示", "确定退出登录吗？", new DialogClickInterface() {
					@Override
					public void cancelClick() {
						return;
					}

					@Override
					public void sureClick() {
						// The steps run in this order: mark the session logged out, remove the
						// push alias, clear the saved user, open the login screen, then call the
						// application's exit.
						apps.flagLogin = false;
						JPushInterface.deleteAlias(getActivity(), 0);

						// 清除用户信息
						LoginUtils.save_user(mActivity, null, null);
						startActivity(new Intent(mActivity, LoginActivity.class));
						MyApplication.getInstance().exit();
					}
				});
	}
}
