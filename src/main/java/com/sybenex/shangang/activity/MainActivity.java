/*
 * Hosts the app's main screen: four pages in a ViewPagerDef, with one tab RadioButton per page.
 * onCreate finds the views and caches the unselected tab icons. It then builds the pager adapter
 * and starts an update request whose response feeds checkVersion. Tab taps (doClick) and nav
 * switch pages without animation, usually refreshing the target fragment first. Each resulting
 * page change reaches MyOnPageChangeListener, which highlights one button and resets the rest;
 * every switch also records the page index in the tag list and in
 * application.intentToFlagCurrentItem.
 */
package com.sybenex.shangang.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;

import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.Utils;
import com.sybenex.shangang.R;
import com.sybenex.shangang.base.BaseActivity;
import com.sybenex.shangang.defaultView.MyToastView;
import com.sybenex.shangang.defaultView.ViewPagerDef;
import com.sybenex.shangang.entity.APKEntity;
import com.sybenex.shangang.entity.DictItemBean;
import com.sybenex.shangang.fragment.HomeFragment;
import com.sybenex.shangang.fragment.MeFragment;
import com.sybenex.shangang.fragment.SupplyFragment;
import com.sybenex.shangang.fragment.TrackFragment;
import com.sybenex.shangang.http.AsyncHttpResponseHandler;
import com.sybenex.shangang.manager.APKManager;
import com.sybenex.shangang.service.ServiceInterface;
import com.sybenex.shangang.service.UpdateService;
import com.sybenex.shangang.util.AppUtils;
import com.sybenex.shangang.util.CommonUtils;
import com.sybenex.shangang.util.DialogClickInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.Header;

public class MainActivity extends BaseActivity {
	private Drawable drawable;
	private Drawable drawableS1, drawableT1, drawabZ1, drawableF1;

	public SupplyFragment framgnet2;
	public TrackFragment framgnet3;
	public MeFragment framgnet4;
	public HomeFragment framgnet;
	private RadioButton r1, r2, r3, r4;
	private ArrayList<Fragment> fragments;
	public ViewPagerDef mViewPager; // 定义viewpager
	public static final int HANDLER_LOGIN_SUCCESS = 1;
	/**
	 * History of page indices, seeded with 0 in onCreate and appended on every switch but never
	 * cleared here; a tap that changes the page appends its index twice, once in doClick and once
	 * in onPageSelected, so tapping r3 from home gives [0, 2, 2].
	 */
	public List<Integer> tag = new ArrayList<Integer>();
	/**
	 * Set only in onPageSelected, so it holds the last position the pager reported as selected.
	 */
	public int tagInvestScroll;// 用于判断页面跳转几个界面
	@SuppressLint("NewApi")
	private long currentBackPressedTime = 0;
	private static final int BACK_PRESSED_INTERVAL = 2000; // 退出的时间 2s;
	private Timer mTimer;
	private MainActivity mActivity;
	public LocationClient locationClient = null;
	public boolean flag_RerfshActivity;// 是否刷新 任务中心
	private Intent serviceLocationSubmit;
	private Intent serviceProtect;
	ServiceInterface sLocationSubmit;
	ServiceInterface sProtect;
	private String sysTime;
	private String userCode;
	private String orderType;
	private String longitude;
	private String latitude;
	private String address;
	private String transDetailOrderNo;
	private String carNo;
	private String carCode;
	private boolean login;
	private boolean push1;

	public ViewPagerDef getmViewPager() {
		return mViewPager;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.init(getApplication());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragmentmain);
		// Order matters below: init must find mViewPager before setFragments uses it, and
		// initDrawable must cache the unselected icons before any onPageSelected resets buttons
		// with them.
		tag.add(0);
		init();
		initDrawable();
		setFragments();
		mViewPager.canScrollHorizontally(0);
		// The server's version and download URL come from the release APKManager fetches.
		APKManager.getAPkUpdate(new AsyncHttpResponseHandler() {
			@Override
			public List<DictItemBean> onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// When parsing yields null, the application's version fields keep their earlier
				// values, yet checkVersion still runs on them.
				APKEntity apk = APKManager.getApkAPkUpdateParser(new String(responseBody));
				if (apk != null) {
					application.serverVersion = apk.version;
					application.url_lange = apk.url;
				}
				checkVersion();
				return null;
			}
		});
		SharedPreferences sharedPreferencesa = getSharedPreferences(
				"userCode", MODE_PRIVATE);
		userCode = sharedPreferencesa.getString("userCode", null);
		orderType = sharedPreferencesa.getString("orderType", null);
	}


	// 判断服务是否正在运行
	public static boolean isServiceWorked(Context context, String className) {
		// Asks for every running service (Integer.MAX_VALUE as the limit) and compares each fully
		// qualified class name exactly; an empty list returns false.
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<RunningServiceInfo> runningService = (ArrayList<RunningServiceInfo>) myManager
				.getRunningServices(Integer.MAX_VALUE);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString()
					.equals(className)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 判断版本管理 根据返回 进行是否点击进入以更新软件包
	 */
	public void checkVersion() {
		// Runs only when both versions are non-null and non-empty, and compares them by plain
		// string inequality, not by order, so local "1.2" against server "1.1" still prompts an
		// upgrade.
		if (!"".equals(application.localVersion)
				&& application.localVersion != null) {
			if (!"".equals(application.serverVersion)
					&& application.serverVersion != null) {
				if (!application.localVersion.equals(application.serverVersion)) {
					AppUtils.showDialog(MainActivity.this, "软件升级",
							"发现新版本,建议立即更新使用？", new DialogClickInterface() {

								@Override
								public void sureClick() {
									// Passes the app name and the download URL stored from the
									// update response to UpdateService, which is started only when
									// the user confirms.
									Intent intent = new Intent(
											MainActivity.this,
											UpdateService.class);
									intent.putExtra("app_name", getResources()
											.getString(R.string.app_name));
									intent.putExtra("down_url",
											application.url_lange);
									startService(intent);
								}

								@Override
								public void cancelClick() {

								}
							});

				} else {
					// version_Toast is cleared after the toast, so the "already latest" message
					// appears once until something sets the flag again.
					if (application.version_Toast) {
						MyToastView.showToast("您当前版本已是最新", MainActivity.this);
						application.version_Toast = false;
					}
				}

			}
		}
	}

	private void initDrawable() {
		drawableS1 = getResources().getDrawable(R.drawable.home01);
		drawableT1 = getResources().getDrawable(R.drawable.supply01);
		drawabZ1 = getResources().getDrawable(R.drawable.track01);
		drawableF1 = getResources().getDrawable(R.drawable.me01);
	}

	private void init() {
		mViewPager = (ViewPagerDef) findViewById(R.id.vp1);
		r1 = (RadioButton) findViewById(R.id.r1);
		r2 = (RadioButton) findViewById(R.id.r2);
		r3 = (RadioButton) findViewById(R.id.r3);
		r4 = (RadioButton) findViewById(R.id.r4);
	}

	public void doClick(View v) {
		// Each case maps a tab button to the pager index of the same order (r1 to 0 through r4 to
		// 3) and records it in the shared application state.
		switch (v.getId()) {

		case R.id.r1:
			tag.add(0);
			mViewPager.setCurrentItem(0, false);
			application.intentToFlagCurrentItem = 0;
			break;
		case R.id.r2:
			// Opens LoginActivity instead of switching when framgnet3 has not been created;
			// setFragments assigns it in onCreate.
			if (framgnet3 != null) {
				// 刷新供应界面
				framgnet2.supplyLeftfragment.refresh01();
				framgnet2.supplyRightfragment.refresh02();
				tag.add(1);
				mViewPager.setCurrentItem(1, false);
				application.intentToFlagCurrentItem = 1;
			} else {
				CommonUtils.launchActivity(this, LoginActivity.class);
			}

			break;
		case R.id.r3:
			// 刷新
			framgnet3.refresh03();
			tag.add(2);
			mViewPager.setCurrentItem(2, false);
			application.intentToFlagCurrentItem = 2;
			break;
		case R.id.r4:
			tag.add(3);
			framgnet4.refresh04();
			mViewPager.setCurrentItem(3, false);
			application.intentToFlagCurrentItem = 3;
			break;

		default:
			break;
		}
	}

	// 刷新并切换到供应或跟踪页面
	public void nav(int tag) {
		// Only 1 (supply) and 2 (track) are handled; any other value leaves the page unchanged.
		if (tag == 1) {
			// 刷新供应界面
			framgnet2.supplyLeftfragment.refresh01();
			framgnet2.supplyRightfragment.refresh02();
			this.tag.add(1);
			mViewPager.setCurrentItem(1, false);
			application.intentToFlagCurrentItem = 1;
		} else if (tag == 2) {
			// 刷新
			framgnet3.refresh03();
			this.tag.add(2);
			mViewPager.setCurrentItem(2, false);
			application.intentToFlagCurrentItem = 2;
		}
	}
	/**
	 * The order of adding fixes each fragment's page index, which must match the button order in
	 * doClick and the cases in onPageSelected.
	 */
	public void setFragments() {
		fragments = new ArrayList<Fragment>();
		framgnet = new HomeFragment();
		fragments.add(framgnet);
		framgnet2 = new SupplyFragment();
		fragments.add(framgnet2);
		framgnet3 = new TrackFragment();
		fragments.add(framgnet3);
		framgnet4 = new MeFragment();
		fragments.add(framgnet4);
		MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapter);
		// Because the adapter already holds this same list from its constructor, this call first
		// removes those fragments from the fragment manager synchronously, then reinstalls the
		// list and notifies the pager.
		mAdapter.setFragments(fragments);
		mAdapter.notifyDataSetChanged();
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewPager.setCurrentItem(0);
		// 设置頁面的数量
		mViewPager.setOffscreenPageLimit(4);
		application.intentToFlagCurrentItem = 0;
	}

	/**
	 * Only onPageSelected acts; the scroll callbacks are empty.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@SuppressLint({ "NewApi", "ResourceAsColor" })
		public void onPageSelected(int position) {
			// Each case loads the selected icon fresh, colors its button green, and resets the
			// other three to the cached icons and actioncolor; position 2, for example, highlights
			// r3 and resets r1, r2 and r4.
			switch (position) {
			case 0:
				tag.add(0);
				drawable = getResources().getDrawable(R.drawable.home02);
				r1.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						drawable, null, null);
				r1.setTextColor(Color.parseColor("#23b773"));
				setTStateColor();
				setZStateColor();
				setFStateColor();
				application.intentToFlagCurrentItem = 0;
				tagInvestScroll = position;
				break;
			case 1:
				tag.add(1);
				drawable = getResources().getDrawable(R.drawable.supply02);
				r2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						drawable, null, null);
				r2.setTextColor(Color.parseColor("#23b773"));
				setSStateColor();
				setZStateColor();
				setFStateColor();
				application.intentToFlagCurrentItem = 1;
				tagInvestScroll = position;
				break;
			case 2:
				tag.add(2);
				drawable = getResources().getDrawable(R.drawable.track02);
				r3.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						drawable, null, null);
				r3.setTextColor(Color.parseColor("#23b773"));

				setSStateColor();
				setTStateColor();
				setFStateColor();
				application.intentToFlagCurrentItem = 2;
				tagInvestScroll = position;
				break;
			case 3:
				tag.add(3);
				drawable = getResources().getDrawable(R.drawable.me02);
				r4.setTextColor(Color.parseColor("#23b773"));

				r4.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						drawable, null, null);
				setTStateColor();
				setSStateColor();
				setZStateColor();
				application.intentToFlagCurrentItem = 3;
				tagInvestScroll = position;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Serves fragments from a list; the single-argument constructor leaves that list null, so
	 * setFragments must run before the pager calls getCount or getItem.
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> mFragments;
		private FragmentManager fm;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.mFragments = fragments;
		}

		public int getCount() {
			return mFragments.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			return mFragments.get(arg0);
		}

		public void setFragments(ArrayList<Fragment> fragments) {
			// Removes the previous fragments and executes the removal at once, so the manager
			// holds no old instances when the new list is installed.
			if (mFragments != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : mFragments) {
					ft.remove(f);
				}
				ft.commit();
				fm.executePendingTransactions();
			}
			mFragments = fragments;
			notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			Object obj = super.instantiateItem(container, position);

			return obj;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager treat every page as changed on
			// notifyDataSetChanged, so pages are instantiated again rather than kept.
			return POSITION_NONE;
		}

	}

	/**
	 * The four reset methods map S to r1, T to r2, Z to r3 and F to r4, restoring the unselected
	 * icon cached by initDrawable and the actioncolor text.
	 */
	@SuppressLint("NewApi")
	public void setSStateColor() {
		r1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawableS1,
				null, null);
		r1.setTextColor(getResources().getColor(R.color.actioncolor));
	}

	@SuppressLint("NewApi")
	public void setTStateColor() {
		r2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawableT1,
				null, null);
		r2.setTextColor(getResources().getColor(R.color.actioncolor));
	}

	@SuppressLint("NewApi")
	public void setZStateColor() {
		r3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawabZ1,
				null, null);
		r3.setTextColor(getResources().getColor(R.color.actioncolor));
	}

	@SuppressLint("NewApi")
	public void setFStateColor() {
		r4.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawableF1,
				null, null);
		r4.setTextColor(getResources().getColor(R.color.actioncolor));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the reference to the last selected icon loaded in onPageSelected.
		drawable = null;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	// 退出登录
	@Override
	public void onBackPressed() {
		AppUtils.showDialog(MainActivity.this, "提示", "确定退出登录吗？",
				new DialogClickInterface() {

					@Override
					public void sureClick() {
						application.flagLogin =false;
						application.getInstance().exit();
					}

					@Override
					public void cancelClick() {

					}
				});
	}

}
