/*
 * Extends ListView with a pull-down header and a pull-up footer. The header is a row whose height
 * follows the finger when the list is at its top; the footer is a text row, and upward drag at the
 * bottom is only counted in mFooterPull. On release, a pull beyond PULL_DISTANCE_DP fires
 * onRefresh or onLoadMore on the registered listener, as does a click on the footer. The caller
 * must later call stopRefresh or stopLoadMore to reset the state. The view registers itself as its
 * own scroll listener so that it always knows the row count.
 */
package com.sybenex.shangang.defaultView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的 ListView。
 * A header row above the items (so item positions start at 1) and a footer row below them.
 */
public class XListViewInvestListener extends ListView implements AbsListView.OnScrollListener {

    /** 手指移动距离与头部/底部拉开距离之比 */
    private static final float OFFSET_RADIO = 1.8f;
    /** 拉开超过这个高度（dp）松手才刷新或加载 */
    private static final int PULL_DISTANCE_DP = 50;

    private IXListViewListenerInvest mListViewListener;
    /**
     * -1 marks that no gesture is in progress; the first event after a release re-seeds it.
     */
    private float mLastY = -1;

    private LinearLayout mHeaderView;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * The header's current height in pixels; 0 means collapsed. It is mirrored into the header's
     * layout params by setHeaderHeight.
     */
    private int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private TextView mFooterView;
    /**
     * Accumulated upward drag in pixels. The footer itself never grows; this only decides whether
     * a release starts loading.
     */
    private int mFooterPull;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    /**
     * Taken from onScroll, so it counts the header and footer rows as well as the items.
     */
    private int mTotalItemCount;

    public XListViewInvestListener(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListViewInvestListener(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListViewInvestListener(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // Uses super so the list itself is the listener. Any later setOnScrollListener call would
        // replace it and mTotalItemCount would stop updating.
        super.setOnScrollListener(this);
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHint = text(context, "下拉刷新");
        mHeaderTime = text(context, "");
        mHeaderTime.setVisibility(View.GONE);
        mHeaderView.addView(mHeaderHint);
        mHeaderView.addView(mHeaderTime);
        // Starts at height 0, so the header takes no space until it is pulled.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView, null, false);

        mFooterView = text(context, "查看更多");
        int padding = dp(12);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterView.setVisibility(View.GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private TextView text(Context context, String s) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setText(s);
        return tv;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after the items.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            // Added before super.setAdapter so the adapter passed in gets wrapped together with
            // the footer row.
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 开启或关闭加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        // Defaults to false, so the footer stays hidden until the caller enables loading.
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.setVisibility(View.GONE);
        } else {
            // Clears a load still marked as running, so a new footer click or pull can start one.
            mPullLoading = false;
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setText("查看更多");
        }
    }

    /**
     * 停止刷新，收起头部
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        // Collapses the header whether or not a refresh was running.
        setHeaderHeight(0);
        mHeaderHint.setText("下拉刷新");
    }

    /**
     * 停止加载更多
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        // Drops any drag counted so far, so the next pull starts again from zero.
        mFooterPull = 0;
        mFooterView.setText("查看更多");
    }

    /**
     * 设置上次刷新时间
     */
    public void setRefreshTime(String time) {
        mHeaderTime.setText("上次更新：" + time);
        mHeaderTime.setVisibility(View.VISIBLE);
    }

    public void setXListViewListener(IXListViewListenerInvest l) {
        mListViewListener = l;
    }

    private void setHeaderHeight(int height) {
        // Clamps the height at zero. For example, a height of 10 plus a delta of -15 gives 0, not
        // -5.
        mHeaderHeight = Math.max(0, height);
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        lp.height = mHeaderHeight;
        mHeaderView.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        setHeaderHeight(mHeaderHeight + (int) delta);
        if (!mPullRefreshing) {
            // At density 2 the threshold is 100 px. A raw finger drag of 180 px adds 180 / 1.8 =
            // 100, which is not greater than 100, so the hint stays at the pull prompt.
            mHeaderHint.setText(mHeaderHeight > dp(PULL_DISTANCE_DP) ? "松开刷新数据" : "下拉刷新");
        }
        if (mListViewListener != null) {
            mListViewListener.onDown(delta);
        }
        // Keeps the list pinned to its first row while the header grows, so the growing header
        // pushes the items down instead of scrolling away.
        setSelection(0);
    }

    private void updateFooterPull(float delta) {
        mFooterPull = Math.max(0, mFooterPull + (int) delta);
        if (mEnablePullLoad && !mPullLoading) {
            mFooterView.setText(mFooterPull > dp(PULL_DISTANCE_DP) ? "松开载入更多" : "查看更多");
        }
    }

    private void startLoadMore() {
        // Shared by the footer click and the pull release; it stops a second onLoadMore while one
        // is pending.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pushing up while the header is open also lands here; the negative delta shrinks
                // the header before the list itself scrolls.
                if (getFirstVisiblePosition() == 0 && (mHeaderHeight > 0 || deltaY > 0)) {
                    // 第一项可见，头部被拉开
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == mTotalItemCount - 1 && (mFooterPull > 0 || deltaY < 0)) {
                    // 最后一项可见，底部被拉起
                    updateFooterPull(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Every action other than down and move ends the gesture here, including up and
                // cancel.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && mHeaderHeight > dp(PULL_DISTANCE_DP) && !mPullRefreshing) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在加载...");
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // During a refresh the header stays open at its released height until
                    // stopRefresh collapses it.
                    if (!mPullRefreshing) {
                        setHeaderHeight(0);
                    }
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    if (mFooterPull > dp(PULL_DISTANCE_DP)) {
                        startLoadMore();
                    }
                    // The pull count is cleared on every release at the bottom, whether or not
                    // loading started.
                    mFooterPull = 0;
                }
                break;
        }
        // The list's normal scrolling still runs after the header and footer bookkeeping.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
    }

    /**
     * 下拉刷新、加载更多的回调
     */
    public interface IXListViewListenerInvest {
        /**
         * Fires once for each release past the threshold, and only while no refresh is already
         * running; call stopRefresh when it is done.
         */
        void onRefresh();

        /**
         * Fires from a footer click or a pull release, and only while loading is enabled and not
         * already running; call stopLoadMore when it is done.
         */
        void onLoadMore();

        /** 头部被拉动时：本次拉开的距离（像素） */
        void onDown(float f);
    }
}
