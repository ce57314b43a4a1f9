package com.sybenex.shangang.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * A header row sits above the data, so item positions given to OnItemClickListener are one ahead of
 * the data (position 1 is element 0). Pulling the list down past the header's height and releasing
 * calls onRefresh; with load-more enabled, a footer row under the data calls onLoadMore when it is
 * tapped or pulled up into view. Header and footer are not items: tapping them gives no item click.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** How far (px) the header must be pulled before releasing refreshes. */
    private static final int PULL_REFRESH_DELTA = 60;
    /** Finger travel is halved so the header follows the pull with some resistance. */
    private static final float OFFSET_RADIO = 1.8f;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListViewListener;
    private TextView mHeaderView;
    private TextView mFooterView;
    private boolean mPullLoadEnable;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    private boolean mFooterAdded;
    private float mLastY = -1;
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        super.setOnScrollListener(this);
        mHeaderView = row(context);
        mHeaderView.setText("下拉刷新");
        setHeaderHeight(0);
        addHeaderView(mHeaderView, null, false);
        mFooterView = row(context);
        mFooterView.setText("查看更多");
        mFooterView.setMinHeight(dp(48));
        mFooterView.setVisibility(GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private static TextView row(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(14);
        view.setTextColor(0xFF999999);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the adapter, so it is always the last row.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /** Shows or hides the "查看更多" footer, which loads the next page. */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /** Ends a refresh: the header folds away. */
    public void stopRefresh() {
        mPullRefreshing = false;
        mHeaderView.setText("下拉刷新");
        setHeaderHeight(0);
    }

    /** Ends a load-more: the footer reads "查看更多" again. */
    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setText("查看更多");
    }

    private void startLoadMore() {
        if (!mPullLoadEnable || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderView.setText("正在刷新...");
        setHeaderHeight(dp(48));
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private int headerHeight() {
        return mHeaderView.getLayoutParams() == null ? 0 : mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        params.height = Math.max(height, 0);
        mHeaderView.setLayoutParams(params);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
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
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (!mPullRefreshing && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(headerHeight() + (int) (deltaY / OFFSET_RADIO));
                    mHeaderView.setText(headerHeight() > dp(PULL_REFRESH_DELTA) ? "松开刷新数据" : "下拉刷新");
                    setSelection(0);
                }
                break;
            default:
                mLastY = -1;
                if (!mPullRefreshing && getFirstVisiblePosition() == 0) {
                    if (headerHeight() > dp(PULL_REFRESH_DELTA)) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1 && mTotalItemCount > 0
                        && getChildCount() > 0 && getChildAt(getChildCount() - 1) == mFooterView) {
                    startLoadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
    }
}
