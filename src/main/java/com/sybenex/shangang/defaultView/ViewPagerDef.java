/*
 * Puts a gate in front of ViewPager's own touch handling. allows() decides for each event whether
 * the pager may see it, using an on/off flag and a permitted drag direction measured from the
 * finger's down position. Both the intercept and touch paths go through the gate, so a blocked
 * drag reaches neither and the children keep the event. setScanScroll(boolean) switches all
 * dragging on or off; setScanScroll(int) picks the direction from the inner page index.
 */
package com.sybenex.shangang.defaultView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主界面的 ViewPager：可以关闭手指滑动翻页（setScanScroll），按钮切换页面不受影响。
 */
public class ViewPagerDef extends ViewPager {

    /** 不限方向 */
    private static final int ANY = 0;
    /** 只允许手指向右滑（翻到前一页） */
    private static final int RIGHT_ONLY = 1;
    /** 只允许手指向左滑（翻到后一页） */
    private static final int LEFT_ONLY = 2;

    private boolean isCanScroll = true;
    private int direction = ANY;
    /**
     * The X position of the last ACTION_DOWN. Each later move's dx is measured from this point,
     * not from the previous move.
     */
    private float downX;

    public ViewPagerDef(Context context) {
        super(context);
    }

    public ViewPagerDef(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置viewpager是否可以滑动
     */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
        // Turning scrolling on or off this way also clears any direction limit left over from
        // setScanScroll(int).
        this.direction = ANY;
    }

    /**
     * By the page shown in the supply tab's inner pager: on page 0 the main pager may only be
     * dragged right (to the previous tab), on page 1 only left, on the other pages not at all.
     */
    public void setScanScroll(int innerPage) {
        if (innerPage == 0) {
            isCanScroll = true;
            direction = RIGHT_ONLY;
        } else if (innerPage == 1) {
            isCanScroll = true;
            direction = LEFT_ONLY;
        } else {
            isCanScroll = false;
            direction = ANY;
        }
    }

    private boolean allows(MotionEvent ev) {
        if (!isCanScroll) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP
                || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            return true;
        }
        float dx = ev.getX() - downX;
        if (direction == RIGHT_ONLY) {
            // For example, with a down at x=100 and a move to x=80, dx is -20, so the event is
            // blocked and the pager cannot advance to the next page.
            return dx >= 0;
        }
        if (direction == LEFT_ONLY) {
            return dx <= 0;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the gate says no, super is never called, so the pager neither intercepts nor
        // scrolls and programmatic setCurrentItem still works.
        return allows(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return allows(ev) && super.onTouchEvent(ev);
    }
}
