/*
 * Shows the supply order screen as a pager of four child pages, chosen either by swiping or by
 * four radio buttons across the top. onCreateView builds the view once and keeps it, then finds
 * the views, wires the touch and click listeners, loads the button backgrounds and attaches the
 * child pages, in that order. Each page change, whether from a click or a swipe, restyles the four
 * buttons so that one shows the selected look, and records the page index in tagOnScrollView. A
 * touch listener on the inner pager combines that index with the swipe direction to call
 * setScanScroll on the host activity's pager.
 */
package com.sybenex.shangang.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sybenex.shangang.R;
import com.sybenex.shangang.activity.MainActivity;
import com.sybenex.shangang.util.CommonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 货源单
 */
public class SupplyFragment extends Fragment {
	/**
	 * Passed to setCurrentItem as the starting page; nothing in this class assigns it, so it keeps
	 * its default 0.
	 */
	private int tag;
	/** 当前选中的子页面下标 */
	private int tagOnScrollView;
	/** 主界面 */
	private MainActivity mActivity;
	/**
	 * Inflated once and reused when the view is recreated, so child pages and listeners are set up
	 * only on the first onCreateView.
	 */
	private View rootView;
	public ViewPager mPager;
	private ArrayList<Fragment> fragments;
	/** 子页面 */
	public SupplyChildrenLeftFragment supplyLeftfragment;
	public SupplyChildrenRightFragment supplyRightfragment;
	// 入厂
	public EnterFactoryFragment enterFactoryFragment;
	// 排
	public LineUpFragment lineUpFragment;
	// 顶部-强/包        排/入厂
	private RadioButton mRadioQiang, mRadioBao, mRadiopai, rbEnterFactory;
	// 八张图片对象
	private Drawable mDrawable1, mDrawable2, mDrawable3, mDrawable4, mDrawable5,
			mDrawable6, mDrawable7, mDrawable8;
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mActivity must already be set by onAttach when this runs.
		if (rootView == null) {
			// 设置viewpager不可以滑动
			mActivity.getmViewPager().setScanScroll(false);
			rootView = inflater.inflate(R.layout.main_supply, null);
			init();
			setpager();
			setOnclickMethod();
			initDrawble();
			setFragments();
		}
		// A reused view may still be attached to an earlier container; detaching it avoids the
		// exception that adding a view which already has a parent throws.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	private void setpager() {
		// 触摸事件
		mPager.setOnTouchListener(new View.OnTouchListener() {

			// Returns false, so the inner pager still receives and handles every event after this
			// listener has read it.
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getX();

				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					// On release, page 0 passes true only if the last move went right (sizeDelys
					// 1), page 1 only if it went left (sizeDelys 0), and any other page passes
					// false.
					if (tagOnScrollView == 0) {
						if (sizeDelys == 0) {
							mActivity.getmViewPager().setScanScroll(false);
						} else if (sizeDelys == 1) {
							mActivity.getmViewPager().setScanScroll(true);
						}
					} else if (tagOnScrollView == 1) {
						if (sizeDelys == 1) {
							mActivity.getmViewPager().setScanScroll(false);
						} else if (sizeDelys == 0) {
							mActivity.getmViewPager().setScanScroll(true);
						}
					} else {
						mActivity.getmViewPager().setScanScroll(false);

					}

				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

					delyMove = event.getX();
					// Example: down at x 100 and a move to 140 gives delyMove > downX, so page 0
					// passes true and sizeDelys becomes 1; moving back to 60 in the same gesture
					// passes false and sets 0. A move with x equal to downX changes nothing.
					if (delyMove > downX) {

						switch (tagOnScrollView) {
						case 0:
							mActivity.getmViewPager().setScanScroll(true);
							break;

						case 1:
							mActivity.getmViewPager().setScanScroll(false);
							break;
						}

						sizeDelys = 1;

					} else if (delyMove < downX) {
						switch (tagOnScrollView) {
						case 0:
							mActivity.getmViewPager().setScanScroll(false);
							break;

						case 1:
							mActivity.getmViewPager().setScanScroll(true);
							break;

						}

						sizeDelys = 0;

					}

				}

				return false;
			}
		});
	}

	/**
	 * Touch state kept across the events of one gesture: downX is where the finger went down,
	 * delyMove the latest move x, and sizeDelys the last direction (1 right, 0 left).
	 */
	float downX = 0f;
	float delyMove = 0f;
	int sizeDelys = 0;

	/**
	 * Each click gives its own button the selected style and the other three the normal style,
	 * then jumps to its page without animation; indices 0 to 3 follow the order used in
	 * setFragments.
	 */
	private void setOnclickMethod() {
		// 四个RadioButon点击事件
		mRadioQiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInvestState();
				setCompletedNor();
				setPaiNor();
				setEnterFactoryNor();
				mPager.setCurrentItem(0, false);
			}
		});
		mRadioBao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInvestStateNor();
				setCompleted();
				setPaiNor();
				setEnterFactoryNor();
				mPager.setCurrentItem(1, false);

			}
		});
		mRadiopai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(2, false);
				setPai();
				setInvestStateNor();
				setCompletedNor();
				setEnterFactoryNor();
			}
		});
		rbEnterFactory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(3, false);
				setPaiNor();
				setInvestStateNor();
				setCompletedNor();
				setEnterFactory();
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast needs the host to be a MainActivity; any other host throws ClassCastException
		// here.
		mActivity = (MainActivity) activity;
	}

	/**
	 * Selected and normal backgrounds per button are mDrawable4/3 for the first, 1/2 for the
	 * second, 6/5 for the third and 8/7 for the fourth; mDrawable1 and mDrawable6 load the same
	 * resource.
	 */
	private void initDrawble() {
		// 顶部按键图片
		mDrawable3 = getResources().getDrawable(R.drawable.border_set);
		mDrawable4 = getResources().getDrawable(R.drawable.border_center_set);
		mDrawable1 = getResources().getDrawable(
				R.drawable.border_middle_set_select);
		mDrawable2 = getResources().getDrawable(R.drawable.border_middle_set);

		mDrawable5 = getResources()
				.getDrawable(R.drawable.border_middle_leftset);
		mDrawable6 = getResources().getDrawable(
				R.drawable.border_middle_set_select);

		mDrawable7 = getResources().getDrawable(R.drawable.border_right_btn);
		mDrawable8 = getResources().getDrawable(
				R.drawable.border_right_btn_selector);

		// Starts with the first button selected to match page 0; this must run after init because
		// it needs the buttons.
		setInvestState();
		setCompletedNor();
		setPaiNor();
		setEnterFactoryNor();

	}

	/*************************** 设置顶部button背景 ***************/
	@SuppressLint("NewApi")
	protected void setCompleted() {
		// Selected styles use #f1f1f1 text and the normal styles use #1E9CD7, so every button has
		// exactly one of two looks.
		mRadioBao.setTextColor(Color.parseColor("#f1f1f1"));
		CommonUtils.setBackgroundOfVersion(mRadioBao, mDrawable1);
	}

	@SuppressLint("NewApi")
	protected void setCompletedNor() {
		CommonUtils.setBackgroundOfVersion(mRadioBao, mDrawable2);
		mRadioBao.setTextColor(Color.parseColor("#1E9CD7"));
	}

	@SuppressLint("NewApi")
	public void setInvestState() {
		mRadioQiang.setTextColor(Color.parseColor("#f1f1f1"));
		CommonUtils.setBackgroundOfVersion(mRadioQiang, mDrawable4);
	}

	@SuppressLint("NewApi")
	public void setInvestStateNor() {
		mRadioQiang.setTextColor(Color.parseColor("#1E9CD7"));
		CommonUtils.setBackgroundOfVersion(mRadioQiang, mDrawable3);
	}

	@SuppressLint("NewApi")
	public void setPai() {
		mRadiopai.setTextColor(Color.parseColor("#f1f1f1"));
		CommonUtils.setBackgroundOfVersion(mRadiopai, mDrawable6);
	}

	@SuppressLint("NewApi")
	public void setPaiNor() {
		mRadiopai.setTextColor(Color.parseColor("#1E9CD7"));
		CommonUtils.setBackgroundOfVersion(mRadiopai, mDrawable5);
	}

	@SuppressLint("NewApi")
	public void setEnterFactory() {
		rbEnterFactory.setTextColor(Color.parseColor("#f1f1f1"));
		CommonUtils.setBackgroundOfVersion(rbEnterFactory, mDrawable8);
	}

	@SuppressLint("NewApi")
	public void setEnterFactoryNor() {
		rbEnterFactory.setTextColor(Color.parseColor("#1E9CD7"));
		CommonUtils.setBackgroundOfVersion(rbEnterFactory, mDrawable7);
	}

	// 分离时清空子FragmentManager
	@Override
	public void onDetach() {
		// Writes null into the support library's private child manager field through reflection,
		// so a later getChildFragmentManager after reattaching builds a new manager instead of
		// reusing the one tied to the old activity. A missing or inaccessible field is rethrown
		// unchecked and fails the detach.
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** 初始化控件 */
	public void init() {
		// actionbar
		TextView actionTitle = (TextView) rootView
				.findViewById(R.id.actionbar_text);
		// 要隐藏的菜单按钮
		View mLinearMenu = rootView
				.findViewById(R.id.onclick_layout_left);
		// Hides the left menu button of the action bar on this screen.
		mLinearMenu.setVisibility(View.GONE);
		mPager = (ViewPager) rootView.findViewById(R.id.supply_pager);
		// 顶部四个RadioButton
		mRadioQiang = (RadioButton) rootView.findViewById(R.id.supply_r1);
		mRadioBao = (RadioButton) rootView.findViewById(R.id.supply_r2);
		mRadiopai = (RadioButton) rootView.findViewById(R.id.supply_r3);
		rbEnterFactory = (RadioButton) rootView
				.findViewById(R.id.rbEnterFactory);
		actionTitle.setText("货源单");
	}

	/** 设置选择添加四个fragment */
	public void setFragments() {
		// The list order fixes the page indices: 0 left, 1 right, 2 line up, 3 enter factory. Each
		// child receives this fragment as its parent.
		fragments = new ArrayList<Fragment>();
		supplyLeftfragment = new SupplyChildrenLeftFragment(SupplyFragment.this);
		fragments.add(supplyLeftfragment);
		supplyRightfragment = new SupplyChildrenRightFragment(
				SupplyFragment.this);
		fragments.add(supplyRightfragment);
		// 排
		lineUpFragment = new LineUpFragment(SupplyFragment.this);
		fragments.add(lineUpFragment);
		// 入厂
		enterFactoryFragment = new EnterFactoryFragment(SupplyFragment.this);
		fragments.add(enterFactoryFragment);
		// Built on the child manager, so the pages are managed inside this fragment rather than by
		// the activity.
		MyFragmentPagerAdapter mFragmentPagerAdapter = new MyFragmentPagerAdapter(
				getChildFragmentManager(), fragments);
		mPager.setAdapter(mFragmentPagerAdapter);
		// The adapter already holds this list from its constructor, so this call first removes
		// these same fragments from the child manager in one transaction, runs it at once, then
		// stores the list again.
		mFragmentPagerAdapter.setFragments(fragments);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 设置预加载页面数
		mPager.setOffscreenPageLimit(4);
		mPager.setCurrentItem(tag);
	}

	/** 页面切换监听类 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Fires for both clicks and swipes. It repeats the button styling so that swipes also
		 * update the top bar. It also stores the index that the touch listener reads on later
		 * events, then passes that index to setScanScroll.
		 */
		@SuppressWarnings("deprecation")
		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		public void onPageSelected(int position) {
			// 强/包
			switch (position) {
			case 0:
				setInvestState();
				setCompletedNor();
				setPaiNor();
				setEnterFactoryNor();
				tagOnScrollView = 0;
				mActivity.getmViewPager().setScanScroll(tagOnScrollView);

				break;
			case 1:
				setInvestStateNor();
				setCompleted();
				setPaiNor();
				setEnterFactoryNor();
				tagOnScrollView = 1;
				mActivity.getmViewPager().setScanScroll(tagOnScrollView);

				break;
			// 排
			case 2:
				setInvestStateNor();
				setCompletedNor();
				setPai();
				setEnterFactoryNor();
				tagOnScrollView = 2;
				mActivity.getmViewPager().setScanScroll(tagOnScrollView);

				break;

			case 3:
				setInvestStateNor();
				setCompletedNor();
				setPaiNor();
				setEnterFactory();
				tagOnScrollView = 3;
				mActivity.getmViewPager().setScanScroll(tagOnScrollView);
				break;

			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Serves pages from a list held by reference. getCount and getItem need that list, so with the
	 * one-argument constructor setFragments must be called before the pager asks for pages.
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragments;
		private FragmentManager fm;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		@Override
		public int getCount() {

			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {

			return fragments.get(position);
		}

		@Override
		public int getItemPosition(Object object) {

			// POSITION_NONE makes the pager treat every page as removed on a data change, so each
			// page is requested again through getItem.
			return POSITION_NONE;
		}

		public void setFragments(ArrayList<Fragment> fragments) {
			if (this.fragments != null) {
				// The removals are committed together, and executePendingTransactions applies them
				// before the list is replaced rather than at some later point.
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : this.fragments) {
					ft.remove(f);
				}
				ft.commit();
				fm.executePendingTransactions();
			}
			this.fragments = fragments;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the cached button backgrounds once the fragment is destroyed; initDrawble is the
		// only place that loads them.
		mDrawable1 = null;
		mDrawable2 = null;
		mDrawable3 = null;
		mDrawable4 = null;
		mDrawable5 = null;
		mDrawable6 = null;
	}
}
