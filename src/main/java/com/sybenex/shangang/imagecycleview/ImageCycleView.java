/*
 * Builds its own ViewPager and a row of dot views in code. setImageResources stores the list,
 * makes one dot per entry and installs a fresh adapter; startImageCycle and pushImageCycle switch
 * a flag and post or remove one repeating task on the main-thread handler, which advances the page
 * on a fixed delay and wraps around. The page-change listener recolors the dots, and a touch
 * listener holds the timer while a finger is down.
 */
package com.sybenex.shangang.imagecycleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 自动轮播的图片广告栏：一页一张图，底部圆点指示当前页，点击图片回调 onImageClick。
 * The pictures are drawn by the listener (displayImage_local), so any image source can be used.
 */
public class ImageCycleView extends FrameLayout {

    /** 自动翻页的间隔（毫秒） */
    private static final long CYCLE_DELAY = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicators;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts empty so the adapter and the task work before any images are set; setImageResources
     * replaces it with the caller's list itself, not a copy.
     */
    private ArrayList<ADInfo> mInfos = new ArrayList<ADInfo>();
    private ImageCycleViewListener mListener;
    /**
     * True between startImageCycle and pushImageCycle; the task and the touch listener check it
     * before posting again.
     */
    private boolean mCycling;

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            // Advances one page and wraps: with 3 images on page 2, (2 + 1) % 3 = 0 returns to the
            // first; with 0 or 1 images nothing moves, which also avoids a modulo by zero.
            if (mInfos.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mInfos.size(), true);
            }
            // Reposting only while the flag is set is what lets pushImageCycle end the loop, even
            // for a run already underway.
            if (mCycling) {
                mHandler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicators = new LinearLayout(context);
        mIndicators.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicators, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // 手指按住时暂停轮播，松开后继续
        mViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down removes the pending step but leaves the flag set, so the loop can resume;
                // up or cancel reposts with a full delay only if cycling was started.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mHandler.removeCallbacks(mCycleTask);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (mCycling) {
                        mHandler.removeCallbacks(mCycleTask);
                        mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
                    }
                }
                // Returning false leaves the event to the pager, so swiping still works.
                return false;
            }
        });
    }

    /**
     * 设置轮播的图片和回调
     */
    public void setImageResources(ArrayList<ADInfo> infoList, ImageCycleViewListener imageCycleViewListener) {
        mInfos = infoList == null ? new ArrayList<ADInfo>() : infoList;
        mListener = imageCycleViewListener;
        mIndicators.removeAllViews();
        for (int i = 0; i < mInfos.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.leftMargin = dp(4);
            lp.rightMargin = dp(4);
            mIndicators.addView(dot, lp);
        }
        // A new adapter puts the pager back on the first page, which is why the first dot is lit
        // next; with an empty list no dot is drawn, and the cycling state is left as it was.
        mViewPager.setAdapter(new ImageCycleAdapter());
        showIndicator(0);
    }

    /**
     * 开始轮播
     */
    public void startImageCycle() {
        mCycling = true;
        mHandler.removeCallbacks(mCycleTask);
        mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
    }

    /**
     * 暂停轮播
     */
    public void pushImageCycle() {
        mCycling = false;
        mHandler.removeCallbacks(mCycleTask);
    }

    private void showIndicator(int position) {
        for (int i = 0; i < mIndicators.getChildCount(); i++) {
            // A fresh oval drawable per dot, so no two views share one drawable; the selected dot
            // is white, the rest half-transparent, and a position outside the range leaves every
            // dot dim.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            mIndicators.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels with the screen density and truncates: at density 1.5, dp(8) is 12
        // and dp(4) is 6.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class ImageCycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the key, so identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ADInfo info = mInfos.get(position);
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setContentDescription(info.getContent());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageClick(info, position, imageView);
                    }
                }
            });
            // The page gets its picture only from the listener; with no listener it stays blank
            // but still takes a full slot.
            if (mListener != null) {
                mListener.displayImage_local(info.getId(), imageView);
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 轮播图的回调：显示图片、点击图片
     */
    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);

        void displayImage_local(int res, ImageView imageView);
    }
}
