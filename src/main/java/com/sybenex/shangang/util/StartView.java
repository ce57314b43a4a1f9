/*
 * A horizontal row of five star ImageViews, each 28 dp square. Tapping the Nth star lights stars 1
 * to N and reports N to the listener. setStar only redraws the stars by index and does not call
 * the listener, so a rating set from code is not reported back.
 */
package com.sybenex.shangang.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 评分星星：一行五颗星，点第几颗就是几分，并通知 OnRatingChangeListener。
 */
public class StartView extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private OnRatingChangeListener onRatingChangeListener;

    public StartView(Context context) {
        this(context, null);
    }

    public StartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Converts 28 dp to pixels; at density 2.0 each star is 56 pixels square.
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            // A per-iteration copy, so each click listener keeps its own 1-based count instead of
            // reading the changing loop variable.
            final int count = i + 1;
            ImageView star = new ImageView(context);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(count);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(count);
                    }
                }
            });
            addView(star, new LayoutParams(size, size));
        }
        // All stars start unlit; setStar's getChildAt calls rely on exactly the five children
        // added above.
        setStar(0);
    }

    /**
     * Lights the first stars up to the rating, rounded to whole stars (3.5 lights four).
     */
    public void setStar(float starCount) {
        // Math.round rounds half up, so 2.5 lights three and 2.4 lights two; 5 or more lights all
        // five, and 0 or less lights none.
        int lit = Math.round(starCount);
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < lit
                    ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }
}
