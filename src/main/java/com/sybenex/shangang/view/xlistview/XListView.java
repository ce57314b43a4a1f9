package com.sybenex.shangang.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 列表头是刷新提示（所以 onItemClick 的 position 比数据下标大 1），列表尾是"查看更多"。
 * 在顶部下拉超过提示高度后松开：onRefresh；开启加载更多时，点列表尾或在底部上拉后松开：onLoadMore。
 * 加载完由调用方 stopRefresh / stopLoadMore 收起提示。
 */
public class XListView extends ListView {

    /**
     * 手指移动与提示展开的比例
     */
    private static final float DRAG_RATE = 1.8f;
    private final TextView headerText;
    private final TextView footerText;
    /**
     * 提示区的高度（px）：下拉超过它松开才刷新，上拉超过它松开才加载
     */
    private final int hintHeight;
    private IXListViewListener mListener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private float lastY = -1;
    private float pulledUp;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintHeight = (int) (50 * getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        header.addView(headerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setText("查看更多");
        footerText.setVisibility(View.GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hintHeight));
        addFooterView(footer, null, false);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText("查看更多");
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loading && mListener != null) {
            loading = true;
            footerText.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    private void startRefresh() {
        refreshing = true;
        headerText.setText("正在刷新...");
        setHeaderHeight(hintHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private int headerHeight() {
        return headerText.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        params.height = Math.max(0, height);
        headerText.setLayoutParams(params);
        if (!refreshing) {
            headerText.setText(height >= hintHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulledUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = lastY == -1 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(headerHeight() + (int) (deltaY / DRAG_RATE));
                } else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    pulledUp -= deltaY / DRAG_RATE;
                }
                break;
            default:
                lastY = -1;
                if (!refreshing && headerHeight() > 0) {
                    if (headerHeight() >= hintHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (pulledUp >= hintHeight) {
                    startLoadMore();
                }
                pulledUp = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
