/*
 * A ListView with a pull-down header and a footer, pulled up or tapped, that drive refresh and
 * load-more callbacks. onTouchEvent follows the finger in raw Y. It resizes the header, or adds to
 * a footer pull, by the move divided by OFFSET_RADIO. On release the pixel threshold mPullDistance
 * decides whether a refresh or a load starts. mPullRefreshing and mPullLoading block new pulls
 * until the owner calls stopRefresh or stopLoadMore. Every event still goes to ListView, so normal
 * scrolling and item clicks keep working.
 */
package com.sybenex.shangang.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、加载更多的 ListView。
 * 列表头是下拉刷新的提示（所以条目的 position 从 1 开始），列表尾是“查看更多”。
 * 在顶部下拉超过 PULL_DISTANCE_DP 后松开调用 onRefresh，直到 stopRefresh；
 * setPullLoadEnable(true) 后列表尾才显示，点列表尾或在底部上拉超过 PULL_DISTANCE_DP 后松开调用 onLoadMore，直到 stopLoadMore。
 */
public class XListView extends ListView {

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int PULL_DISTANCE_DP = 60;// 松开即刷新/加载的拉动距离
	private static final int TIP_HEIGHT_DP = 48;// 列表尾的高度
	private static final float OFFSET_RADIO = 1.8f;// 拉动阻尼：手指移动的距离除以它

	private static final String HEADER_NORMAL = "下拉刷新";
	private static final String HEADER_READY = "松开刷新数据";
	private static final String FOOTER_NORMAL = "查看更多";
	private static final String FOOTER_READY = "松开载入更多";
	private static final String LOADING = "正在加载...";

	private final TextView mHeaderView;
	private final TextView mFooterView;
	private final int mPullDistance;
	private IXListViewListener mListViewListener;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	/**
	 * -1 marks no gesture in progress; reset on release so that a MOVE with no DOWN starts from
	 * its own position, not a stale one.
	 */
	private float mLastY = -1;
	private float mHeaderHeight;// 列表头当前露出的高度
	private float mFooterPull;// 在底部上拉的距离

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// 60 dp in pixels; at density 3.0 the release threshold is 180 pixels.
		mPullDistance = (int) (PULL_DISTANCE_DP * density);

		// 头和尾的文字各放在一个 LinearLayout 里：ListView 不按行的高度 0 量行，LinearLayout 按
		mHeaderView = newTip(context, 0);
		mHeaderView.setText(HEADER_NORMAL);
		// false keeps the header row from being selected or clicked as an item.
		addHeaderView((View) mHeaderView.getParent(), null, false);

		mFooterView = newTip(context, (int) (TIP_HEIGHT_DP * density));
		mFooterView.setText(FOOTER_NORMAL);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView((View) mFooterView.getParent(), null, false);
		// The footer starts hidden and load-more off until the owner enables it.
		setPullLoadEnable(false);
	}

	private static TextView newTip(Context context, int height) {
		LinearLayout container = new LinearLayout(context);
		TextView tip = new TextView(context);
		tip.setGravity(Gravity.CENTER);
		container.addView(tip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		return tip;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 是否可以加载更多：不可以时列表尾隐藏。
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 刷新结束：收起列表头。
	 */
	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderHeight(0);
	}

	/**
	 * 加载更多结束：列表尾回到“查看更多”。
	 */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setText(FOOTER_NORMAL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			// Raw screen coordinates keep the delta independent of the list scrolling under the
			// finger.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Header pulls apply only at the top of the list, when the header is already open or
			// the finger moves down; an upward move then shrinks it, clamped at 0 by
			// setHeaderHeight.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (mHeaderHeight > 0 || deltaY > 0)) {
				// Damped: a 90-pixel finger move grows the header by 50 pixels (90 / 1.8).
				setHeaderHeight(mHeaderHeight + deltaY / OFFSET_RADIO);
				mHeaderView.setText(mHeaderHeight >= mPullDistance ? HEADER_READY : HEADER_NORMAL);
				// Pins the header row at the top while it grows instead of letting the list
				// scroll.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				// Upward moves have a negative deltaY, so subtracting grows the pull: a 36-pixel
				// upward move adds 20; clamped at 0 when the finger reverses.
				mFooterPull = Math.max(0, mFooterPull - deltaY / OFFSET_RADIO);
				mFooterView.setText(mFooterPull >= mPullDistance ? FOOTER_READY : FOOTER_NORMAL);
			}
			break;
		// Any action other than DOWN or MOVE lands here, including a second finger lifting, and
		// ends the pull.
		default:// 松开或取消
			mLastY = -1;
			if (!mPullRefreshing && mHeaderHeight > 0) {
				// A pull short of the threshold snaps back with no callback.
				if (mHeaderHeight >= mPullDistance) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (mFooterPull > 0) {
				boolean load = mFooterPull >= mPullDistance;
				// Reset before startLoadMore, which may return early when load-more is off or a
				// load is already running.
				mFooterPull = 0;
				mFooterView.setText(FOOTER_NORMAL);
				if (load) {
					startLoadMore();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		// Holds the header open at exactly the threshold height during the refresh.
		setHeaderHeight(mPullDistance);
		mHeaderView.setText(LOADING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Guards both the footer tap and the pull release against a second load, or against any
		// load while load-more is off.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText(LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setHeaderHeight(float height) {
		mHeaderHeight = Math.max(0, height);
		if (mHeaderHeight == 0) {
			mHeaderView.setText(HEADER_NORMAL);
		}
		// The params are LinearLayout params because newTip placed the text in a LinearLayout;
		// height 0 hides it without removing the row.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = (int) mHeaderHeight;
		mHeaderView.setLayoutParams(lp);
	}
}
